/*
 * Read-only list over a plain array: only get and size are overridden, so AbstractList's mutators
 * throw UnsupportedOperationException.
 */
package collect;

public final class ArrayReadOnlyList extends ReadOnlyList {
  private final Object[] items;

  ArrayReadOnlyList(Object[] items) {
    this.items = items;
  }

  @Override
  public Object get(int index) {
    return items[index];
  }

  @Override
  public int size() {
    return items.length;
  }
}
