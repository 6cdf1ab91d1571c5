// Stand-in for the crash-report SDK's Flutter plug-in: removing a context from the scope.
package io.sentry.flutter;

import channel.ChannelResult;
import io.sentry.J0_2;

public class SentryFlutterPlugin {
  public static void a(String key, ChannelResult result, J0_2 scope) {
    scope.contexts.remove(key);
    result.success(null);
  }
}
