/*
 * Tests TaskDispatcher as a continuation, a completion listener and a component factory: dropping
 * a finished request, finishing an intent, passing a task outcome to a callback or method result,
 * reading library version strings from the app, and creating a component. A record gives finished
 * tasks with a fixed outcome.
 */
package app.support.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import async.PendingTask;
import components.Component;
import handlers.TaskCallback;
import handlers.TaskHandlers;
import io.sentry.android.core.B_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import messaging.IntentTask;
import messaging.RequestDeduplicator;
import messagingplugin.MessagingPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import plugin.MethodResult;
import versions.LibraryVersion;

@RunWith(RobolectricTestRunner.class)
public class TaskComponentTest {
  /**
   * The record's accessors share PendingTask's method names, so the record implements it with no
   * body.
   */
  record FinishedTask(boolean isSuccessful, Object getResult, Exception getException)
      implements PendingTask {}

  private final FinishedTask done = new FinishedTask(true, "result", null);
  private final Exception boom = new Exception("boom");
  private final FinishedTask failed = new FinishedTask(false, null, boom);

  @Test
  public void dropsTheFinishedRequest() {
    RequestDeduplicator deduplicator = new RequestDeduplicator();
    deduplicator.pendingRequests.put("a", done);
    deduplicator.pendingRequests.put("b", failed);
    // then is expected to return the very task it was given and to remove only key a.
    assertSame(done, new TaskDispatcher("a", 0, deduplicator).then(done));
    assertEquals(Set.of("b"), deduplicator.pendingRequests.keySet());
  }

  @Test
  public void finishesTheIntent() {
    IntentTask task = new IntentTask();
    Intent intent = new Intent("a");
    Intent other = new Intent("b");
    task.pending.addAll(Set.of(intent, other));
    // Completion is expected to remove just this intent from the pending set.
    new TaskDispatcher(task, 2, intent).onComplete(done);
    assertEquals(Set.of(other), task.pending);
  }

  @Test
  public void passesTheTaskOutcomeToTheCallback() {
    List<Object> got = new ArrayList<>();
    TaskCallback callback = new TaskCallback() {
      public void success(Object result) {
        got.add(result);
      }

      public void error(Throwable error) {
        got.add(error);
      }
    };
    TaskHandlers handlers = new TaskHandlers();
    // With 11 the callback is expected to get the result or the exception; with 13 and 16, a
    // success gives null, as TaskHandlers.deliverCompletion does.
    new TaskDispatcher(handlers, 11, callback).onComplete(done);
    new TaskDispatcher(handlers, 11, callback).onComplete(failed);
    new TaskDispatcher(handlers, 13, callback).onComplete(done);
    new TaskDispatcher(handlers, 16, callback).onComplete(failed);
    // Arrays.asList is used because List.of rejects the null.
    assertEquals(Arrays.asList("result", boom, null, boom), got);
  }

  @Test
  public void answersTheMethodCall() {
    List<Object> got = new ArrayList<>();
    MethodResult result = new MethodResult() {
      public void success(Object value) {
        got.add(value);
      }

      public void error(String code, String message, Object details) {
        got.add(Arrays.asList(code, message, details));
      }
    };
    TaskDispatcher answer = new TaskDispatcher(new MessagingPlugin(), 0, result);
    // Success is expected to pass the result; a failure is expected as an error with the plug-in's
    // code, the exception message, and details holding code unknown and that same message.
    answer.onComplete(done);
    answer.onComplete(failed);
    // Without an exception, the message is expected to be null and the details to carry a default
    // unknown-error message.
    answer.onComplete(new FinishedTask(false, null, null));
    assertEquals(List.of("result",
        Arrays.asList("firebase_messaging", "boom", Map.of("code", "unknown", "message", "boom")),
        Arrays.asList("firebase_messaging", null,
            Map.of("code", "unknown", "message", "An unknown error has occurred."))), got);
  }

  private static String version(Context context, int v) {
    // The container hands back the context for any type asked for; the result is expected to be a
    // LibraryVersion named lib.
    LibraryVersion version = (LibraryVersion) new TaskDispatcher("lib", 6, new B_2(v)).create(type -> context);
    assertEquals("lib", version.name);
    return version.version;
  }

  @Test
  public void readsLibraryVersionsFromTheApp() {
    Context context = RuntimeEnvironment.getApplication();
    ApplicationInfo info = context.getApplicationInfo();
    info.targetSdkVersion = 34;
    info.minSdkVersion = 24;
    // Expected versions: 10 gives the target SDK, 11 the minimum SDK, 12 watch only with that
    // system feature, and 0 the installer name; each is empty when its value is absent.
    assertEquals("34", version(context, 10));
    assertEquals("24", version(context, 11));
    assertEquals("", version(context, 12));
    assertEquals("", version(context, 0));
    shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
    context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.a b/c");
    assertEquals("watch", version(context, 12));
    // Spaces and slashes in the installer name are expected as underscores.
    assertEquals("com.a_b_c", version(context, 0));
  }

  @Test
  public void createsTheComponentInsideATrace() {
    Component component = new Component(container -> "made");
    // The factory ignores its container, so passing null is enough here.
    assertEquals("made", new TaskDispatcher(component, "trace", 0).create(null));
  }
}
