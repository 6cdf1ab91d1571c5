// Stand-in for the crash-report SDK's gesture listener: x is its options.
package io.sentry.android.core.internal.gestures;

import io.sentry.SentryOptions;

public class f_2 {
  public final SentryOptions x;

  public f_2(SentryOptions options) {
    x = options;
  }
}
