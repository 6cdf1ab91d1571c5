/*
 * Builds, once at class load, a table mapping each DirectoryStructure ordinal to case number 1, 2
 * or 3 for FOR_DATE, FOR_EVENT and SINGLE_FILE_FOR_DAY; the slot of any other constant stays 0.
 */
package app.support.tasks;

import com.blackbox.plog.pLogs.structure.DirectoryStructure;

abstract public class DirectoryStructureMapping {
  // Maps each DirectoryStructure ordinal to its switch case label
  public static final int[] $SwitchMap$com$blackbox$plog$pLogs$structure$DirectoryStructure;

  static {
    int[] labels = new int[DirectoryStructure.values().length];
    labels[DirectoryStructure.FOR_DATE.ordinal()] = 1;
    labels[DirectoryStructure.FOR_EVENT.ordinal()] = 2;
    labels[DirectoryStructure.SINGLE_FILE_FOR_DAY.ordinal()] = 3;
    $SwitchMap$com$blackbox$plog$pLogs$structure$DirectoryStructure = labels;
  }
}
