/*
 * Empty class without state or behavior of its own.
 */
package plugin;

public class ValueDeserializer {}
