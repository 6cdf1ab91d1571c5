/*
 * Static helpers that write files into a zip stream, recursing through folders, and that build the
 * error for a failed channel connection.
 */
package common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CommonUtils {
  private CommonUtils() {}

  /** Zips every file under the folder, each entry named by its path relative to the folder. */
  public static void zipDirectory(ZipOutputStream stream, File folder) throws IOException {
    // An empty prefix gives top-level files bare names such as a.txt, and nested ones names such
    // as day/b.txt.
    zipTree(stream, folder, "");
  }

  private static void zipTree(ZipOutputStream stream, File folder, String prefix) throws IOException {
    for (File file : folder.listFiles()) {
      String name = prefix + file.getName();
      if (file.isDirectory()) {
        zipTree(stream, file, name + "/");
      } else {
        zipFile(file, stream, new ZipEntry(name));
      }
    }
  }

  public static void zipFile(File file, ZipOutputStream stream, ZipEntry entry) throws IOException {
    stream.putNextEntry(entry);
    try (InputStream input = new FileInputStream(file)) {
      input.transferTo(stream);
    }
    // Ends this entry but leaves the zip stream open for the caller's next entry.
    stream.closeEntry();
  }

  /**
   * The details are an empty string, and the message quotes the channel name.
   */
  public static pigeon.ApiError createConnectionError(String channelName) {
    return new pigeon.ApiError(
        "channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
  }
}
