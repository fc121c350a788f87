/*
 * Holds a tree of configuration groups: the root owns one instance of each group, and every group
 * class keeps its defaults in field initializers and exposes plain getters and setters. Getters
 * return the live nested objects and lists, so a change made through a getter changes the
 * configuration itself, and a setter stores exactly the reference it is given. The maps of
 * services and bindings fill each entry's missing name from its map key whenever the map is read,
 * and the name and model lookups run through that pass. Enabled is the shared base for on/off
 * groups, with a nullable flag whose default each subclass passes to its super constructor.
 */
package com.sap.cds.feature.config.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Root of the tree; every group field starts as a non-null default instance, so a nested read such
 * as getQuery().getLimit().getMax() yields 1000 with no prior setup.
 */
public class CdsProperties {

	private Environment environment = new Environment();
	private DataSource dataSource = new DataSource();
	private Model model = new Model();
	private Security security = new Security();
	/**
	 * This root index page is a separate object from the deprecated one in ODataV4; both start at
	 * path "/", but changing one leaves the other as it was.
	 */
	private Servlet indexPage = new Servlet("/");
	private ODataV4 odataV4 = new ODataV4();
	private ODataV2 odataV2 = new ODataV2();
	private Messaging messaging = new Messaging();
	private MultiTenancy multiTenancy = new MultiTenancy();
	private Application application = new Application();
	private Remote remote = new Remote();
	private Locales locales = new Locales();
	private Errors errors = new Errors();
	private Drafts drafts = new Drafts();
	private Query query = new Query();
	private Sql sql = new Sql();

	public static class Sql {
		/**
		 * Kept as one comma-separated string; nothing in this class splits it into a list.
		 */
		private String supportedLocales = "de,fr";
		private boolean ignoreVirtualElements = true;
		private Hana hana = new Hana();
		private Search search = new Search();

		public String getSupportedLocales() {
			return supportedLocales;
		}

		public boolean isIgnoreVirtualElements() {
			return ignoreVirtualElements;
		}

		public Hana getHana() {
			return hana;
		}

		public Search getSearch() {
			return search;
		}

		public void setSupportedLocales(String supportedLocales) {
			this.supportedLocales = supportedLocales;
		}

		public void setIgnoreVirtualElements(boolean ignoreVirtualElements) {
			this.ignoreVirtualElements = ignoreVirtualElements;
		}

		public void setHana(Hana hana) {
			this.hana = hana;
		}

		public void setSearch(Search search) {
			this.search = search;
		}

		public static class Hana {
			private boolean ignoreLocale = false;

			public boolean isIgnoreLocale() {
				return ignoreLocale;
			}

			public void setIgnoreLocale(boolean ignoreLocale) {
				this.ignoreLocale = ignoreLocale;
			}
		}

		public static class Search {
			/**
			 * Has no initializer, so as a primitive it starts false.
			 */
			private boolean useLocalizedView;

			public boolean isUseLocalizedView() {
				return useLocalizedView;
			}

			public void setUseLocalizedView(boolean useLocalizedView) {
				this.useLocalizedView = useLocalizedView;
			}
		}
	}

	public static class Query {
		private Limit limit = new Limit();
		/**
		 * Implicit sorting is on by default; the wrapped Boolean can still be set to null through
		 * setEnabled.
		 */
		private Enabled implicitSorting = new Enabled(true);

		public Limit getLimit() {
			return limit;
		}

		public Enabled getImplicitSorting() {
			return implicitSorting;
		}

		public void setLimit(Limit limit) {
			this.limit = limit;
		}

		public void setImplicitSorting(Enabled implicitSorting) {
			this.implicitSorting = implicitSorting;
		}

		public static class Limit {
			/**
			 * The underscore is needed because default is a Java keyword; getDefault and
			 * setDefault expose the property under the plain name "default".
			 */
			private int _default = 0;
			private int max = 1000;

			public int getDefault() {
				return _default;
			}

			public void setDefault(int _default) {
				this._default = _default;
			}

			public int getMax() {
				return max;
			}

			public void setMax(int max) {
				this.max = max;
			}
		}
	}

	public static class Drafts {
		/**
		 * Defaults of 15 minutes to cancel and 30 days to delete; both are Duration objects, so
		 * the unit travels with the value rather than being implied by a number.
		 */
		private Duration cancellationTimeout = Duration.ofMinutes(15);
		private Enabled associationsToInactiveEntities = new Enabled(true);
		private Duration deletionTimeout = Duration.ofDays(30);
		private GC gc = new GC();

		public Duration getCancellationTimeout() {
			return cancellationTimeout;
		}

		public Enabled getAssociationsToInactiveEntities() {
			return associationsToInactiveEntities;
		}

		public Duration getDeletionTimeout() {
			return deletionTimeout;
		}

		public GC getGc() {
			return gc;
		}

		public void setCancellationTimeout(Duration cancellationTimeout) {
			this.cancellationTimeout = cancellationTimeout;
		}

		public void setAssociationsToInactiveEntities(Enabled associationsToInactiveEntities) {
			this.associationsToInactiveEntities = associationsToInactiveEntities;
		}

		public void setDeletionTimeout(Duration deletionTimeout) {
			this.deletionTimeout = deletionTimeout;
		}

		public void setGc(GC gc) {
			this.gc = gc;
		}

		/**
		 * Adds an interval, 6 hours by default, to an on/off flag whose default is on, passed to
		 * super(true).
		 */
		public static class GC extends Enabled {
			private Duration interval = Duration.ofHours(6);

			public GC() {
				super(true);
			}

			public Duration getInterval() {
				return interval;
			}

			public void setInterval(Duration interval) {
				this.interval = interval;
			}
		}
	}

