/*
 * Name and value of one metadata entry.
 */
package persistence;

public final class Metadata {
  public final String name;
  public final String value;

  public Metadata(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
