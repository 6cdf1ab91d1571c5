// Stand-in for the crash-report SDK's scope: its transaction, user, request, lock and contexts.
package io.sentry;

import java.util.HashMap;
import java.util.Map;

public class J0_2 {
  /** The bound transaction, or null. */
  public S_2 a;
  public io.sentry.protocol.E_2 b;
  public io.sentry.protocol.t_2 r;
  public final Object m = new Object();
  public final Map<String, Object> contexts = new HashMap<>();

  /** Binds the transaction. */
  public void d(S_2 transaction) {
    a = transaction;
  }
}
