package handlers;

/** Receives a task's outcome; handed in by the caller. */
public interface TaskCallback {
  void success(Object result);

  void error(Throwable error);
}
