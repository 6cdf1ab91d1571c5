// Stand-in for the crash-report SDK's JSON reader; w is the stream reader it reads from.
package io.sentry;

import io.sentry.vendor.gson.stream.JsonReader;
import java.io.Reader;

public class h0_2 {
  public final JsonReader w;

  public h0_2(Reader in) {
    w = new JsonReader(in);
  }
}
