/*
 * Event payload with string metadata; toBuilder starts an EventBuilder on a copy of that metadata.
 */
package transport;

import java.util.Map;
import messaging.EventBuilder;

public final class EventInternal {
  public final byte[] payload;
  public final Map<String, String> metadata;

  public EventInternal(byte[] payload, Map<String, String> metadata) {
    this.payload = payload;
    this.metadata = metadata;
  }

  public EventBuilder toBuilder() {
    return new EventBuilder(payload, metadata);
  }
}
