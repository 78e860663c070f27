// Stand-in for the system TV provider (authority android.media.tv, TvContract), which the host lacks: its channel,
// preview program and Watch Next program tables in SQLite, answering the queries the launcher makes (a table, one row
// by id, a channel's preview programs by ?channel=) and the inserts apps make when they publish (publish() sends what
// installed apps publish, from a data file, through the content resolver: one JSON object per app, its channels, their programs and its Watch Next).
package device

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.tv.TvContract
import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class TvProviderStandIn : ContentProvider() {
    private val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, input_id TEXT, type TEXT, " +
            "display_name TEXT, description TEXT, browsable INTEGER DEFAULT 0, app_link_intent_uri TEXT)")
        execSQL("CREATE TABLE preview_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, channel_id INTEGER, " +
            "title TEXT, short_description TEXT, poster_art_uri TEXT, intent_uri TEXT, type INTEGER, " +
            "last_playback_position_millis INTEGER, duration_millis INTEGER, browsable INTEGER DEFAULT 1)")
        execSQL("CREATE TABLE watch_next_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, title TEXT, " +
            "watch_next_type INTEGER, poster_art_uri TEXT, intent_uri TEXT, last_playback_position_millis INTEGER, " +
            "duration_millis INTEGER, last_engagement_time_utc_millis INTEGER)")
    }

    override fun onCreate() = true

    /** The table a URI names, or null for one the provider doesn't hold. */
    private fun table(uri: Uri): String? =
        uri.pathSegments.firstOrNull()?.takeIf { it == "channel" || it == "preview_program" || it == "watch_next_program" }

    /** The URI's own condition (one row by id, a channel's programs), ANDed with the caller's. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<String>?> {
        val own = mutableListOf<String>()
        val ownArgs = mutableListOf<String>()
        uri.pathSegments.getOrNull(1)?.let { own += "_id = ?"; ownArgs += it }
        if (uri.pathSegments.size == 1) uri.getQueryParameter(TvContract.PARAM_CHANNEL)?.let { own += "channel_id = ?"; ownArgs += it }
        selection?.takeIf { it.isNotBlank() }?.let { own += "($it)" }
        return own.joinToString(" AND ").ifEmpty { null } to (ownArgs + args.orEmpty()).toTypedArray().ifEmpty { null }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? {
        val table = table(uri) ?: return null
        if (uri.pathSegments.size > 2) return null // a channel's logo is a file, which no app published here
        val (where, whereArgs) = where(uri, selection, args)
        return db.query(table, projection, where, whereArgs, null, null, sort)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val table = table(uri)?.takeIf { uri.pathSegments.size == 1 } ?: throw IllegalArgumentException("insert into $uri")
        val id = db.insertOrThrow(table, null, values ?: ContentValues())
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val table = table(uri) ?: return 0
        val (where, whereArgs) = where(uri, selection, args)
        return db.update(table, values, where, whereArgs)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val table = table(uri) ?: return 0
        val (where, whereArgs) = where(uri, selection, args)
        return db.delete(table, where, whereArgs)
    }

    override fun getType(uri: Uri): String? = when (table(uri)) {
        "channel" -> if (uri.pathSegments.size == 1) TvContract.Channels.CONTENT_TYPE else TvContract.Channels.CONTENT_ITEM_TYPE
        "preview_program" -> if (uri.pathSegments.size == 1) TvContract.PreviewPrograms.CONTENT_TYPE else TvContract.PreviewPrograms.CONTENT_ITEM_TYPE
        "watch_next_program" -> if (uri.pathSegments.size == 1) TvContract.WatchNextPrograms.CONTENT_TYPE else TvContract.WatchNextPrograms.CONTENT_ITEM_TYPE
        else -> null
    }

    override fun shutdown() = db.close()

    companion object {
        /**
         * What the apps in [data] publish, inserted through [resolver] as each app would: its channels (a preview channel
         * each), their programs, its Watch Next programs. Returns the apps, by package, with their labels.
         */
        @JvmStatic
        fun publish(resolver: ContentResolver, data: File): Map<String, String> {
            val apps = JSONArray(data.readText())
            val published = LinkedHashMap<String, String>()
            for (i in 0 until apps.length()) {
                val app = apps.getJSONObject(i)
                val pkg = app.getString("package")
                published[pkg] = app.getString("label")
                val channels = app.optJSONArray("channels") ?: JSONArray()
                for (c in 0 until channels.length()) {
                    val channel = channels.getJSONObject(c)
                    val uri = resolver.insert(TvContract.Channels.CONTENT_URI, values(channel, pkg, "programs").apply {
                        put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW)
                    })!!
                    val programs = channel.optJSONArray("programs") ?: JSONArray()
                    for (p in 0 until programs.length()) resolver.insert(TvContract.PreviewPrograms.CONTENT_URI,
                        values(programs.getJSONObject(p), pkg).apply { put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, ContentUris.parseId(uri)) })
                }
                val watchNext = app.optJSONArray("watch_next") ?: JSONArray()
                for (w in 0 until watchNext.length()) resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, values(watchNext.getJSONObject(w), pkg))
            }
            return published
        }

        /** A JSON object's fields (TvContract column names) as a row of [pkg], less the nested [skip] list. */
        private fun values(o: JSONObject, pkg: String, skip: String? = null) = ContentValues().apply {
            put(TvContract.BaseTvColumns.COLUMN_PACKAGE_NAME, pkg)
            for (key in o.keys()) if (key != skip) when (val v = o.get(key)) {
                is Int -> put(key, v)
                is Long -> put(key, v)
                is Boolean -> put(key, if (v) 1 else 0)
                else -> put(key, v.toString())
            }
        }
    }
}
