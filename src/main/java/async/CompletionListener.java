/*
 * Callback that receives a pending task once it has completed.
 */
package async;

public interface CompletionListener {
  void onComplete(PendingTask task);
}
