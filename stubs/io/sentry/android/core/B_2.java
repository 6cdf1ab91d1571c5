// Stand-in for the crash-report SDK's choice of which app value to read.
package io.sentry.android.core;

public class B_2 {
  public final int v;

  public B_2(int v) {
    this.v = v;
  }
}
