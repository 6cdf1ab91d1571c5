package messaging;

import collection.IndexedMap;

public final class RequestDeduplicator {
  /** Request key to the task still answering it. */
  public final IndexedMap pendingRequests = new IndexedMap();
}
