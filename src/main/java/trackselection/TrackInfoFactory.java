/*
 * Builds the track infos for one stream group, given the group's index and one int per track.
 */
package trackselection;

import collect.ReadOnlyList;
import media.StreamGroup;

public interface TrackInfoFactory {
  ReadOnlyList createTrackInfos(int index, StreamGroup group, int[] indices);
}
