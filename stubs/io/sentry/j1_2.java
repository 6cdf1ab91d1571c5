// Stand-in for the crash-report SDK's log level.
package io.sentry;

public enum j1_2 {
  DEBUG
}