	public static class Errors {
		private Enabled stackMessages = new Enabled(true);
		private boolean extended = false;

		public Enabled getStackMessages() {
			return stackMessages;
		}

		public boolean isExtended() {
			return extended;
		}

		public void setStackMessages(Enabled stackMessages) {
			this.stackMessages = stackMessages;
		}

		public void setExtended(boolean extended) {
			this.extended = extended;
		}
	}

	public static class Locales {
		private Normalization normalization = new Normalization();

		public Normalization getNormalization() {
			return normalization;
		}

		public static class Normalization {
			private boolean defaults = true;
			private List<String> includeList = new ArrayList<>();

			/**
			 * Deprecated alias: reads the same list as getIncludeList, so a value set under either
			 * name can be read under the other.
			 */
			@Deprecated
			public List<String> getWhiteList() {
				return getIncludeList();
			}

			@Deprecated
			public void setWhiteList(List<String> whiteList) {
				setIncludeList(whiteList);
			}

			public boolean isDefaults() {
				return defaults;
			}

			public List<String> getIncludeList() {
				return includeList;
			}

			public void setDefaults(boolean defaults) {
				this.defaults = defaults;
			}

			public void setIncludeList(List<String> includeList) {
				this.includeList = includeList;
			}

		}

		public void setNormalization(Normalization normalization) {
			this.normalization = normalization;
		}

	}

	public static class Remote {
		/**
		 * Keyed by configuration name; the keys only matter when an entry has no usable name of
		 * its own, as getServices shows.
		 */
		private Map<String, RemoteServiceConfig> services = new HashMap<>();

		/**
		 * Like Application, this goes through getServices so that an entry configured only by its
		 * key is found by that key. The fallback is built fresh on each miss and is not added to
		 * the map.
		 */
		public RemoteServiceConfig getService(String name) {
			return getServices().values().stream().filter(s -> Objects.equals(s.getName(), name)).findFirst()
					.orElse(new RemoteServiceConfig(name));
		}

		/**
		 * Same matching rule as the application lookup.
		 */
		public List<RemoteServiceConfig> getServicesByModel(String model) {
			return getServices().values().stream().filter(s -> {
				// An explicit model always wins, and the name is a fallback only when model is
				// null. Example: a{model="m"}, b{model=null,name="m"}, c{model="x",name="m"};
				// getServicesByModel("m") returns a and b but not c. The order is HashMap
				// iteration order, not the order of configuration.
				return Objects.equals(s.getModel(), model)
						|| (s.getModel() == null && Objects.equals(s.getName(), model));
			}).collect(Collectors.toList());
		}

		/**
		 * Fills a null or whitespace-only name from its map key, as Application does.
		 */
		public Map<String, RemoteServiceConfig> getServices() {
			services.forEach((k, v) -> {
				if (v.getName() == null || v.getName().trim().isEmpty()) {
					v.setName(k);
				}
			});
			return services;
		}

		public void setServices(Map<String, RemoteServiceConfig> services) {
			this.services = services;
		}

		public static class RemoteServiceConfig {
			private String name;
			private String model;
			/**
			 * Starts with a default Destination whose type is the V4 constant, so a remote service
			 * with no destination block still has a type.
			 */
			private Destination destination = new Destination();

			public RemoteServiceConfig() {
			}

			public RemoteServiceConfig(String name) {
				this.name = name;
			}

			public String getName() {
				return name;
			}

			public String getModel() {
				return model;
			}

			public Destination getDestination() {
				return destination;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setModel(String model) {
				this.model = model;
			}

			public void setDestination(Destination destination) {
				this.destination = destination;
			}

			public static class Destination {
				public static final String ODATA_V2_TYPE = "odata-v2";
				public static final String ODATA_V4_TYPE = "odata-v4";

				/**
				 * A free string; any value can be set, and the two constants are only the known
				 * choices.
				 */
				private String type = ODATA_V4_TYPE;
				private String name;
				private String suffix;
				private String service;

				public String getType() {
					return type;
				}

				public String getName() {
					return name;
				}

				public String getSuffix() {
					return suffix;
				}

				public String getService() {
					return service;
				}

				public void setType(String type) {
					this.type = type;
				}

				public void setName(String name) {
					this.name = name;
				}

				public void setSuffix(String suffix) {
					this.suffix = suffix;
				}

				public void setService(String service) {
					this.service = service;
				}
			}
		}
	}

	public static class Application {
		private Map<String, ApplicationServiceConfig> services = new HashMap<>();

		public Map<String, ApplicationServiceConfig> getServices() {
			// Example: key "CatalogService" whose entry has no name gets name "CatalogService"; a
			// name of "  " is also replaced because it is trimmed before the empty check. An entry
			// named "X" under key "Y" keeps "X", so a lookup by "Y" does not find it. The write is
			// lasting: after the first call the name no longer follows a later change of key.
			services.forEach((k, v) -> {
				if (v.getName() == null || v.getName().trim().isEmpty()) {
					v.setName(k);
				}
			});
			return services;
		}

		public ApplicationServiceConfig getService(String name) {
			// Takes the first entry with an equal name in HashMap iteration order, so with
			// duplicate names the winner is not defined by configuration order. On a miss it
			// returns a new config that carries the asked name and default Serve and Messaging, is
			// not stored in the map, and loses any change made to it.
			return getServices().values().stream().filter(s -> Objects.equals(s.getName(), name)).findFirst()
					.orElse(new ApplicationServiceConfig(name));
		}

