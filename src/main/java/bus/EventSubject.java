package bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Hands each published event to every subscriber, in the order they subscribed. */
public final class EventSubject {
  private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

  public void subscribe(Consumer<Object> subscriber) {
    subscribers.add(subscriber);
  }

  public void publish(Object event) {
    for (Consumer<Object> subscriber : subscribers) {
      subscriber.accept(event);
    }
  }
}
