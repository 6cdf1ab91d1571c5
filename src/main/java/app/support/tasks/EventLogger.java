/*
 * Publishes every LogEvents value it is given on one shared static EventSubject, so all callers
 * feed the same subject.
 */
package app.support.tasks;

import com.blackbox.plog.pLogs.events.LogEvents;

abstract public class EventLogger {
  public static final bus.EventSubject logger =
    new bus.EventSubject();
  
  public static void log(LogEvents logEvent) {
    logger.publish(logEvent);
  }
}
