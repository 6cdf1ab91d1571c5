/*
 * Groups stream formats, keeping their count in length.
 */
package media;

public final class StreamGroup {
  public final StreamFormat[] formats;
  public final int length;

  public StreamGroup(StreamFormat... formats) {
    this.formats = formats;
    this.length = formats.length;
  }
}
