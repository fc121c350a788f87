package com.sap.cds.feature.messaging.local;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple file-based messaging.
 *
 * Since the class has only static methods and state, this is effectively a singleton. The directory watcher runs in
 * a separate thread.
 */
public class FileBasedMessagingService {
    private static final Logger logger = LoggerFactory.getLogger(FileBasedMessagingService.class);

    private static File file;

    /**
     * Number of lines already consumed. Each reread skips exactly this many lines.
     */
    private static long lineCount;
    private static WatchService fileWatcher;

    private static Map<String, List<String>> subscriptions = new HashMap<>();
    private static Map<String, List<QueueListener>> listeners = new HashMap<>();

    private static boolean connected;

    /**
     * Starts actively listening to the changes in the specified file.
     *
     * @param file File the messages are received from.
     * @throws IOException if something goes wrong on system I/O level.
     */
    public static synchronized void connect(File file) throws IOException {
        // All state is static, so only one file can be connected per loaded class.
        if (connected) {
            throw new IOException("The file based messaging service is already connected");
        }

        FileBasedMessagingService.file = file;
        // Starting at 0 means lines already present in the file are delivered on the first modify
        // event.
        lineCount = 0;

        fileWatcher = FileSystems.getDefault().newWatchService();

        // WatchService watches directories. A bare file name is resolved against the working
        // directory, and a change to any file in that directory triggers a reread of the exchange file.
        Path dir = Paths.get(FileBasedMessagingService.file.getAbsoluteFile().getParentFile().getAbsolutePath());
        dir.register(fileWatcher, StandardWatchEventKinds.ENTRY_MODIFY);
        // Set under the class lock before the thread starts, so a second connect fails at once.
        connected = true;

        // The watcher loops with no exit condition. It is a daemon thread, so it does not keep the JVM alive.
        Thread watcher = new Thread(() -> {
            WatchKey watchKey = null;

            while (true) {
                try {
                    // Returns null after 10 minutes without events, and the loop simply polls
                    // again. An interrupt is logged and the loop continues as well.
                    watchKey = fileWatcher.poll(10, TimeUnit.MINUTES);

                    if (watchKey != null) {
                        if (!watchKey.pollEvents().isEmpty()) {
                            receivedRawEvent();
                        }

                        // Without reset the key is not queued again, and no further events arrive.
                        watchKey.reset();
                    }
                } catch (InterruptedException e) {
                    logger.debug("File watching timed out, restarting watcher.");
                }
            }
        }, "FileBasedMessagingService");
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Does the actual reading and processing of a watched file event
     */
    private static void receivedRawEvent() {
        try (Stream<String> lines = Files.lines(Paths.get(file.getAbsolutePath()))) {
            // Example: with lineCount 3 and 5 lines in the file, lines 4 and 5 are processed and
            // lineCount becomes 5.
            Iterator<String> linesIt = lines.skip(lineCount).iterator();

            while (linesIt.hasNext()) {
                // Counted before parsing, so a malformed line is skipped for good and never
                // retried.
                lineCount++;
                String line = linesIt.next();

                try {
                    // Example: "topic:a/b {x}" gives topic "a/b" and message "{x}". A line without
                    // "topic:" or without a space throws, and the error is logged for that line
                    // only. Only the first "topic:" splits, so the message may contain it.
                    String[] parts = line.split("topic:", 2);

                    // split again at the first white space character
                    int spaceIndex = parts[1].indexOf(' ');

                    String topic = parts[1].substring(0, spaceIndex);
                    String message = parts[1].substring(spaceIndex + 1);

                    receivedEvent(topic, message);
                } catch (Exception parseError) {
                    logger.error("Could not parse event '{}'", line, parseError);
                }
            }
        } catch (IOException e) {
            logger.error("Could not read events", e);
        }
    }

    /**
     * Received event, propagate to all respective subscribed queues
     *
     * @param topic Topic the message was received for.
     * @param message Actual message.
     */
    private static void receivedEvent(String topic, String message) {
        synchronized (subscriptions) {
            subscriptions.forEach((subscribedTopic, queues) -> {
                String pattern = subscribedTopic.replace("/", "\\/").replace("*", ".*");

                if (topic.matches(pattern)) {
                    // Runs on the watcher thread while holding the subscriptions lock. A queue
                    // that matches two patterns gets the message twice. A subscribed queue with no
                    // listener is passed over.
                    queues.forEach(queue -> listeners.getOrDefault(queue, List.of()).forEach(queueListener -> queueListener.received(topic, message)));
                }
            });
        }
    }

    /**
     * Emits a message to the specified topic.
     * @param topic The topic the message is emitted to.
     * @param event The event message.
     */
    public static void emitMessage(String topic, String event) {
        PrintWriter output;

        try {
            // Appends one line per message. A newline inside the event splits it into lines that
            // fail to parse. Errors, including a call before connect, are logged, not thrown.
            output = new PrintWriter(new FileWriter(file, true));
            output.println(String.format("topic:%s %s", topic, event));
            output.close();
        } catch (Exception e) {
            logger.error("Could not write to the file based messaging service.", e);
        }
    }

    /**
     * Registers a listener on a given queue.
     *
     * @param queue The queue to register the listener on.
     * @param listener The listener.
     */
    public static void listenToQueue(String queue, QueueListener listener) {
        // The watcher thread reads the listeners under the same lock.
        synchronized (subscriptions) {
            if (!listeners.containsKey(queue)) {
                listeners.put(queue, new ArrayList<>());
            }

            List<QueueListener> queueListeners = listeners.get(queue);

            // The same listener instance is added only once per queue.
            if (!queueListeners.contains(listener)) {
                queueListeners.add(listener);
            }
        }
    }

    /**
     * Subscribes a queue to the given topic.
     *
     * @param queue Queue that is subscribed to the given topic.
     * @param topic The relevant topic.
     */
    public static void subscribeTopic(String queue, String topic) {
        synchronized (subscriptions) {
            if (!subscriptions.containsKey(topic)) {
                subscriptions.put(topic, new ArrayList<>());
            }

            List<String> queues = subscriptions.get(topic);

            // A repeated subscription of a queue to the same topic pattern is ignored.
            if (!queues.contains(queue)) {
                queues.add(queue);
            }
        }
    }

    /**
     * Specifies the structure of a QueueListener.
     */
    interface QueueListener {

        /**
         * Triggered on receive of an event from a given topic. Messages are not considered, if the queue responsible for
         * this listener isn't subscribed to the given topic.
         *
         * @param topic The topic the message was triggered on.
         * @param message The plain text message, if any.
         */
        void received(String topic, String message);
    }
}
