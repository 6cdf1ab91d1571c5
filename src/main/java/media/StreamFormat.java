package media;

public final class StreamFormat {
  /** -1 when unknown. */
  public final int width;
  public final int height;

  public StreamFormat(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** width * height, or -1 when either is unknown. */
  public int getPixelCount() {
    return width == -1 || height == -1 ? -1 : width * height;
  }
}
