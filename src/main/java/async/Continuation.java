/*
 * Callback that turns a completed pending task into a next value.
 */
package async;

public interface Continuation {
  Object then(PendingTask task);
}
