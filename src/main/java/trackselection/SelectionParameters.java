/*
 * Viewport limits for track selection, in pixels, and whether the viewport may rotate so that its
 * width and height can swap.
 */
package trackselection;

public final class SelectionParameters {
  /** Integer.MAX_VALUE when there is no limit. */
  public final int viewportWidth;
  public final int viewportHeight;
  public final boolean viewportOrientationMayChange;

  public SelectionParameters(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
    this.viewportWidth = viewportWidth;
    this.viewportHeight = viewportHeight;
    this.viewportOrientationMayChange = viewportOrientationMayChange;
  }
}
