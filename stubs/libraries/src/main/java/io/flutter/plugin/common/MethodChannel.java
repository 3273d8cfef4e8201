/*
 * Stands in for Flutter's embedding (io.flutter.*), which no registry serves: the engine runs no
 * Dart here. Written from the app's callers (helpers/FlutterHelper).
 */
package io.flutter.plugin.common;

/** A named channel of method calls between the app and Dart, over a {@link BinaryMessenger}. */
public class MethodChannel {

    /** Answers one call that Dart made. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Handles the calls that Dart makes on the channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls the method on the Dart side. */
    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments));
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
            @Override
            public void success(Object result) {
                reply.reply(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Replies null and drops the code, message and details, unlike Flutter, which
                // returns them as an error.
                reply.reply(null);
            }

            @Override
            public void notImplemented() {
                reply.reply(null);
            }
        }));
    }
}
