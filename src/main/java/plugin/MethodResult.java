package plugin;

/** Answers a platform method call; handed in by the caller. */
public interface MethodResult {
  void success(Object result);

  void error(String code, String message, Object details);
}
