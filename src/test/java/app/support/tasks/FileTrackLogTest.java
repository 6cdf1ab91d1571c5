/*
 * Tests TaskDispatcher as an emitter source that zips logs, as a track-info factory for video and
 * text tracks, and also two helpers from the logging library. Zip results arrive through a
 * Recorder emitter, and archives are checked by their entry names; the track tests compare each
 * info's fits flag or its label.
 */
package app.support.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blackbox.plog.pLogs.events.LogEvents;
import com.blackbox.plog.pLogs.structure.DirectoryStructure;
import emitter.ValueEmitter;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;
import media.StreamFormat;
import media.StreamGroup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import trackselection.SelectionParameters;
import trackselection.TextTrackInfo;
import trackselection.VideoTrackInfo;

@RunWith(RobolectricTestRunner.class)
public class FileTrackLogTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Records every emission in order: values as they are, errors by class, and completion as the
   * string complete. It never reports itself disposed.
   */
  static final class Recorder implements ValueEmitter {
    final List<Object> seen = new ArrayList<>();

    public boolean isDisposed() {
      return false;
    }

    public void emitNext(Object value) {
      seen.add(value);
    }

    public void emitError(Throwable error) {
      seen.add(error.getClass());
    }

    public void emitComplete() {
      seen.add("complete");
    }
  }

  /**
   * Subscribes a fresh recorder and returns what it saw; callers read the list right after
   * subscribe returns, so emission is expected to finish within that call.
   */
  private static List<Object> subscribe(TaskDispatcher source) {
    Recorder recorder = new Recorder();
    source.subscribe(recorder);
    return recorder.seen;
  }

  private static Set<String> entries(File zip) throws Exception {
    try (ZipFile file = new ZipFile(zip)) {
      Set<String> names = new java.util.TreeSet<>();
      file.stream().forEach(entry -> names.add(entry.getName()));
      return names;
    }
  }

  @Test
  public void zipsAFolderByPathsInsideIt() throws Exception {
    File folder = tmp.newFolder("logs");
    Files.writeString(new File(folder, "a.txt").toPath(), "a");
    new File(folder, "day").mkdir();
    Files.writeString(new File(folder, "day/b.txt").toPath(), "b");
    File zip = new File(tmp.getRoot(), "out.zip");
    // The expected names are paths relative to the folder, with / between folder and file.
    assertEquals(List.of(true, "complete"), subscribe(new TaskDispatcher(zip.getPath(), 0, folder)));
    assertEquals(Set.of("a.txt", "day/b.txt"), entries(zip));

    // The parent folder no does not exist, so opening the output fails; this is expected as
    // FileNotFoundException, still followed by completion.
    String unwritable = new File(folder, "no/out.zip").getPath();
    assertEquals(List.of(FileNotFoundException.class, "complete"),
        subscribe(new TaskDispatcher(unwritable, 0, folder)));
  }

  @Test
  public void zipsListedFilesSkippingArchivesAndMissingOnes() throws Exception {
    File out = tmp.newFile("out.zip");
    File text = tmp.newFile("a.log");
    // An existing text file, an existing zip and a missing file; only a.log is expected in the
    // archive.
    List<File> files = List.of(text, tmp.newFile("old.zip"), new File(tmp.getRoot(), "gone.log"));
    assertEquals(List.of(true, "complete"), subscribe(new TaskDispatcher(out.getPath(), 1, files)));
    assertEquals(Set.of("a.log"), entries(out));
    // An empty list is expected to emit false before completing.
    assertEquals(List.of(false, "complete"), subscribe(new TaskDispatcher(out.getPath(), 1, List.of())));
  }

  private static List<Boolean> fits(SelectionParameters parameters, StreamGroup group) {
    List<Boolean> fits = new ArrayList<>();
    // Asks for video infos of group 0 with four support values and keeps each info's fits flag, in
    // format order.
    for (Object info : new TaskDispatcher(parameters, 4, new int[] {0}).createTrackInfos(0, group, new int[4])) {
      fits.add(((VideoTrackInfo) info).fits);
    }
    return fits;
  }

  @Test
  public void videoTracksFitByTheViewport() {
    StreamGroup group = new StreamGroup(new StreamFormat(1920, 1080), new StreamFormat(1280, 720),
        new StreamFormat(480, 270), new StreamFormat(-1, -1));
    // Against a 1280x720 viewport, 1920x1080 is expected not to fit, 1280x720 and 480x270 to fit,
    // and the unknown size (-1) not to fit.
    assertEquals(List.of(false, true, true, false), fits(new SelectionParameters(1280, 720, false), group));
    // A portrait viewport turns to the formats' orientation only when it may change
    assertEquals(List.of(false, true, true, false), fits(new SelectionParameters(720, 1280, true), group));
    StreamGroup portrait = new StreamGroup(new StreamFormat(720, 1280), new StreamFormat(480, 854));
    // Portrait formats are expected to fit a landscape viewport that may rotate.
    assertEquals(List.of(true, true), fits(new SelectionParameters(1280, 720, true), portrait));
    // With a fixed 360x640 viewport, only the 480x270 format is expected to fit.
    assertEquals(List.of(false, false, true, false), fits(new SelectionParameters(360, 640, false), group));
    int none = Integer.MAX_VALUE;
    // With no viewport limit every format is expected to fit, even the unknown size.
    assertEquals(Collections.nCopies(4, true), fits(new SelectionParameters(none, none, false), group));
  }

  @Test
  public void textTracksCarryTheLabel() {
    StreamGroup group = new StreamGroup(new StreamFormat(-1, -1), new StreamFormat(-1, -1));
    SelectionParameters parameters = new SelectionParameters(1, 1, false);
    // One text info per format is expected, each carrying the label and its position as
    // trackIndex.
    List<?> infos = new TaskDispatcher(parameters, "en", 3).createTrackInfos(0, group, new int[] {4, 4});
    assertEquals(2, infos.size());
    TextTrackInfo second = (TextTrackInfo) infos.get(1);
    assertEquals("en", second.label);
    assertEquals(1, second.trackIndex);
  }

  @Test
  public void loggedEventsReachSubscribers() {
    List<Object> received = new ArrayList<>();
    EventLogger.logger.subscribe(received::add);
    LogEvents event = new LogEvents();
    // Logging one event is expected to deliver exactly that instance to the subscriber.
    EventLogger.log(event);
    assertEquals(List.of(event), received);
  }

  @Test
  public void directoryStructuresMapToTheirLabels() {
    // The table maps each directory structure's ordinal to the labels 1 to 3.
    int[] labels = DirectoryStructureMapping.$SwitchMap$com$blackbox$plog$pLogs$structure$DirectoryStructure;
    assertEquals(1, labels[DirectoryStructure.FOR_DATE.ordinal()]);
    assertEquals(2, labels[DirectoryStructure.FOR_EVENT.ordinal()]);
    assertEquals(3, labels[DirectoryStructure.SINGLE_FILE_FOR_DAY.ordinal()]);
  }
}
