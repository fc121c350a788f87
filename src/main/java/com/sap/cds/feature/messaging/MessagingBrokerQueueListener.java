/*
 * Callback that receives the plain message text delivered to a queue it listens on.
 */
package com.sap.cds.feature.messaging;

public interface MessagingBrokerQueueListener {
    void receivedMessage(String message);
}
