/*
 * Pairs a stored event with its row id in the events table and the transport context it was loaded
 * for.
 */
package persistence;

import transport.EventInternal;
import transport.TransportContext;

public final class PersistedEvent {
  public final long id;
  public final TransportContext transportContext;
  public final EventInternal eventInternal;

  public PersistedEvent(long id, TransportContext transportContext, EventInternal eventInternal) {
    this.id = id;
    this.transportContext = transportContext;
    this.eventInternal = eventInternal;
  }
}
