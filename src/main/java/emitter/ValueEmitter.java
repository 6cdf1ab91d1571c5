package emitter;

/** Receives what a source emits; handed in by the subscriber. */
public interface ValueEmitter {
  boolean isDisposed();

  void emitNext(Object value);

  void emitError(Throwable error);

  void emitComplete();
}
