// Stand-in for the crash-report SDK's JSON value deserializer callback.
package io.sentry;

public interface b0_2 {
  Object b();
}
