/*
 * Event priority levels; EventStore saves each one by ordinal, so their order matters.
 */
package levels;

public enum Priority {
  DEFAULT,
  VERY_LOW,
  HIGHEST
}
