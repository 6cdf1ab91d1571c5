/*
 * Source that pushes its values into the given emitter when subscribed.
 */
package reactive;

public interface EmitterSource {
  void subscribe(emitter.ValueEmitter emitter);
}
