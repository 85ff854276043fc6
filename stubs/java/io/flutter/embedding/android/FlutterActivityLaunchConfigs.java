/* Stand-in for the Flutter embedding (io.flutter, not served): the background mode FlutterBoost's intent builder takes. */
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode { transparent }
}
