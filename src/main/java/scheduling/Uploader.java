/*
 * Holds two event stores, one for events and one for metrics; both may be the same store.
 */
package scheduling;

import persistence.EventStore;

public final class Uploader {
  public final EventStore eventStore;
  public final EventStore metricsStore;

  public Uploader(EventStore eventStore, EventStore metricsStore) {
    this.eventStore = eventStore;
    this.metricsStore = metricsStore;
  }
}
