/*
 * Checks file-based messaging end to end: one connector per class is connected to an exchange file
 * in a temporary folder, and each test creates a queue, subscription and listener, emits, and
 * waits for the watcher to deliver. The tests share the connector and the file, so each uses its
 * own queue and topic prefix to keep other tests' messages away from its listener.
 */
package com.sap.cds.feature.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileBasedMessagingTest {

	@TempDir
	static Path dir;

	private static MessagingBrokerConnector connector;

	@BeforeAll
	static void connect() throws IOException {
		System.setProperty("configFile", "none.yaml");
		// The path must be set before the connector is taken and connected, since connect works on
		// this file.
		System.setProperty("cds.messaging.filePath", dir.resolve("exchange.txt").toString());
		connector = MessagingBrokerConnector.INSTANCES.get(0);
		connector.connect();
	}

	/**
	 * Queue, subscription and listener are created in this order; the returned list is safe for
	 * the delivery thread to add to.
	 */
	private static List<String> listen(String queue, String topic) throws IOException {
		List<String> received = new CopyOnWriteArrayList<>();
		connector.createQueue(queue);
		connector.createQueueSubscription(queue, topic);
		connector.registerQueueListener(queue, received::add);
		return received;
	}

	/**
	 * Polls at most 100 times at 50 ms, about five seconds, and returns quietly; the following
	 * assertion reports any shortfall.
	 */
	private static void await(List<String> received, int count) throws InterruptedException {
		for (int i = 0; i < 100 && received.size() < count; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	void matchingMessageReachesListenerThroughTheFile() throws Exception {
		assertTrue(Files.exists(dir.resolve("exchange.txt")));
		List<String> received = listen("orders", "sales/*");
		connector.emitTopicMessage("sales/created", "first");
		connector.emitTopicMessage("stock/changed", "other");
		connector.emitTopicMessage("sales/cancelled", "second");
		await(received, 2);
		// stock/changed matches nothing, and the two matching messages arrive in emit order.
		assertEquals(List.of("first", "second"), received);
	}

	@Test
	void malformedLineIsSkipped() throws Exception {
		List<String> received = listen("audit", "audit/*");
		// A line without a topic is written straight into the file, and the message after it must
		// still arrive, so the bad line is skipped.
		Files.writeString(dir.resolve("exchange.txt"), "no topic here\n", StandardOpenOption.APPEND);
		connector.emitTopicMessage("audit/login", "after");
		await(received, 1);
		assertEquals(List.of("after"), received);
	}

	@Test
	void queueWithoutListenerDoesNotStopOtherQueues() throws Exception {
		// unheard has a subscription but no listener, and delivery to returns must still work.
		connector.createQueueSubscription("unheard", "returns/*");
		List<String> received = listen("returns", "returns/*");
		connector.emitTopicMessage("returns/opened", "reached");
		await(received, 1);
		assertEquals(List.of("reached"), received);
	}

}
