// Stand-in for the crash-report SDK's scope: its transaction, user, request, lock and contexts.
package io.sentry;

import io.sentry.protocol.Request;
import io.sentry.protocol.User;
import java.util.HashMap;
import java.util.Map;

public class J0_2 {
  /** The bound transaction, or null. */
  public ITransaction a;
  public User b;
  public Request r;
  public final Object m = new Object();
  public final Map<String, Object> contexts = new HashMap<>();

  /** Binds the transaction. */
  public void d(ITransaction transaction) {
    a = transaction;
  }
}
