/*
 * Tracks intents still being handled; finish removes one and ignores intents not in the set.
 */
package messaging;

import android.content.Intent;
import java.util.HashSet;
import java.util.Set;

public final class IntentTask {
  /** The intents still being handled. */
  public final Set<Intent> pending = new HashSet<>();

  public void finish(Intent intent) {
    pending.remove(intent);
  }
}
