// Stand-in for the crash-report SDK's transaction.
package io.sentry;

public interface S_2 {
  String getName();
}
