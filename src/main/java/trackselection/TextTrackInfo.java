/*
 * Describes one text track: its group index, stream group, position in the group, the selection
 * parameters, a support value and a label.
 */
package trackselection;

import media.StreamGroup;

public final class TextTrackInfo {
  public final int index;
  public final StreamGroup group;
  public final int trackIndex;
  public final SelectionParameters parameters;
  public final int support;
  public final String label;

  public TextTrackInfo(int index, StreamGroup group, int trackIndex, SelectionParameters parameters,
      int support, String label) {
    this.index = index;
    this.group = group;
    this.trackIndex = trackIndex;
    this.parameters = parameters;
    this.support = support;
    this.label = label;
  }
}
