package async;

/** A task's outcome, handed in by the caller. */
public interface PendingTask {
  boolean isSuccessful();

  Object getResult();

  Exception getException();
}