		public List<ApplicationServiceConfig> getServicesByModel(String model) {
			return getServices().values().stream().filter(s -> {
				// Same rule as the remote lookup: a null model falls back to comparing the service
				// name with the requested model.
				return Objects.equals(s.getModel(), model)
						|| (s.getModel() == null && Objects.equals(s.getName(), model));
			}).collect(Collectors.toList());
		}

		public void setServices(Map<String, ApplicationServiceConfig> services) {
			this.services = services;
		}

		/**
		 * Inherits name and the definitions map from Definition; the constructor taking a name
		 * writes the inherited protected field directly.
		 */
		public static class ApplicationServiceConfig extends Definition {
			private String model;
			private String source;
			private Serve serve = new Serve();

			/**
			 * Hides the inherited messaging field; the accessors below read and write this one,
			 * typed to the nested Messaging, which adds a type and a topic namespace.
			 */
			private Messaging messaging = new Messaging();

			public ApplicationServiceConfig() {
			}

			public ApplicationServiceConfig(String name) {
				this.name = name;
			}

			public String getModel() {
				return model;
			}

			public String getSource() {
				return source;
			}

			public Serve getServe() {
				return serve;
			}

			public Messaging getMessaging() {
				return messaging;
			}

			public void setModel(String model) {
				this.model = model;
			}

			public void setSource(String source) {
				this.source = source;
			}

			public void setServe(Serve serve) {
				this.serve = serve;
			}

			public void setMessaging(Messaging messaging) {
				this.messaging = messaging;
			}

			/**
			 * Inherits the services and topics lists, and also the unset (null) enabled flag from
			 * Definition.Messaging's super(null).
			 */
			public static class Messaging extends Definition.Messaging {
				private String type;
				private String topicNamespace;

				public String getType() {
					return type;
				}

				public String getTopicNamespace() {
					return topicNamespace;
				}

				public void setType(String type) {
					this.type = type;
				}

				public void setTopicNamespace(String topicNamespace) {
					this.topicNamespace = topicNamespace;
				}
			}

			public static class Serve {
				/**
				 * Starts false as a primitive, so services are served unless this is set.
				 */
				private boolean ignore;
				private String path;
				private List<String> protocols = new ArrayList<>();
				private List<Endpoint> endpoints = new ArrayList<>();

				public boolean isIgnore() {
					return ignore;
				}

				public String getPath() {
					return path;
				}

				public List<String> getProtocols() {
					return protocols;
				}

				public List<Endpoint> getEndpoints() {
					return endpoints;
				}

				public void setIgnore(boolean ignore) {
					this.ignore = ignore;
				}

				public void setPath(String path) {
					this.path = path;
				}

				public void setProtocols(List<String> protocols) {
					this.protocols = protocols;
				}

				public void setEndpoints(List<Endpoint> endpoints) {
					this.endpoints = endpoints;
				}

				public static class Endpoint {
					private String path;
					private String protocol;

					public String getPath() {
						return path;
					}

					public String getProtocol() {
						return protocol;
					}

					public void setPath(String path) {
						this.path = path;
					}

					public void setProtocol(String protocol) {
						this.protocol = protocol;
					}
				}
			}
		}
	}

	public static class MultiTenancy {
		private String callbackUrl;
		/**
		 * Subscription endpoint with its own default path; it is enabled through Servlet's
		 * super(true).
		 */
		private Servlet endpoint = new Servlet("/mt/v1.0/subscriptions");
		private DataSource dataSource = new DataSource();
		private ServiceManager serviceManager = new ServiceManager();
		private Security security = new Security();
		private Deployer deployer = new Deployer();
		private Sidecar sidecar = new Sidecar();
		private AppUi appUi = new AppUi();
		private HealthCheck healthCheck = new HealthCheck();

		/**
		 * Deprecated alias that reads and writes the same serviceManager field as
		 * getServiceManager and setServiceManager.
		 */
		@Deprecated
		public ServiceManager getInstanceManager() {
			return serviceManager;
		}

		@Deprecated
		public void setInstanceManager(ServiceManager serviceManager) {
			this.serviceManager = serviceManager;
		}

		public String getCallbackUrl() {
			return callbackUrl;
		}

		public Servlet getEndpoint() {
			return endpoint;
		}

		public DataSource getDataSource() {
			return dataSource;
		}

		public ServiceManager getServiceManager() {
			return serviceManager;
		}

		public Security getSecurity() {
			return security;
		}

		public Deployer getDeployer() {
			return deployer;
		}

		public Sidecar getSidecar() {
			return sidecar;
		}

		public AppUi getAppUi() {
			return appUi;
		}

		public HealthCheck getHealthCheck() {
			return healthCheck;
		}

		public void setCallbackUrl(String callbackUrl) {
			this.callbackUrl = callbackUrl;
		}

		public void setEndpoint(Servlet endpoint) {
			this.endpoint = endpoint;
		}

		public void setDataSource(DataSource dataSource) {
			this.dataSource = dataSource;
		}

		public void setServiceManager(ServiceManager serviceManager) {
			this.serviceManager = serviceManager;
		}

		public void setSecurity(Security security) {
			this.security = security;
		}

		public void setDeployer(Deployer deployer) {
			this.deployer = deployer;
		}

		public void setSidecar(Sidecar sidecar) {
			this.sidecar = sidecar;
		}

		public void setAppUi(AppUi appUi) {
			this.appUi = appUi;
		}

		public void setHealthCheck(HealthCheck healthCheck) {
			this.healthCheck = healthCheck;
		}

		public static class HealthCheck extends Enabled {
			private String healthCheckStatement = "";
			/**
			 * 10000 milliseconds, that is 10 seconds between checks by default.
			 */
			private long intervalMillis = 10000;

			public HealthCheck() {
				super(true);
			}

			public String getHealthCheckStatement() {
				return healthCheckStatement;
			}

