package com.sap.cds.feature.messaging.local;

import com.sap.cds.feature.config.Properties;
import com.sap.cds.feature.messaging.MessagingBrokerConnector;
import com.sap.cds.feature.messaging.MessagingBrokerQueueListener;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation for a file based messaging broker. The created file is kept for further events. It is the
 * responsibility of the using application to delete the unneeded input afterwards.
 *
 * The configured messaging file path determines the path to the exchange file. If no path is provided, a temporary
 * file is created by default.
 */
public class FileBasedBrokerConnector implements MessagingBrokerConnector {
    private static final Logger logger = LoggerFactory.getLogger(FileBasedBrokerConnector.class);
    private File file;
    private boolean isInitialized;
    private boolean isConnected;

    /**
     * Never throws. Any failure, including reading the configuration, leaves isInitialized false,
     * so isActiveFeature reports the connector inactive.
     */
    public FileBasedBrokerConnector(){
        // without the configuration, this broker won't be initialized
        try {
            String path = Properties.getCds().getMessaging().getFilePath();

            // everything below may throw an exception, thus instance isn't initialized
            try {
                if (path == null) {
                    // Without a configured path, each construction creates a new temporary file.
                    file = File.createTempFile("messagexchange", ".txt");
                } else {
                    file = new File(path);

                    // An existing file is reused with its content. Its lines are delivered again
                    // on the first change, since the service starts reading at line 0.
                    if (!file.exists()) {
                        // False also covers a file that appeared after the exists check; that is
                        // treated as a failure.
                        if (!file.createNewFile()) {
                            throw new IOException(
                                "The specified file '" + file.getAbsolutePath() + "' for the file based messaging service could not be created."
                            );
                        }
                    }
                }

                isInitialized = true;
            } catch (IOException e) {
                logger.error("File-based messaging connector could not create the exchange file", e);
            }
        } catch(Throwable t){
            isInitialized = false;
        }
    }

    @Override
    public void connect() throws IOException {
        // Requires a constructed file. A second connect from any instance fails in the service,
        // and isConnected stays false.
        logger.info("Using '{}' for file-based message exchange", file.getAbsolutePath());
        FileBasedMessagingService.connect(file);
        isConnected = true;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public String getNamespace() {
        // not available in file based implementation
        return "";
    }

    @Override
    public void createQueue(String name) throws IOException {
        // not needed in file based implementation
    }

    @Override
    public void createQueueSubscription(String queue, String topic) throws IOException {
        FileBasedMessagingService.subscribeTopic(queue, topic);
    }

    @Override
    public void registerQueueListener(String queue, MessagingBrokerQueueListener listener) throws IOException {
        // The topic is dropped here, because MessagingBrokerQueueListener takes only the message.
        FileBasedMessagingService.listenToQueue(queue, (topic, message) -> listener.receivedMessage(message));
    }

    @Override
    public void emitTopicMessage(String topic, String event) {
        FileBasedMessagingService.emitMessage(topic, event);
    }

    @Override
    public boolean isActiveFeature() {
        return isInitialized;
    }

    @Override
    public String getFeatureName() {
        return "File-based Messaging Service";
    }
}
