/*
 * Gathers many unrelated callbacks into one class, with behaviour chosen per call. Each instance
 * holds a kind number, a target and a payload. The interface method that is called casts target
 * and payload to the types its branch needs, so a value of another type throws ClassCastException
 * at that cast. execute, subscribe, d, createTrackInfos, onComplete and create switch on kind,
 * while apply, b, then and reply ignore it. The work covers deleting and loading stored events
 * with their metadata, recording dropped events, zipping files for an emitter, building track-info
 * lists, answering channel replies, completing tasks and creating components.
 */
package app.support.tasks;

import common.ContextBuilder;

import messaging.EventBuilder;
import messaging.RequestDeduplicator;

import trackselection.TrackInfoFactory;

import transport.TransportContext;

import channel.ChannelResult;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import scheduling.Uploader;

import com.google.firebase.FirebaseCommonRegistrar;

import collect.ArrayReadOnlyList;
import collect.ReadOnlyList;
import collect.ReadOnlyListBuilder;

import pigeon.ApiResponse;
import pigeon.ReplyCallback;

import io.sentry.ITransaction;
import io.sentry.J0_2;
import io.sentry.K0_2;
import io.sentry.SentryLevel;
import io.sentry.android.core.B_2;
import io.sentry.b0_2;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.h0_2;
import io.sentry.protocol.User;

import media.StreamGroup;
import media.StreamFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mathutil.MathUtils;

