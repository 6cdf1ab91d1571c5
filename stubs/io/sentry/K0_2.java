// Stand-in for the crash-report SDK's scope callback.
package io.sentry;

public interface K0_2 {
  void d(J0_2 scope);
}
