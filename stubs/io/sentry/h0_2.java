// Stand-in for the crash-report SDK's JSON reader; w is the stream reader it reads from.
package io.sentry;

import io.sentry.vendor.gson.stream.a_2;
import java.io.Reader;

public class h0_2 {
  public final a_2 w;

  public h0_2(Reader in) {
    w = new a_2(in);
  }
}
