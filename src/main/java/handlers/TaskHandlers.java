/*
 * Forwards a pending task's outcome to a callback: on success either its result or null, and on
 * failure its exception.
 */
package handlers;

import async.PendingTask;

public class TaskHandlers {
  public static void deliverResult(PendingTask task, TaskCallback callback) {
    if (task.isSuccessful()) {
      callback.success(task.getResult());
    } else {
      callback.error(task.getException());
    }
  }

  public static void deliverCompletion(PendingTask task, TaskCallback callback) {
    if (task.isSuccessful()) {
      // Success is reported without the task's result.
      callback.success(null);
    } else {
      callback.error(task.getException());
    }
  }
}