public final class TaskDispatcher
    implements reactive.EmitterSource,
    async.CompletionListener,
    async.Continuation,
    TrackInfoFactory,
    components.ComponentFactory,
    sync.CriticalSection,
    persistence.DatabaseFunction,
    channel.MessageReply,
    b0_2,
    K0_2 {
  /**
   * Chooses the branch in the methods that switch on it; a value with no case of its own falls to
   * that method's default branch.
   */
  public final int kind;
  /**
   * Its meaning depends on method and kind, for example an Uploader, an EventStore, a zip path or
   * a track label.
   */
  public final Object target;
  public final Object payload;

  public TaskDispatcher(Object target, int kind, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Kind 8 deletes the stored events whose ids are in payload; every other kind records
   * dropped-event counts from a HashMap payload. Both branches return null.
   */
  @Override
  public Object execute() {
    switch (kind) {
      case 8:
        {
          persistence.EventStore storage = ((Uploader) target).eventStore;
          // Calling getClass throws NullPointerException here if the store is null, before any
          // other work.
          storage.getClass();
          Iterable ids = (Iterable) payload;
          // An empty id collection runs no statement at all.
          if (ids.iterator().hasNext()) {
            String sql = "DELETE FROM events WHERE _id in " + persistence.EventStore.toIdList(ids);
            storage.getDatabase().compileStatement(sql).execute();
          }
          return null;
        }
      default:
        {
          Uploader uploader = (Uploader) target;
          uploader.getClass();
          // Each entry pairs a key, passed as the last argument, with an Integer count widened to
          // long. An empty map records nothing, and a value that isn't an Integer throws
          // ClassCastException.
          for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) payload).entrySet()) {
            long count = ((Integer) entry.getValue()).intValue();
            uploader.metricsStore.recordDroppedEvent(count, metrics.DropReason.INVALID_PAYLOD, (String) entry.getKey());
          }
          return null;
        }
    }
  }

  /**
   * Loads one batch of persisted events for the requested TransportContext, fills any room left
   * with events of other priorities, then attaches each event's metadata rows; the returned list
   * keeps the order in which events were loaded.
   */
  @Override
  public Object apply(Object input) {
    SQLiteDatabase database = (SQLiteDatabase) input;
    persistence.EventStore store = (persistence.EventStore) target;
    persistence.StoreConfig settings = store.config;
    int limit = settings.loadBatchSize;
    TransportContext request = (TransportContext) payload;
    ArrayList events = store.loadEvents(database, request, limit);
    // Top up the batch with events of the other priorities until the limit is reached
    for (levels.Priority priority : levels.Priority.values()) {
      // Example: with loadBatchSize 100 and 70 events found for the requested priority, the next
      // other priority is asked for at most 30. Once the running total reaches 100, the loop stops
      // before querying further priorities.
      if (priority != request.priority) {
        int size = events.size();
        int remaining = settings.loadBatchSize - size;
        if (remaining <= 0) {
          break;
        }
        // The copied context keeps the request's backend name and extras and changes only the
        // priority.
        ContextBuilder copy = TransportContext.builder();
        copy.setBackendName(request.backendName);
        if (priority == null) {
          throw new NullPointerException("Null priority");
        }
        copy.priority = priority;
        copy.extras = request.extras;
        events.addAll(store.loadEvents(database, copy.build(), remaining));
      }
    }
    HashMap metadataByEvent = new HashMap<>();
    // Produces a clause such as event_id IN (4,7,9) covering every loaded event, with commas only
    // between ids.
    StringBuilder builder = new StringBuilder("event_id IN (");
    for (int i = 0; i < events.size(); i++) {
      builder.append(((persistence.PersistedEvent) events.get(i)).id);
      if (i < events.size() - 1) {
        builder.append(',');
      }
    }
    StringBuilder whereClause = builder.append(')');
    Cursor cursor =
        database.query(
            "event_metadata",
            new String[] {
              "event_id",
              "name",
              "value"
            },
            whereClause.toString(),
            null,
            null,
            null,
            null);
    try {
      while (cursor.moveToNext()) {
        long eventId = cursor.getLong(0);
        // Rows are grouped per event id into a set, so one event can carry several name and value
        // pairs.
        Set values = (Set) metadataByEvent.get(eventId);
        if (values == null) {
          values = new HashSet();
          metadataByEvent.put(eventId, values);
        }
        values.add(new persistence.Metadata(cursor.getString(1), cursor.getString(2)));
      }
    } finally {
      // Closing in finally releases the cursor even if reading a row throws.
      cursor.close();
    }
    // Rebuild every event that has metadata rows so that it carries them
    ListIterator iterator = events.listIterator();
    while (iterator.hasNext()) {
      persistence.PersistedEvent event = (persistence.PersistedEvent) iterator.next();
      if (!metadataByEvent.containsKey(event.id)) {
        continue;
      }
      EventBuilder eventBuilder = event.eventInternal.toBuilder();
      long id = event.id;
      for (persistence.Metadata meta : (Set<persistence.Metadata>) metadataByEvent.get(id)) {
        eventBuilder.addMetadata(meta.name, meta.value);
      }
      transport.EventInternal built = eventBuilder.build();
      iterator.set(new persistence.PersistedEvent(id, event.transportContext, built));
    }
    return events;
  }

  /**
   * Reads the next number from the payload's reader, trying int, then long, then double, and
   * returns the first read that doesn't throw. If the double read also throws, that exception
   * leaves the method.
   */
  @Override
  public Object b() throws java.io.IOException {
    h0_2 reader = (h0_2) payload;
    Object result;
    ((plugin.ValueDeserializer) target).getClass();
    try {
      result = reader.w.nextInt();
    } catch (Exception ignored) {
      try {
        result = reader.w.nextLong();
      } catch (Exception ignoredAgain) {
        result = reader.w.nextDouble();
      }
    }
    return result;
  }

  /**
   * Kind 0 zips the folder in payload into the file at target; any other kind zips a list of files
   * into an existing output path. Results reach the emitter only while it isn't disposed.
   */
  @Override
  public void subscribe(emitter.ValueEmitter callback) {
    switch (kind) {
      case 0:
        {
          String zipPath = (String) target;
          checks.NullChecks.checkParameterNotNull(zipPath, "$zipFile");
          File folder = (File) payload;
          // FileOutputStream creates or truncates the file at zipPath, and try-with-resources
          // closes the chained streams whether zipping succeeds or throws.
          try (ZipOutputStream stream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)))) {
            common.CommonUtils.zipDirectory(stream, folder);
            // A disposed emitter gets nothing, so no value or completion is sent after the
            // subscriber has gone.
            if (!callback.isDisposed()) {
              callback.emitNext(Boolean.TRUE);
              callback.emitComplete();
            }
          } catch (Exception failure) {
            if (callback.isDisposed()) {
              return;
            }
            callback.emitError(failure);
            callback.emitComplete();
          }
          return;
        }
      default:
        {
          String outputPath = (String) target;
          checks.NullChecks.checkParameterNotNull(outputPath, "$outputPath");
          List filesToSend = (List) payload;
          checks.NullChecks.checkParameterNotNull(filesToSend, "$filesToSend");
          File outputFile = new File(outputPath);
          Boolean result;
          // The output file must already exist and the list must be non-empty; otherwise an error
          // is logged and FALSE is emitted without writing an archive.
          if (outputFile.exists() && !filesToSend.isEmpty()) {
            // Opening the stream truncates the existing output file before the entries are
            // written.
            try (ZipOutputStream stream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputPath)))) {
              Iterator files = filesToSend.iterator();
              while (files.hasNext()) {
                File file = (File) files.next();
                // Files that don't exist are skipped without any error.
                if (file.exists()) {
                  String fileName = file.getName();
                  checks.NullChecks.checkExpressionNotNull(fileName, "f.name");
                  // Archives already zipped are not packed again
                  if (text.StringChecks.endsWith(fileName, ".zip", false)) {
                    continue;
                  }
                  // Entries are named by file name alone, so the archive is flat. Two files with
                  // the same name make ZipOutputStream throw a ZipException, which the catch below
                  // handles.
                  ZipEntry entry = new ZipEntry(fileName);
                  // Entry time and size are taken from the source file before its bytes are
                  // written.
                  entry.setTime(file.lastModified());
                  entry.setSize(file.length());
                  common.CommonUtils.zipFile(file, stream, entry);
                }
              }
            } catch (Exception failure) {
              // The failure is printed first and then sent to the emitter if it is still
              // subscribed.
              failure.printStackTrace();
              if (callback.isDisposed()){
                return;
              }
              callback.emitError(failure);
              callback.emitComplete();
            }
            if (callback.isDisposed()){
              return;
            }
            result = Boolean.TRUE;
          } else {
            // This path emits FALSE as a normal value, not an error.
            Log.e("Compress",outputPath.concat(" File doesn't exist or list of files provided is empty."));
            if (callback.isDisposed()){
              return;
            }
            result = Boolean.FALSE;
          }
          callback.emitNext(result);
          callback.emitComplete();
          return;
        }
    }
  }

  /**
   * Kind 25 copies the scope's User and Request into the two AtomicReferences held as target and
   * payload. Kind 28 works with the ITransaction in payload. Other kinds pass target, payload and
   * the scope to SentryFlutterPlugin.a.
   */
  @Override
  public void d(J0_2 scope) {
    switch (kind) {
      case 25:
        {
          User user = scope.b;
          ((AtomicReference) target).set(user);
          io.sentry.protocol.Request request = scope.r;
          ((AtomicReference) payload).set(request);
          return;
        }
      case 28:
        {
          io.sentry.android.core.internal.gestures.f_2 handler = (io.sentry.android.core.internal.gestures.f_2) target;
          ITransaction transaction = (ITransaction) payload;
          handler.getClass();
          // The check and the call run under one monitor, so two callers locking the same object
          // can't both pass the null check before either call.
          synchronized (scope.m) {
            if (scope.a == null) {
              scope.d(transaction);
            } else {
              // When the check finds a value already there, only a DEBUG message naming the
              // transaction is logged.
              handler.x.getLogger()
                  .log(SentryLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
            }
            return;
          }
        }
      default:
        SentryFlutterPlugin.a((String) target, (ChannelResult) payload, scope);
        return;
    }
  }

  /**
   * Holding the deduplicator's lock, removes the entry for the target key from pendingRequests,
   * then returns the task unchanged so the chain continues with it.
   */
  @Override
  public Object then(async.PendingTask task) {
    RequestDeduplicator deduplicator = (RequestDeduplicator) payload;
    String key = (String) target;
    synchronized (deduplicator) {
      deduplicator.pendingRequests.remove(key);
      return task;
    }
  }

  /**
   * Builds one track info per format in the group, with indices[j] as each format's offset: video
   * infos for kind 4, and text infos labelled with target otherwise. indices needs at least
   * group.length entries.
   */
  @Override
  public ArrayReadOnlyList createTrackInfos(int index, StreamGroup group, int[] indices) {
    switch (kind) {
      case 4:
        {
          // payload holds one int per group index; the entry for this index is passed to every
          // video info built below.
          int base = ((int[]) payload)[index];
          trackselection.SelectionParameters config = (trackselection.SelectionParameters) target;
          int viewportWidth = config.viewportWidth;
          int viewportHeight;
          int minArea;
          // Smallest pixel count among the formats that still fill the viewport
          if (viewportWidth != Integer.MAX_VALUE && (viewportHeight = config.viewportHeight) != Integer.MAX_VALUE) {
            minArea = Integer.MAX_VALUE;
            for (int j = 0; j < group.length; j++) {
              StreamFormat format = group.formats[j];
              int width = format.width;
              if (width > 0) {
                int height = format.height;
                if (height > 0) {
                  int boundHeight;
                  int boundWidth;
                  // When orientation may change and the format's orientation differs from the
                  // viewport's, the viewport's width and height are swapped; otherwise they are
                  // used as given.
                  if (config.viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                    boundHeight = viewportWidth;
                    boundWidth = viewportHeight;
                  } else {
                    boundWidth = viewportWidth;
                    boundHeight = viewportHeight;
                  }
                  // The larger cross product decides which side binds, giving the largest size
                  // with the format's aspect that fits the bounds, rounded up. Example: bounds
                  // 1280x720 and a 1920x1080 format give 1382400 on both sides, so fitted is
                  // ceil(1382400/1920) = 720 and the point is 1280x720.
                  int areaA = width * boundHeight;
                  int areaB = height * boundWidth;
                  Point point;
                  if (areaA >= areaB) {
                    int fitted = MathUtils.ceilDivide(areaB, width);
                    point = new Point(boundWidth, fitted);
                  } else {
                    int fitted = MathUtils.ceilDivide(areaA, height);
                    point = new Point(fitted, boundHeight);
                  }
                  int itemArea = width * height;
                  // A format counts when both sides reach 98% of the fitted point, truncated to
                  // int. Example: for a 1280x720 point the thresholds are 1254 and 705, so
                  // 1920x1080 and 1280x720 qualify and minArea ends at 921600, while 640x360
                  // doesn't.
                  if (width >= (int) (point.x * 0.98F)
                      && height >= (int) (point.y * 0.98F)
                      && itemArea < minArea) {
                    minArea = itemArea;
                  }
                }
              }
            }
          } else {
            // With an unbounded viewport dimension there is no limit, so every format below is
            // marked as fitting.
            minArea = Integer.MAX_VALUE;
          }
          ReadOnlyListBuilder builder = ReadOnlyList.builder();
          for (int j = 0; j < group.length; j++) {
            int pixelCount = group.formats[j].getPixelCount();
            // minArea also stays MAX_VALUE when no format qualified above, and then all formats
            // fit. Otherwise a format fits only if its pixel count isn't -1 and is at most
            // minArea.
            boolean fits = minArea == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= minArea;
            int offset = indices[j];
            builder.add(new trackselection.VideoTrackInfo(index, group, j, config, offset, base, fits));
          }
          return builder.build();
        }
      default:
        {
          ReadOnlyListBuilder builder = ReadOnlyList.builder();
          for (int j = 0; j < group.length; j++) {
            int offset = indices[j];
            // config and label are the same for every entry; only the format position and
            // indices[j] change.
            trackselection.SelectionParameters config = (trackselection.SelectionParameters) payload;
            String label = (String) target;
            builder.add(new trackselection.TextTrackInfo(index, group, j, config, offset, label));
          }
          return builder.build();
        }
    }
  }

  /**
   * Passes a channel reply to the ReplyCallback in payload. A list of more than one element
   * becomes an ApiError from its first three elements. A list whose single element is null becomes
   * a null-error, and any other single element is passed to success. A value that isn't a List
   * fails with a connection error built from the target string.
   */
  @Override
  public void reply(Object value) {
    boolean isList = value instanceof List;
    ReplyCallback reply = (ReplyCallback) payload;
    if (isList) {
      List list = (List) value;
      if (list.size() > 1) {
        reply.fail(new pigeon.ApiError((String) list.get(0), (String) list.get(1), list.get(2)));
      } else if (list.get(0) == null) {
        reply.fail(new pigeon.ApiError("null-error", "Flutter api returned null value for non-null return value.", ""));
      } else {
        reply.success((ApiResponse) list.get(0));
      }
    } else {
      reply.fail(common.CommonUtils.createConnectionError((String) target));
    }
  }

  /**
   * Kind 2 finishes the IntentTask with the Intent in payload. Kinds 11 to 20 pass the task and
   * the payload callback to TaskHandlers, using deliverCompletion for 13 and 16 and deliverResult
   * for the others. Any other kind reports the task's outcome to a MethodResult.
   */
  @Override
  public void onComplete(async.PendingTask task) {
    switch (kind) {
      case 2:
        ((messaging.IntentTask) target).finish((Intent) payload);
        return;
      case 11:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverResult(task, callback);
          return;
        }
      case 12:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverResult(task, callback);
          return;
        }
      case 13:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverCompletion(task, callback);
          return;
        }
      case 14:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverResult(task, callback);
          return;
        }
      case 15:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverResult(task, callback);
          return;
        }
      case 16:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverCompletion(task, callback);
          return;
        }
      case 17:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverResult(task, callback);
          return;
        }
      case 18:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverResult(task, callback);
          return;
        }
      case 19:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverResult(task, callback);
          return;
        }
      case 20:
        {
          checks.NullChecks.checkParameterNotNull(task, "task");
          handlers.TaskCallback callback = (handlers.TaskCallback) payload;
          ((handlers.TaskHandlers) target).getClass();
          handlers.TaskHandlers.deliverResult(task, callback);
          return;
        }
      default:
        {
          ((messagingplugin.MessagingPlugin) target).getClass();
          boolean successful = task.isSuccessful();
          plugin.MethodResult result = (plugin.MethodResult) payload;
          // On failure, error gets code firebase_messaging, the exception's message (null when
          // there is no exception) and a details map. In that map the code is always unknown and
          // the message falls back to a fixed text when there is no exception.
          if (successful) {
            result.success(task.getResult());
          } else {
            Throwable error = task.getException();
            String message = error != null ? error.getMessage() : null;
            HashMap details = new HashMap<>();
            details.put("code", "unknown");
            if (error != null) {
              details.put("message", error.getMessage());
            } else {
              details.put("message", "An unknown error has occurred.");
            }
            result.error("firebase_messaging", message, details);
          }
          return;
        }
    }
  }

  /**
   * Kind 6 returns a LibraryVersion named by target, its value read from the app or device
   * according to the v field of payload, with an empty string when the value can't be had. Other
   * kinds run the payload Component's factory inside a trace section named by target.
   */
  @Override
  public Object create(di.ComponentContainer container) {
    switch (kind) {
      case 6:
        {
          Context context = (Context) container.get(Context.class);
          String value;
          switch (((B_2) payload).v) {
            case 10:
              {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                break;
              }
            case 11:
              {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // ApplicationInfo has minSdkVersion only from API 24 (N), so older devices get an
                // empty string.
                value = applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.valueOf(applicationInfo.minSdkVersion) : "";
                break;
              }
            case 12:
              {
                int sdk = Build.VERSION.SDK_INT;
                // Checks run in the order tv, watch, auto, embedded and the first match wins.
                // embedded is checked only on API 26 (O) and above, and a device matching none
                // gets an empty string.
                value =
                    context.getPackageManager().hasSystemFeature("android.hardware.type.television")
                        ? "tv"
                        : context.getPackageManager().hasSystemFeature("android.hardware.type.watch")
                            ? "watch"
                            : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")
                                ? "auto"
                                : sdk >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                break;
              }
            default:
              {
                // A null installer name gives an empty string; otherwise the name is passed
                // through FirebaseCommonRegistrar.a first.
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                value = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
                break;
              }
          }
          return new versions.LibraryVersion((String) target, value);
        }
      default:
        {
          String name = (String) target;
          components.Component delegate = (components.Component) payload;
          try {
            // endSection runs in finally, so trace sections stay balanced even when the factory
            // throws.
            Trace.beginSection(name);
            return delegate.factory.create(container);
          } finally {
            Trace.endSection();
          }
        }
    }
  }

  /**
   * Sets the same three fields as the first constructor, but takes them in payload, target, kind
   * order and requires target to be a String.
   */
  public TaskDispatcher(Object payload, String target, int kind) {
    this.kind = kind;
    this.payload = payload;
    this.target = target;
  }
}
