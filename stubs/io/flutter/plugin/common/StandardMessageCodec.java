// Stand-in for Flutter's embedding, not the real engine: the default codec, which encodes nothing
// here.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
