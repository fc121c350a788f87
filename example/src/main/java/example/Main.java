/*
 * Runs each library facade once in sequence and prints what it returns: configuration values, mock
 * users through both user providers, localized messages, a message round trip through the first
 * messaging connector, a CDS model, platform bindings and application data, request parameters,
 * and finally the names of the loaded features. Every section reads the same Properties
 * configuration, so the messaging file and CSN path printed first are the ones the later sections
 * use.
 */
package example;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.feature.auth.AuthenticatedUserClaimProvider;
import com.sap.cds.feature.auth.AuthenticatedUserInfoProvider;
import com.sap.cds.feature.auth.RequestUserProvider;
import com.sap.cds.feature.config.Properties;
import com.sap.cds.feature.localization.LocalizedMessageProvider;
import com.sap.cds.feature.messaging.MessagingBrokerConnector;
import com.sap.cds.feature.model.CdsModelProviderFactory;
import com.sap.cds.feature.platform.ApplicationProperties;
import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.feature.platform.ServiceBinding;
import com.sap.cds.feature.platform.util.VcapServicesParser;
import com.sap.cds.feature.runtime.RequestParametersProvider;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.RequestUser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Runs each job of the library once, with the configuration in application.yaml and default-env.json.
 */
public class Main {

	/**
	 * A typed view of a mock user: getEmail reads the user's additional attribute "email".
	 */
	public interface ContactInfo extends UserInfo {
		String getEmail();
	}

	public static void main(String[] args) throws Exception {
		System.out.println("== Configuration");
		System.out.println("profile: " + Properties.getPlain().getProfiles());
		System.out.println("messaging file: " + Properties.getCds().getMessaging().getFilePath());
		System.out.println("CSN path: " + Properties.getCds().getModel().getCsnPath());
		System.out.println("example.greeting: " + Properties.getProvider().getProperty("example.greeting"));

		System.out.println("== Mock users");
		// A name with no configured mock user makes extract return null, which is why the typed
		// view is only built in the else branch.
		for (String name : new String[] { "alice", "bob", "mallory" }) {
			UserInfo user = AuthenticatedUserInfoProvider.INSTANCE.extract(name);
			if (user == null) {
				System.out.println(name + ": no such mock user");
			} else {
				// as(ContactInfo.class) gives a view whose getEmail reads the additional attribute
				// "email"; a user without that attribute prints null instead of failing, as
				// MockUserTest checks for bob.
				System.out.println(name + ": id " + user.getId() + ", roles " + user.getRoles() + ", attributes "
						+ user.getAttributes() + ", email " + user.as(ContactInfo.class).getEmail());
			}
		}
		// Assumes alice is a configured mock user, since the result is dereferenced without a null
		// check; RequestUser gives roles as a list and attributes one name at a time.
		RequestUser requestUser = RequestUserProvider.INSTANCE.extract("alice");
		System.out.println("request user: " + requestUser.getId() + ", " + requestUser.getName() + ", roles "
				+ requestUser.getRoles() + ", tenant " + requestUser.getTenant() + ", country "
				+ requestUser.getUserAttribute("country"));
		// Prints null when the configuration names no user claim, which is what MockUserTest
		// expects under its own configuration.
		System.out.println("user claim: " + AuthenticatedUserClaimProvider.INSTANCE.getUserClaim());

		System.out.println("== Messages");
		Object[] greetingArgs = { "Alice", 3 };
		System.out.println(LocalizedMessageProvider.INSTANCE.getMessage("greeting", greetingArgs, Locale.ENGLISH));
		System.out.println(LocalizedMessageProvider.INSTANCE.getMessage("greeting", greetingArgs, Locale.GERMAN));
		// A code found in no bundle is used as the pattern itself, its {} placeholders filled in
		// order, so this prints the code with Alice and 3 put in their places.
		System.out.println(LocalizedMessageProvider.INSTANCE.getMessage("unknown code {} and {}", greetingArgs, Locale.ENGLISH));

		System.out.println("== File-based messaging");
		// The connector keeps the exchange file and would deliver an earlier run's lines again.
		Files.deleteIfExists(Paths.get(Properties.getCds().getMessaging().getFilePath()));
		// Calls follow the order the tests use: connect first, then queue, subscription and
		// listener, and only then the emits.
		MessagingBrokerConnector connector = MessagingBrokerConnector.INSTANCES.get(0);
		connector.connect();
		connector.createQueue("orders");
		connector.createQueueSubscription("orders", "sales/*");
		// Listeners are called from another thread, hence a list that is safe for concurrent adds.
		List<String> received = new CopyOnWriteArrayList<>();
		connector.registerQueueListener("orders", received::add);
		connector.emitTopicMessage("sales/created", "{\"order\":1}");
		connector.emitTopicMessage("stock/changed", "{\"item\":7}");
		connector.emitTopicMessage("sales/cancelled", "{\"order\":2}");
		// Polls every 100 ms at most 50 times, about five seconds, and stops as soon as both
		// expected messages are in; if they never arrive, the partial list is printed.
		for (int i = 0; i < 50 && received.size() < 2; i++) {
			Thread.sleep(100);
		}
		System.out.println("received on queue 'orders': " + received);

		System.out.println("== CDS model");
		// A missing CSN file makes build() throw with the path in the message, as CdsModelTest
		// shows.
		CdsModel model = CdsModelProviderFactory.INSTANCE.createBuilder()
				.withCsnPath(Properties.getCds().getModel().getCsnPath()).build().getModel("t1");
		System.out.println("definitions: " + model.getDefinitionNames());

		System.out.println("== Platform environment");
		// Bindings come from VCAP_SERVICES as a system property or environment variable, else from
		// the default-env file; matches compares the tag when the binding has tags and the service
		// name otherwise.
		List<ServiceBinding> bindings = PlatformEnvironment.INSTANCE.getServiceBindings().collect(Collectors.toList());
		for (ServiceBinding binding : bindings) {
			System.out.println("binding " + binding.getName() + ": service " + binding.getService() + ", tags "
					+ binding.getTags() + ", matches tag 'relational': " + binding.matches("relational", null));
		}
		// Name and id print as null when VCAP_APPLICATION is found neither in the variables nor in
		// the file.
		ApplicationProperties application = PlatformEnvironment.INSTANCE.getApplicationProperties();
		System.out.println("application: " + application.getApplicationName() + " (" + application.getApplicationId() + ")");
		// Each top-level key of the JSON names a service and each array entry becomes one binding,
		// so this prints redis.
		System.out.println("parsed directly: " + VcapServicesParser
				.getServiceBindings("{\"redis\":[{\"name\":\"cache\"}]}").get(0).getService());

		System.out.println("== Request parameters");
		// Prints null unless a registered provider supplies parameters, since the default has
		// none.
		System.out.println("request parameters: " + RequestParametersProvider.INSTANCE.getRequestParameters());

		System.out.println("== Loaded features");
		// Only active features and handed-out defaults show up, never inactive implementations;
		// sorting makes the printed order stable.
		FeatureLoader.loadedFeatures().map(Feature::getFeatureName).sorted().forEach(System.out::println);

		// The watcher thread of the file-based messaging never ends.
		System.exit(0);
	}

}
