/* Stand-in for the registrant a Flutter module generates (io.flutter): this app's Flutter side has no plugins here, so nothing is registered. */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine) {
    }
}
