/*
 * Base for read-only lists, whose builder() starts a ReadOnlyListBuilder.
 */
package collect;

import java.util.AbstractList;

public abstract class ReadOnlyList extends AbstractList<Object> {
  public static ReadOnlyListBuilder builder() {
    return new ReadOnlyListBuilder();
  }
}
