/*
 * Builds an EventInternal from a payload and metadata; the constructor copies the metadata, so
 * addMetadata never touches the caller's map.
 */
package messaging;

import java.util.HashMap;
import java.util.Map;
import transport.EventInternal;

public final class EventBuilder {
  private final byte[] payload;
  private final Map<String, String> metadata;

  public EventBuilder(byte[] payload, Map<String, String> metadata) {
    this.payload = payload;
    this.metadata = new HashMap<>(metadata);
  }

  public void addMetadata(String name, String value) {
    metadata.put(name, value);
  }

  public EventInternal build() {
    // The built event shares this builder's map.
    return new EventInternal(payload, metadata);
  }
}
