/*
 * Keeps outgoing events, their name/value metadata and per-source drop counts in three SQLite
 * tables, which the constructor creates if they are absent. Event rows are keyed by backend name,
 * priority ordinal and optional extras. loadEvents reads one batch back for such a context, oldest
 * first, and recordDroppedEvent adds to a running count per log source and reason.
 */
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringJoiner;
import transport.EventInternal;
import transport.TransportContext;

/** Events waiting to be sent, their metadata, and the count of events dropped, kept in SQLite. */
public final class EventStore {
  public final StoreConfig config;
  private final SQLiteDatabase database;

  public EventStore(SQLiteDatabase database, StoreConfig config) {
    this.database = database;
    this.config = config;
    // IF NOT EXISTS keeps the existing tables and their rows when a store is opened on the same
    // database again.
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
            + " priority INTEGER NOT NULL, extras TEXT, payload BLOB NOT NULL)");
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS event_metadata (event_id INTEGER NOT NULL, name TEXT NOT NULL,"
            + " value TEXT NOT NULL)");
    // The composite key allows one row per log source and reason, and the upsert below relies on
    // it.
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS log_event_dropped (log_source TEXT NOT NULL, reason INTEGER"
            + " NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
  }

  public SQLiteDatabase getDatabase() {
    return database;
  }

  /** "(1,2,3)" for the ids 1, 2 and 3. */
  public static String toIdList(Iterable ids) {
    // An empty iterable gives "()".
    StringJoiner list = new StringJoiner(",", "(", ")");
    for (Object id : ids) {
      list.add(String.valueOf(id));
    }
    return list.toString();
  }

  /** Adds count to the events dropped from this log source for this reason. */
  public void recordDroppedEvent(long count, metrics.DropReason reason, String logSource) {
    // The insert conflicts with an existing (log_source, reason) row and then adds the new count
    // to it, so recording 2 twice for one source leaves 4.
    database.execSQL(
        "INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason)"
            + " DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
        new Object[] {logSource, reason.ordinal(), count});
  }

  /** At most limit events of the context's backend, priority and extras, oldest first. */
  public ArrayList<PersistedEvent> loadEvents(SQLiteDatabase db, TransportContext context, int limit) {
    String where = "backend_name = ? AND priority = ? AND extras ";
    String[] args;
    // In SQL, = never matches NULL, so null extras need IS NULL and one argument fewer.
    if (context.extras == null) {
      where += "IS NULL";
      args = new String[] {context.backendName, String.valueOf(context.priority.ordinal())};
    } else {
      where += "= ?";
      args = new String[] {context.backendName, String.valueOf(context.priority.ordinal()), context.extras};
    }
    ArrayList<PersistedEvent> events = new ArrayList<>();
    // Rows come ordered by _id ascending, which is insertion order, and are capped at limit.
    try (Cursor cursor =
        db.query("events", new String[] {"_id", "payload"}, where, args, null, null, "_id",
            String.valueOf(limit))) {
      while (cursor.moveToNext()) {
        // Metadata is left empty here.
        EventInternal event = new EventInternal(cursor.getBlob(1), new HashMap<>());
        events.add(new PersistedEvent(cursor.getLong(0), context, event));
      }
    }
    return events;
  }
}
