// Stand-in for the crash-report SDK's copy of gson's JsonReader; it hands on to gson's own.
package io.sentry.vendor.gson.stream;

import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public class a_2 extends JsonReader {
  public a_2(Reader in) {
    super(in);
  }

  public int y() throws IOException {
    return nextInt();
  }

  public long x() throws IOException {
    return nextLong();
  }

  public double z() {
    try {
      return nextDouble();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
