/*
 * Stands in for Flutter's embedding (io.flutter.*), which no registry serves: the engine runs no
 * Dart here. Written from the app's callers (helpers/FlutterHelper).
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Dart side of an engine and its messenger. No Dart runs: the messages sent to Dart are kept
 * in order ({@link #getMessagesSentToDart()}), and {@link #handleMessageFromDart} delivers a
 * message as Dart would, to the handler set for its channel.
 */
public class DartExecutor implements BinaryMessenger {

    /** Where Dart starts: the default entry point is {@code main}. */
    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final List<Object[]> sentToDart = new ArrayList<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        // A second run throws here, unlike Flutter, which logs a warning and ignores the call.
        if (entrypoint != null) {
            throw new IllegalStateException("The engine already runs " + entrypoint.dartEntrypointFunctionName);
        }
        entrypoint = dartEntrypoint;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, Object message) {
        sentToDart.add(new Object[]{channel, message});
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The method calls sent to Dart on the channel, oldest first. */
    public List<MethodCall> getMessagesSentToDart(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        for (Object[] sent : sentToDart) {
            if (sent[0].equals(channel) && sent[1] instanceof MethodCall) {
                calls.add((MethodCall) sent[1]);
            }
        }
        return calls;
    }

    /** Delivers a message from Dart to the channel's handler; a channel with none drops it. */
    public void handleMessageFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        handler.onMessage(message, reply);
    }
}
