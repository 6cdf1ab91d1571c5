/*
 * HashMap of arbitrary keys and values, with no added behavior.
 */
package collection;

import java.util.HashMap;

public class IndexedMap extends HashMap<Object, Object> {}
