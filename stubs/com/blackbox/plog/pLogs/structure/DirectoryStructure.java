// Stand-in for the logging library's log-folder layouts.
package com.blackbox.plog.pLogs.structure;

public enum DirectoryStructure {
  FOR_DATE,
  FOR_EVENT,
  SINGLE_FILE_FOR_DAY
}
