/*
 * Work whose execute call returns its result.
 */
package sync;

public interface CriticalSection {
  Object execute();
}
