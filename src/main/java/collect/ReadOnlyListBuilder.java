/*
 * Collects items in order, then build() copies them into a new array, so later add calls don't
 * change a built list.
 */
package collect;

import java.util.ArrayList;

public final class ReadOnlyListBuilder {
  private final ArrayList<Object> items = new ArrayList<>();

  public ReadOnlyListBuilder add(Object item) {
    items.add(item);
    return this;
  }

  public ArrayReadOnlyList build() {
    return new ArrayReadOnlyList(items.toArray());
  }
}
