/*
 * Wraps the factory that creates a component from a container.
 */
package components;

public final class Component {
  public final ComponentFactory factory;

  public Component(ComponentFactory factory) {
    this.factory = factory;
  }
}
