/*
 * Mutable builder for TransportContext: backend name through a setter, priority and extras as
 * public fields, all read by build().
 */
package common;

import transport.TransportContext;

public final class ContextBuilder {
  private String backendName;
  public levels.Priority priority;
  public String extras;

  public void setBackendName(String backendName) {
    this.backendName = backendName;
  }

  public TransportContext build() {
    return new TransportContext(backendName, priority, extras);
  }
}
