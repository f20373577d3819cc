// Stand-in for Flutter's embedding, not the real engine: makes the native view for one embedding.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    /**
     * The codec is dropped, while Flutter keeps it for getCreateArgsCodec.
     */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
