package pigeon;

/** Receives the decoded reply; handed in by the caller. */
public interface ReplyCallback {
  void success(ApiResponse response);

  void fail(Throwable error);
}
