// Stand-in for Flutter's embedding, not the real engine: a call reaches the handler set on the same
// channel name of the same messenger, or answers not-implemented; a handler's exception answers an
// error, as Flutter does.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // Runs the handler here at once; Flutter sends the call to Dart and answers later.
        MethodCallHandler handler = messenger.handlers.get(name);
        if (handler == null) {
            callback.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), callback);
        } catch (RuntimeException e) {
            callback.error("error", e.toString(), null);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
