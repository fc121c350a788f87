/*
 * Contract for a message broker connection: connect, declare queues, subscribe queues to topics,
 * attach queue listeners and publish topic messages. The file-based implementation treats
 * createQueue as a no-op and returns an empty namespace.
 */
package com.sap.cds.feature.messaging;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.feature.messaging.local.FileBasedBrokerConnector;

import java.io.IOException;
import java.util.List;

/**
 * Interface to connect to a message exchange broker.
 */
public interface MessagingBrokerConnector extends Feature {
    /**
     * Resolved once, when the interface is first initialized.
     */
    List<MessagingBrokerConnector> INSTANCES =
        FeatureLoader.getFeatureList(MessagingBrokerConnector.class, () -> new FileBasedBrokerConnector());

    void connect() throws IOException;
    boolean isConnected();
    String getNamespace();
    void createQueue(String name) throws IOException;
    void createQueueSubscription(String queue, String topic) throws IOException;
    void registerQueueListener(String queue, MessagingBrokerQueueListener listener) throws IOException;
    void emitTopicMessage(String topic, String event);
}
