/*
 * Identifies where an event goes: backend name, priority and optional extras. EventStore matches
 * rows on all three and treats null extras as SQL NULL.
 */
package transport;

import common.ContextBuilder;
import levels.Priority;

public final class TransportContext {
  public final String backendName;
  public final Priority priority;
  /** May be null. */
  public final String extras;

  public TransportContext(String backendName, Priority priority, String extras) {
    this.backendName = backendName;
    this.priority = priority;
    this.extras = extras;
  }

  public static ContextBuilder builder() {
    return new ContextBuilder();
  }
}
