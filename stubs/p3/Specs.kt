// Replacement for the transport runtime's SQLite event store (outside code).
package p3

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64

fun interface e_2 {
    fun apply(o: Any?): Any?
}

class b_2(@JvmField val a: Long, @JvmField val b: j3.b_2, @JvmField val c: j3.a_2)

data class f_2(@JvmField val a: String, @JvmField val b: String)

/**
 * The transport runtime's schema helper turns foreign keys on when it configures the database;
 * this one does not, so SQLite's default leaves the ON DELETE CASCADE clauses inert.
 */
class g_2(context: Context?, name: String?, @JvmField val Z: j3.c_2) : SQLiteOpenHelper(context, name, null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, " +
                "priority INTEGER NOT NULL, extras TEXT, UNIQUE (backend_name, priority, extras))",
        )
        db.execSQL(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES transport_contexts (_id) " +
                "ON DELETE CASCADE, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, " +
                "payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, inline BOOLEAN NOT NULL DEFAULT 1)",
        )
        db.execSQL(
            "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL REFERENCES events (_id) " +
                "ON DELETE CASCADE, name TEXT NOT NULL, value TEXT NOT NULL)",
        )
    }

    /**
     * Where the transport runtime migrates the schema step by step, this drops every stored event
     * and context.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (t in arrayOf("event_metadata", "events", "transport_contexts")) db.execSQL("DROP TABLE IF EXISTS $t")
        onCreate(db)
    }

    // Runs fn on the database in one transaction.
    fun e(fn: e_2): Any? {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val r = fn.apply(db)
            db.setTransactionSuccessful()
            return r
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        @JvmField val a0 = g3.b_2("proto")

        // The context's id (extras are kept as Base64 without wrapping), or null.
        @JvmStatic
        fun b(db: SQLiteDatabase, t: j3.b_2): Long? {
            val args = arrayListOf(t.a, t.c.toString())
            var where = "backend_name = ? AND priority = ? AND extras "
            if (t.b == null) {
                where += "IS NULL"
            } else {
                where += "= ?"
                args.add(Base64.encodeToString(t.b, Base64.NO_WRAP))
            }
            val c = db.query("transport_contexts", arrayOf("_id"), where, args.toTypedArray(), null, null, null)
            return j(c) { if (c.moveToNext()) c.getLong(0) else null } as Long?
        }

        @JvmStatic
        fun j(cursor: Cursor, fn: e_2): Any? = try {
            fn.apply(cursor)
        } finally {
            cursor.close()
        }
    }
}
