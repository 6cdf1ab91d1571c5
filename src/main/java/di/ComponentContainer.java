package di;

/** Gives a component the instances it depends on; handed in by the caller. */
public interface ComponentContainer {
  Object get(Class<?> type);
}