			public long getIntervalMillis() {
				return intervalMillis;
			}

			public void setHealthCheckStatement(String healthCheckStatement) {
				this.healthCheckStatement = healthCheckStatement;
			}

			public void setIntervalMillis(long intervalMillis) {
				this.intervalMillis = intervalMillis;
			}
		}

		public static class AppUi {
			private String url;
			private String tenantSeparator;

			public String getUrl() {
				return url;
			}

			public String getTenantSeparator() {
				return tenantSeparator;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public void setTenantSeparator(String tenantSeparator) {
				this.tenantSeparator = tenantSeparator;
			}
		}

		public static class Sidecar {
			private Cache cache = new Cache();
			private String url;

			public Cache getCache() {
				return cache;
			}

			public String getUrl() {
				return url;
			}

			public void setCache(Cache cache) {
				this.cache = cache;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public static class Cache {
				private int maxSize = 20;
				private int expirationTime = 600;
				private int refreshTime = 60;

				public int getMaxSize() {
					return maxSize;
				}

				public int getExpirationTime() {
					return expirationTime;
				}

				public int getRefreshTime() {
					return refreshTime;
				}

				public void setMaxSize(int maxSize) {
					this.maxSize = maxSize;
				}

				public void setExpirationTime(int expirationTime) {
					this.expirationTime = expirationTime;
				}

				public void setRefreshTime(int refreshTime) {
					this.refreshTime = refreshTime;
				}
			}
		}

		public static class Deployer {
			private String url;
			private String user;
			private String password;
			/**
			 * Default of 10 minutes, held as a Duration.
			 */
			private Duration asyncTimeout = Duration.ofMinutes(10);

			public String getUrl() {
				return url;
			}

			public String getUser() {
				return user;
			}

			public String getPassword() {
				return password;
			}

			public Duration getAsyncTimeout() {
				return asyncTimeout;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public void setUser(String user) {
				this.user = user;
			}

			public void setPassword(String password) {
				this.password = password;
			}

			public void setAsyncTimeout(Duration asyncTimeout) {
				this.asyncTimeout = asyncTimeout;
			}
		}

		public static class Security {
			private String subscriptionScope = "mtcallback";
			private String deploymentScope = "mtdeployment";

			public String getSubscriptionScope() {
				return subscriptionScope;
			}

			public String getDeploymentScope() {
				return deploymentScope;
			}

			public void setSubscriptionScope(String subscriptionScope) {
				this.subscriptionScope = subscriptionScope;
			}

			public void setDeploymentScope(String deploymentScope) {
				this.deploymentScope = deploymentScope;
			}
		}

		public static class ServiceManager {
			private int timeout = 3600;

			public int getTimeout() {
				return timeout;
			}

			public void setTimeout(int timeout) {
				this.timeout = timeout;
			}
		}

		public static class DataSource {
			private String pool = "hikari";
			/**
			 * Off by default, unlike most Enabled groups here, which start as true.
			 */
			private Enabled combinePools = new Enabled(false);
			private List<String> hanaDatabaseIds = new ArrayList<>();

			public String getPool() {
				return pool;
			}

			public Enabled getCombinePools() {
				return combinePools;
			}

			public List<String> getHanaDatabaseIds() {
				return hanaDatabaseIds;
			}

			public void setPool(String pool) {
				this.pool = pool;
			}

			public void setCombinePools(Enabled combinePools) {
				this.combinePools = combinePools;
			}

			public void setHanaDatabaseIds(List<String> hanaDatabaseIds) {
				this.hanaDatabaseIds = hanaDatabaseIds;
			}

		}
	}

	public static class Messaging {
		private MessagingReceiver receiver = new MessagingReceiver();
		private boolean resetQueues = false;
		/**
		 * Exchange file of the file-based broker; null means a temporary file.
		 */
		private String filePath;
		/**
		 * Reuses the Route type of Composite, so a route here has the same service and events
		 * shape.
		 */
		private List<Composite.CompositeServiceConfig.Route> routes = new ArrayList<>();
		private Map<String, MessagingServiceConfig> services = new HashMap<>();

		public Map<String, MessagingServiceConfig> getServices() {
			services.forEach((k, v) -> {
				if (v.getName() == null || v.getName().trim().isEmpty()) {
					v.setName(k);
				}
			});
			return services;
		}

		/**
		 * A miss returns a fresh enabled config, since both MessagingServiceConfig constructors
		 * pass true to Enabled; it is not put into the map.
		 */
		public MessagingServiceConfig getService(String name) {
			return getServices().values().stream().filter(s -> Objects.equals(s.getName(), name)).findFirst()
					.orElse(new MessagingServiceConfig(name));

		}

		public List<MessagingServiceConfig> getServicesByKind(String kind) {
			// An exact match only, with no fallback to the name; getServicesByKind(null) returns
			// every entry whose kind is unset, because Objects.equals(null, null) is true.
			return getServices().values().stream().filter(s -> Objects.equals(s.getKind(), kind))
					.collect(Collectors.toList());
		}

		public List<MessagingServiceConfig> getServicesByBinding(String binding) {
			return getServices().values().stream().filter(s -> {
				// Like the model lookups: an explicit binding must match, and a null binding falls
				// back to the name. Example: {binding=null,name="q"} is returned for "q", and
				// {binding="other",name="q"} is not.
				return Objects.equals(s.getBinding(), binding)
						|| (s.getBinding() == null && Objects.equals(s.getName(), binding));
			}).collect(Collectors.toList());
		}

		public MessagingReceiver getReceiver() {
			return receiver;
		}

		public boolean isResetQueues() {
			return resetQueues;
		}

		public String getFilePath() {
			return filePath;
		}

