/* Stand-in for the Flutter engine (io.flutter, not served): no Dart runs here; the engine only carries the messenger channels bind to. */
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
