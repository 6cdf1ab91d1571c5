/*
 * Runs EventStore on an in-memory SQLite database under Robolectric, inserting rows straight into
 * its tables and checking results with SQL. TaskDispatcher is exercised in three roles: deleting
 * sent events, adding dropped-event counts, and loading a batch of events with their metadata.
 */
package app.support.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import levels.Priority;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import persistence.EventStore;
import persistence.PersistedEvent;
import persistence.StoreConfig;
import scheduling.Uploader;
import transport.TransportContext;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
  /**
   * create gives a memory-backed database, and null selects the default cursor factory.
   */
  private final SQLiteDatabase db = SQLiteDatabase.create(null);
  /**
   * A batch size of 3 caps how many events one load returns.
   */
  private final EventStore store = new EventStore(db, new StoreConfig(3));
  /**
   * The same store serves as both the event store and the metrics store.
   */
  private final Uploader uploader = new Uploader(store, store);

  private long insert(String backend, Priority priority, String extras) {
    ContentValues row = new ContentValues();
    row.put("backend_name", backend);
    row.put("priority", priority.ordinal());
    row.put("extras", extras);
    row.put("payload", new byte[] {1});
    // Returns the new row's _id, which serves as the event id.
    return db.insert("events", null, row);
  }

  private long number(String sql, String... args) {
    // Reads the first column of the first result row as a long.
    return DatabaseUtils.longForQuery(db, sql, args);
  }

  @After
  public void close() {
    db.close();
  }

  @Test
  public void deletesTheSentEvents() {
    long first = insert("cct", Priority.DEFAULT, null);
    long kept = insert("cct", Priority.DEFAULT, null);
    long last = insert("cct", Priority.DEFAULT, null);
    // Deletes the first and last rows by id; the second call, with no ids, is expected to delete
    // nothing and not fail.
    new TaskDispatcher(uploader, 8, List.of(first, last)).execute();
    new TaskDispatcher(uploader, 8, List.of()).execute();
    // With one row left, group_concat yields just its id, which parses as a long.
    assertEquals(kept, number("SELECT group_concat(_id) FROM events"));
  }

  @Test
  public void addsDroppedCountsPerLogSource() {
    TaskDispatcher record = new TaskDispatcher(uploader, 0, new HashMap<>(Map.of("a", 2, "b", 3)));
    record.execute();
    // Running the same record twice is expected to double each count, 2 to 4 and 3 to 6.
    record.execute();
    String sql = "SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?";
    // Reasons are stored as their ordinal.
    String reason = String.valueOf(metrics.DropReason.INVALID_PAYLOD.ordinal());
    assertEquals(4, number(sql, "a", reason));
    assertEquals(6, number(sql, "b", reason));
  }

  @Test
  public void loadsABatchToppedUpFromOtherPrioritiesWithItsMetadata() {
    long first = insert("cct", Priority.HIGHEST, null);
    insert("cct", Priority.HIGHEST, "other extras");
    insert("other backend", Priority.HIGHEST, null);
    long second = insert("cct", Priority.HIGHEST, null);
    long third = insert("cct", Priority.DEFAULT, null);
    insert("cct", Priority.DEFAULT, null);
    ContentValues meta = new ContentValues();
    meta.put("event_id", second);
    meta.put("name", "k");
    meta.put("value", "v");
    db.insert("event_metadata", null, meta);

    // Only first and second match this context; the batch of 3 is expected to be filled with the
    // oldest DEFAULT row, third, and to leave out the rows with other extras or another backend.
    TransportContext asked = new TransportContext("cct", Priority.HIGHEST, null);
    List<PersistedEvent> events = (List<PersistedEvent>) new TaskDispatcher(store, 0, asked).apply(db);
    List<Long> ids = new ArrayList<>();
    for (PersistedEvent event : events) {
      ids.add(event.id);
    }
    assertEquals(List.of(first, second, third), ids);
    // An event without metadata rows is expected to carry an empty map, while second carries k=v.
    assertTrue(events.get(0).eventInternal.metadata.isEmpty());
    assertEquals(Map.of("k", "v"), events.get(1).eventInternal.metadata);
  }
}
