/*
 * Stands in for Flutter's embedding (io.flutter.*), which no registry serves: the engine runs no
 * Dart here. Written from the app's callers (helpers/FlutterHelper, FlutterIntegrationActivity).
 */
package io.flutter.plugin.common;

/**
 * Carries messages between the app and Dart, by channel name. Messages are the channel's own
 * objects (a {@link MethodCall}), not encoded bytes, since both ends are in this process.
 */
public interface BinaryMessenger {

    /** Answers one message. */
    interface BinaryReply {
        void reply(Object reply);
    }

    /** Receives the messages that Dart sends on one channel. */
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** Sends a message to Dart on the channel. */
    void send(String channel, Object message);

    /** Sets (or with null, clears) the handler of the messages that Dart sends on the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