		public List<Composite.CompositeServiceConfig.Route> getRoutes() {
			return routes;
		}

		public void setReceiver(MessagingReceiver receiver) {
			this.receiver = receiver;
		}

		public void setResetQueues(boolean resetQueues) {
			this.resetQueues = resetQueues;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setRoutes(List<Composite.CompositeServiceConfig.Route> routes) {
			this.routes = routes;
		}

		public void setServices(Map<String, MessagingServiceConfig> services) {
			this.services = services;
		}

		/**
		 * Enabled by default through super(true); the webhook URL stays null until set.
		 */
		public static class MessagingReceiver extends Enabled {
			private String webhookUrl;

			public MessagingReceiver() {
				super(true);
			}

			public String getWebhookUrl() {
				return webhookUrl;
			}

			public void setWebhookUrl(String webhookUrl) {
				this.webhookUrl = webhookUrl;
			}
		}

		/**
		 * Both constructors pass true, so every messaging service, including a fallback from
		 * getService, reads as enabled unless the flag is set otherwise.
		 */
		public static class MessagingServiceConfig extends Enabled {
			private String name;
			private String kind;
			private String binding;
			private String topicNamespace;
			private Connection connection = new Connection();
			private Queue queue = new Queue();
			/**
			 * Outbox is off by default.
			 */
			private Enabled outbox = new Enabled(false);

			public MessagingServiceConfig() {
				super(true);
			}

			public MessagingServiceConfig(String name) {
				super(true);
				this.name = name;
			}

			public String getName() {
				return name;
			}

			public String getKind() {
				return kind;
			}

			public String getBinding() {
				return binding;
			}

			public String getTopicNamespace() {
				return topicNamespace;
			}

			public Connection getConnection() {
				return connection;
			}

			public Queue getQueue() {
				return queue;
			}

			public Enabled getOutbox() {
				return outbox;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setKind(String kind) {
				this.kind = kind;
			}

			public void setBinding(String binding) {
				this.binding = binding;
			}

			public void setTopicNamespace(String topicNamespace) {
				this.topicNamespace = topicNamespace;
			}

			public void setConnection(Connection connection) {
				this.connection = connection;
			}

			public void setQueue(Queue queue) {
				this.queue = queue;
			}

			public void setOutbox(Enabled outbox) {
				this.outbox = outbox;
			}

			public static class Connection {
				private boolean dedicated = false;
				private Map<String, String> properties = new HashMap<>();

				public boolean isDedicated() {
					return dedicated;
				}

				public Map<String, String> getProperties() {
					return properties;
				}

				public void setDedicated(boolean dedicated) {
					this.dedicated = dedicated;
				}

				public void setProperties(Map<String, String> properties) {
					this.properties = properties;
				}
			}

			public static class Queue {
				private String name;
				/**
				 * A boxed Integer, so unlike an int a setter call can store null; the default is
				 * 0.
				 */
				private Integer maxFailedAttempts = 0;
				private Map<String, String> config = new HashMap<>();
				private List<String> subscriptions = new ArrayList<>();

				public String getName() {
					return name;
				}

				public Integer getMaxFailedAttempts() {
					return maxFailedAttempts;
				}

				public Map<String, String> getConfig() {
					return config;
				}

				public List<String> getSubscriptions() {
					return subscriptions;
				}

				public void setName(String name) {
					this.name = name;
				}

				public void setMaxFailedAttempts(Integer maxFailedAttempts) {
					this.maxFailedAttempts = maxFailedAttempts;
				}

				public void setConfig(Map<String, String> config) {
					this.config = config;
				}

				public void setSubscriptions(List<String> subscriptions) {
					this.subscriptions = subscriptions;
				}
			}
		}

	}

	public static class Composite {
		private Map<String, CompositeServiceConfig> services = new HashMap<>();

		public Map<String, CompositeServiceConfig> getServices() {
			services.forEach((k, v) -> {
				// The same name-from-key pass as the other service maps; an entry named by its key
				// only gets that name once this getter runs.
				if (v.getName() == null || v.getName().trim().isEmpty()) {
					v.setName(k);
				}
			});
			return services;
		}

		public void setServices(Map<String, CompositeServiceConfig> services) {
			this.services = services;
		}

		public static class CompositeServiceConfig {
			private String name;
			private List<Route> routes = new ArrayList<>();

			public CompositeServiceConfig(String name) {
				this.name = name;
			}

			public CompositeServiceConfig() {
			}

			public String getName() {
				return name;
			}

			public List<Route> getRoutes() {
				return routes;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setRoutes(List<Route> routes) {
				this.routes = routes;
			}

			/**
			 * Shared with Messaging.routes; events is an empty mutable list by default.
			 */
			public static class Route {
				private String service;
				private List<String> events = new ArrayList<>();

				public String getService() {
					return service;
				}

				public List<String> getEvents() {
					return events;
				}

				public void setService(String service) {
					this.service = service;
				}

				public void setEvents(List<String> events) {
					this.events = events;
				}
			}
		}
	}

	public static class ODataV2 {
		private Servlet endpoint = new Servlet("/odata/v2");
		private String edmxPath = "edmx/v2";

		public Servlet getEndpoint() {
			return endpoint;
		}

		public String getEdmxPath() {
			return edmxPath;
		}

		public void setEndpoint(Servlet endpoint) {
			this.endpoint = endpoint;
		}

		public void setEdmxPath(String edmxPath) {
			this.edmxPath = edmxPath;
		}
	}

	public static class ODataV4 {
		private Servlet endpoint = new Servlet("/odata/v4");
		/**
		 * Kept separate from the root index page, so its path is only read through these
		 * deprecated accessors.
		 */
		@Deprecated
		private Servlet indexPage = new Servlet("/");
		private boolean contextAbsoluteUrl = false;
		private String edmxPath = "edmx/v4";

		public Servlet getEndpoint() {
			return endpoint;
		}

		@Deprecated
		public Servlet getIndexPage() {
			return indexPage;
		}

		public boolean isContextAbsoluteUrl() {
			return contextAbsoluteUrl;
		}

		public String getEdmxPath() {
			return edmxPath;
		}

		public void setEndpoint(Servlet endpoint) {
			this.endpoint = endpoint;
		}

		@Deprecated
		public void setIndexPage(Servlet indexPage) {
			this.indexPage = indexPage;
		}

		public void setContextAbsoluteUrl(boolean contextAbsoluteUrl) {
			this.contextAbsoluteUrl = contextAbsoluteUrl;
		}

		public void setEdmxPath(String edmxPath) {
			this.edmxPath = edmxPath;
		}
	}

	public static class Security {
		/**
		 * A boxed Boolean so that unset (null) can differ from an explicit false; the overload
		 * taking mt resolves null to a default.
		 */
		private Boolean openUnrestrictedEndpoints;
		private boolean openMetadataEndpoints = false;
		private boolean authenticateUnknownEndpoints = true;
		private Enabled draftProtection = new Enabled(true);
		private Enabled instanceBasedAuthorization = new Enabled(true);
		private Enabled authorizeAutoExposedEntities = new Enabled(true);
		private Xsuaa xsuaa = new Xsuaa();
		private Mock mock = new Mock();

		/**
		 * Determines whether to open unrestricted endpoints without any authentication.
		 * If not configured, this defaults to true without multi-tenancy and to false
		 * with multi-tenancy.
		 * 
		 * @param mt mt = multi-tenancy
		 * @return whether unrestricted endpoints are open
		 */
		public boolean getOpenUnrestrictedEndpoints(boolean mt) {
			Boolean result = this.openUnrestrictedEndpoints;
			if (result == null) {
				// Example: unset with mt=true gives false, and unset with mt=false gives true; an
				// explicit false stays false whatever mt is.
				result = !mt;
			}
			return result;
		}

		/**
		 * Returns the raw value and can be null, so a caller that unboxes it directly throws
		 * NullPointerException when it is unset; the overload above avoids that.
		 */
		public Boolean getOpenUnrestrictedEndpoints() {
			return openUnrestrictedEndpoints;
		}

		public boolean isOpenMetadataEndpoints() {
			return openMetadataEndpoints;
		}

		public boolean isAuthenticateUnknownEndpoints() {
			return authenticateUnknownEndpoints;
		}

		public Enabled getDraftProtection() {
			return draftProtection;
		}

		public Enabled getInstanceBasedAuthorization() {
			return instanceBasedAuthorization;
		}

		public Enabled getAuthorizeAutoExposedEntities() {
			return authorizeAutoExposedEntities;
		}

		public Xsuaa getXsuaa() {
			return xsuaa;
		}

		public Mock getMock() {
			return mock;
		}

		public void setOpenUnrestrictedEndpoints(Boolean openUnrestrictedEndpoints) {
			this.openUnrestrictedEndpoints = openUnrestrictedEndpoints;
		}

		public void setOpenMetadataEndpoints(boolean openMetadataEndpoints) {
			this.openMetadataEndpoints = openMetadataEndpoints;
		}

		public void setAuthenticateUnknownEndpoints(boolean authenticateUnknownEndpoints) {
			this.authenticateUnknownEndpoints = authenticateUnknownEndpoints;
		}

		public void setDraftProtection(Enabled draftProtection) {
			this.draftProtection = draftProtection;
		}

		public void setInstanceBasedAuthorization(Enabled instanceBasedAuthorization) {
			this.instanceBasedAuthorization = instanceBasedAuthorization;
		}

		public void setAuthorizeAutoExposedEntities(Enabled authorizeAutoExposedEntities) {
			this.authorizeAutoExposedEntities = authorizeAutoExposedEntities;
		}

		public void setXsuaa(Xsuaa xsuaa) {
			this.xsuaa = xsuaa;
		}

		public void setMock(Mock mock) {
			this.mock = mock;
		}

		/**
		 * Enabled by default through super(true); the deprecated serviceName accessors alias the
		 * same binding field.
		 */
		public static class Xsuaa extends Enabled {
			private Enabled authConfig = new Enabled(true);
			private boolean normalizeUserNames = false;
			private String binding;

			public Xsuaa() {
				super(true);
			}

			@Deprecated
			public String getServiceName() {
				return binding;
			}

			@Deprecated
			public void setServiceName(String binding) {
				this.binding = binding;
			}

			public Enabled getAuthConfig() {
				return authConfig;
			}

			public boolean isNormalizeUserNames() {
				return normalizeUserNames;
			}

			public String getBinding() {
				return binding;
			}

			public void setAuthConfig(Enabled authConfig) {
				this.authConfig = authConfig;
			}

			public void setNormalizeUserNames(boolean normalizeUserNames) {
				this.normalizeUserNames = normalizeUserNames;
			}

			public void setBinding(String binding) {
				this.binding = binding;
			}
		}

		public static class Mock extends Enabled {
			/**
			 * The list starts empty and mutable; users added through getUsers() become part of the
			 * configuration.
			 */
			private List<User> users = new ArrayList<>();

			public Mock() {
				super(true);
			}

			public List<User> getUsers() {
				return users;
			}

			public void setUsers(List<User> users) {
				this.users = users;
			}

			public static class User {
				private String id;
				private String name;
				/**
				 * Starts non-null, so a user configured with only a name passes isValid; only an
				 * explicit null makes the password fail it.
				 */
				private String password = "";
				private String tenant;
				private boolean systemUser = false;
				private boolean privileged = false;
				private List<String> roles = new ArrayList<>();
				private Map<String, List<String>> attributes = new HashMap<>();
				private List<String> unrestricted = new ArrayList<>();
				private Map<String, Object> additional = new HashMap<>();

				public boolean isValid() {
					// Example: name "alice" with password null is invalid, and name "" is invalid
					// whatever the password; roles, tenant and id are not checked.
					return getName() != null && !getName().isEmpty() && getPassword() != null;
				}

				@Override
				public String toString() {
					try {
						// A new ObjectMapper is built on each call, with null fields left out.
						// Jackson also picks up the public isValid method, so the JSON carries a
						// "valid" property; any serialization exception falls back to the name,
						// which can itself be null.
						ObjectMapper mapper = new ObjectMapper();
						mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
						return mapper.writeValueAsString(this);
					} catch (Exception e) {
						return name;
					}
				}

				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}

				public String getPassword() {
					return password;
				}

				public String getTenant() {
					return tenant;
				}

				public boolean isSystemUser() {
					return systemUser;
				}

				public boolean isPrivileged() {
					return privileged;
				}

				public List<String> getRoles() {
					return roles;
				}

				public Map<String, List<String>> getAttributes() {
					return attributes;
				}

				public List<String> getUnrestricted() {
					return unrestricted;
				}

				public Map<String, Object> getAdditional() {
					return additional;
				}

				public void setId(String id) {
					this.id = id;
				}

				public void setName(String name) {
					this.name = name;
				}

				public void setPassword(String password) {
					this.password = password;
				}

				public void setTenant(String tenant) {
					this.tenant = tenant;
				}

				public void setSystemUser(boolean systemUser) {
					this.systemUser = systemUser;
				}

				public void setPrivileged(boolean privileged) {
					this.privileged = privileged;
				}

				public void setRoles(List<String> roles) {
					this.roles = roles;
				}

				public void setAttributes(Map<String, List<String>> attributes) {
					this.attributes = attributes;
				}

				public void setUnrestricted(List<String> unrestricted) {
					this.unrestricted = unrestricted;
				}

				public void setAdditional(Map<String, Object> additional) {
					this.additional = additional;
				}

			}

		}
	}

	public static class Model {
		private String csnPath = "edmx/csn.json";

		public String getCsnPath() {
			return csnPath;
		}

		public void setCsnPath(String csnPath) {
			this.csnPath = csnPath;
		}
	}

	public static class DataSource {
		private Enabled autoConfig = new Enabled(true);
		private boolean embedded = false;
		private String binding;
		private String csvInitializationMode = "embedded";
		private String csvFileSuffix = ".csv";
		/**
		 * Arrays.asList gives a fixed-size list: set works, but add or remove through
		 * getCsvPaths() throws UnsupportedOperationException, unlike the ArrayList defaults
		 * elsewhere; use setCsvPaths to change its size.
		 */
		private List<String> csvPaths = Arrays.asList("db/data/**", "db/csv/**", "../db/data/**", "../db/csv/**");

		/** @deprecated Use {@link #getBinding()} */
		@Deprecated
		public String getServiceName() {
			return binding;
		}

		/** @deprecated Use {@link #setBinding(String)} */
		@Deprecated
		public void setServiceName(String binding) {
			this.binding = binding;
		}

		public Enabled getAutoConfig() {
			return autoConfig;
		}

		public boolean isEmbedded() {
			return embedded;
		}

		public String getBinding() {
			return binding;
		}

		public String getCsvInitializationMode() {
			return csvInitializationMode;
		}

		public String getCsvFileSuffix() {
			return csvFileSuffix;
		}

		public List<String> getCsvPaths() {
			return csvPaths;
		}

		public void setAutoConfig(Enabled autoConfig) {
			this.autoConfig = autoConfig;
		}

		public void setEmbedded(boolean embedded) {
			this.embedded = embedded;
		}

		public void setBinding(String binding) {
			this.binding = binding;
		}

		public void setCsvInitializationMode(String csvInitializationMode) {
			this.csvInitializationMode = csvInitializationMode;
		}

		public void setCsvFileSuffix(String csvFileSuffix) {
			this.csvFileSuffix = csvFileSuffix;
		}

		public void setCsvPaths(List<String> csvPaths) {
			this.csvPaths = csvPaths;
		}

	}

	public static class Environment {
		private Local local = new Local();
		private K8s k8s = new K8s();

		public Local getLocal() {
			return local;
		}

		public K8s getK8s() {
			return k8s;
		}

		public void setLocal(Local local) {
			this.local = local;
		}

		public void setK8s(K8s k8s) {
			this.k8s = k8s;
		}

		public static class K8s {
			private String secretsPath = "/etc/secrets/sapcp";
			private Map<String, ServiceBindingConfig> serviceBindings = new HashMap<>();

			public Map<String, ServiceBindingConfig> getServiceBindings() {
				// The same name-from-key pass as the service maps, applied to binding entries.
				serviceBindings.forEach((k, v) -> {
					if (v.getName() == null || v.getName().trim().isEmpty()) {
						v.setName(k);
					}
				});
				return serviceBindings;
			}

			public String getSecretsPath() {
				return secretsPath;
			}

			public void setSecretsPath(String secretsPath) {
				this.secretsPath = secretsPath;
			}

			public void setServiceBindings(Map<String, ServiceBindingConfig> serviceBindings) {
				this.serviceBindings = serviceBindings;
			}

			public static class ServiceBindingConfig {
				private String name;
				private String secretsPath;
				private String service;
				private String plan;
				/**
				 * Has no initializer, so it stays null until set, unlike the other lists in this
				 * class.
				 */
				private List<String> tags;

				public String getName() {
					return name;
				}

				public String getSecretsPath() {
					return secretsPath;
				}

				public String getService() {
					return service;
				}

				public String getPlan() {
					return plan;
				}

				public List<String> getTags() {
					return tags;
				}

				public void setName(String name) {
					this.name = name;
				}

				public void setSecretsPath(String secretsPath) {
					this.secretsPath = secretsPath;
				}

				public void setService(String service) {
					this.service = service;
				}

				public void setPlan(String plan) {
					this.plan = plan;
				}

				public void setTags(List<String> tags) {
					this.tags = tags;
				}
			}
		}

		public static class Local {

			private String defaultEnvPath;

			public String getDefaultEnvPath() {
				return defaultEnvPath;
			}

			public void setDefaultEnvPath(String defaultEnvPath) {
				this.defaultEnvPath = defaultEnvPath;
			}

		}
	}

	public static class Definition {
		protected String name;
		protected Messaging messaging = new Messaging();
		protected Map<String, Definition> definitions = new HashMap<>();

		/**
		 * Unlike the service lookups, this reads the map without filling names from keys, so an
		 * entry known only by its key is not found. A miss returns a new Definition with a null
		 * name, not one carrying the asked name.
		 */
		public Definition getDefinition(String name) {
			return definitions.values().stream().filter(d -> Objects.equals(d.getName(), name)).findFirst()
					.orElse(new Definition());
		}

		public String getName() {
			return name;
		}

		public Messaging getMessaging() {
			return messaging;
		}

		public Map<String, Definition> getDefinitions() {
			return definitions;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setMessaging(Messaging messaging) {
			this.messaging = messaging;
		}

		public void setDefinitions(Map<String, Definition> definitions) {
			this.definitions = definitions;
		}

		public static class Messaging extends Enabled {
			private List<String> services = new ArrayList<>();
			private List<String> topics = new ArrayList<>();

			public Messaging() {
				// Passes null, so the flag stays unset by default; callers must treat isEnabled()
				// returning null as a third state.
				super(null);
			}

			public List<String> getServices() {
				return services;
			}

			public List<String> getTopics() {
				return topics;
			}

			public void setServices(List<String> services) {
				this.services = services;
			}

			public void setTopics(List<String> topics) {
				this.topics = topics;
			}
		}
	}

	public static class Servlet extends Enabled {

		private String path;

		public Servlet(String defaultPath) {
			// Servlets are enabled by default; the path given here is the default path of that
			// endpoint.
			super(true);
			this.path = defaultPath;
		}

		/**
		 * For the YAML loader, which creates each group it reads; the path stays null unless set.
		 */
		private Servlet() {
			this(null);
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}

	public static class Enabled {
		/**
		 * A boxed Boolean: isEnabled can return null (the Definition.Messaging default, the no-arg
		 * constructor or setEnabled(null)), and unboxing that throws NullPointerException.
		 */
		private Boolean enabled;

		public Enabled(Boolean byDefault) {
			this.enabled = byDefault;
		}

		/**
		 * For the YAML loader, which creates each group it reads; the flag stays unset.
		 */
		private Enabled() {
			this(null);
		}

		public Boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}
	}

	@Deprecated
	public Map<String, Application.ApplicationServiceConfig> getServices() {
		// A deprecated shortcut to the application services; it delegates, so the same
		// name-from-key pass runs.
		return getApplication().getServices();
	}

	@Deprecated
	public void setServices(Map<String, Application.ApplicationServiceConfig> services) {
		getApplication().setServices(services);
	}

	public Environment getEnvironment() {
		return environment;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public Model getModel() {
		return model;
	}

	public Security getSecurity() {
		return security;
	}

	/**
	 * The root index page, independent of the deprecated ODataV4 one.
	 */
	public Servlet getIndexPage() {
		return indexPage;
	}

	public ODataV4 getOdataV4() {
		return odataV4;
	}

	public ODataV2 getOdataV2() {
		return odataV2;
	}

	public Messaging getMessaging() {
		return messaging;
	}

	public MultiTenancy getMultiTenancy() {
		return multiTenancy;
	}

	public Application getApplication() {
		return application;
	}

	public Remote getRemote() {
		return remote;
	}

	public Locales getLocales() {
		return locales;
	}

	public Errors getErrors() {
		return errors;
	}

	public Drafts getDrafts() {
		return drafts;
	}

	public Query getQuery() {
		return query;
	}

	public Sql getSql() {
		return sql;
	}

	/**
	 * Setters replace a whole group; an object taken earlier from the old group's getters keeps
	 * pointing at the old instance, not the new one.
	 */
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public void setSecurity(Security security) {
		this.security = security;
	}

	public void setIndexPage(Servlet indexPage) {
		this.indexPage = indexPage;
	}

	public void setOdataV4(ODataV4 odataV4) {
		this.odataV4 = odataV4;
	}

	public void setOdataV2(ODataV2 odataV2) {
		this.odataV2 = odataV2;
	}

	public void setMessaging(Messaging messaging) {
		this.messaging = messaging;
	}

	public void setMultiTenancy(MultiTenancy multiTenancy) {
		this.multiTenancy = multiTenancy;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public void setRemote(Remote remote) {
		this.remote = remote;
	}

	public void setLocales(Locales locales) {
		this.locales = locales;
	}

	public void setErrors(Errors errors) {
		this.errors = errors;
	}

	public void setDrafts(Drafts drafts) {
		this.drafts = drafts;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public void setSql(Sql sql) {
		this.sql = sql;
	}

}
