// Stand-in for the crash-report SDK's gesture listener: x is its options, whose logger writes lines.
package io.sentry.android.core.internal.gestures;

import io.sentry.j1_2;
import java.io.PrintStream;

public class f_2 {
  public final Options x;

  public f_2(PrintStream out) {
    x = new Options(new Logger(out));
  }

  public static class Options {
    private final Logger logger;

    Options(Logger logger) {
      this.logger = logger;
    }

    public Logger getLogger() {
      return logger;
    }
  }

  public static class Logger {
    private final PrintStream out;

    Logger(PrintStream out) {
      this.out = out;
    }

    public void i(j1_2 level, String format, Object... args) {
      out.println(level + ": " + String.format(format, args));
    }
  }
}
