// Stand-in for Flutter's embedding, not the real engine: one engine's channels, each name mapped to
// the handler last set on it. Messages stay objects; no byte codec.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
}
