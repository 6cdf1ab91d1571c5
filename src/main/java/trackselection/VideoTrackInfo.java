/*
 * Describes one video track: its group index, stream group and position within it, the selection
 * parameters, a support value, a base value, and whether its format fits the viewport.
 */
package trackselection;

import media.StreamGroup;

public final class VideoTrackInfo {
  public final int index;
  public final StreamGroup group;
  public final int trackIndex;
  public final SelectionParameters parameters;
  public final int support;
  public final int base;
  /** Whether the format fits the viewport. */
  public final boolean fits;

  public VideoTrackInfo(int index, StreamGroup group, int trackIndex, SelectionParameters parameters,
      int support, int base, boolean fits) {
    this.index = index;
    this.group = group;
    this.trackIndex = trackIndex;
    this.parameters = parameters;
    this.support = support;
    this.base = base;
    this.fits = fits;
  }
}
