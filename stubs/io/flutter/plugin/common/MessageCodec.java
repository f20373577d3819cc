// Stand-in for Flutter's embedding, not the real engine: messages stay objects, so a codec encodes
// nothing.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
