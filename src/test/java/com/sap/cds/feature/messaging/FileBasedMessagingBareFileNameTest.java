package com.sap.cds.feature.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * The service connects once per JVM, so a file path without a folder has a test class of its own. The file is made in
 * the working directory and deleted when the JVM exits.
 */
public class FileBasedMessagingBareFileNameTest {

	@Test
	void bareFileNameConnectsInTheWorkingDirectory() throws Exception {
		System.setProperty("configFile", "none.yaml");
		System.setProperty("cds.messaging.filePath", "bare-exchange.txt");
		new File("bare-exchange.txt").deleteOnExit();
		MessagingBrokerConnector connector = MessagingBrokerConnector.INSTANCES.get(0);
		connector.connect();
		List<String> received = new CopyOnWriteArrayList<>();
		connector.createQueueSubscription("bare", "bare/*");
		connector.registerQueueListener("bare", received::add);
		connector.emitTopicMessage("bare/created", "delivered");
		for (int i = 0; i < 100 && received.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(List.of("delivered"), received);
	}

}
