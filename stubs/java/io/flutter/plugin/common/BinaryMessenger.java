/* Stand-in for Flutter's BinaryMessenger (io.flutter, not served): keeps the method-call handler of each channel name. */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
}
