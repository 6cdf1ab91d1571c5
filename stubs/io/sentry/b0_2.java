// Stand-in for the crash-report SDK's JSON value deserializer callback.
package io.sentry;

import java.io.IOException;

public interface b0_2 {
  Object b() throws IOException;
}
