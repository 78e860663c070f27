/*
 * Updates the stream-selection fields of the one player_state row picked by content id, when
 * called with an open SQLite connection. The constructor captures all the values. invoke then
 * prepares the UPDATE, binds seven parameters, runs it once, closes the statement and returns
 * Unit.
 */
package com.talvinex.hegemonlauncher.database;

/** @noinspection ALL*/
public final class PlayerStreamUpdate implements kotlin.jvm.functions.Function1 {
  public final String streamUrl;

  public final String streamAddonId;

  public final String streamAddonName;

  public final boolean streamIsCached;

  public final long streamSelectedAt;

  public final long updatedAt;

  public final String contentId;

  public PlayerStreamUpdate(String streamUrl, String streamAddonId, String streamAddonName, boolean streamIsCached, long streamSelectedAt, long
      updatedAt, String contentId) {
    this.streamUrl = streamUrl;
    this.streamAddonId = streamAddonId;
    this.streamAddonName = streamAddonName;
    this.streamIsCached = streamIsCached;
    this.streamSelectedAt = streamSelectedAt;
    this.updatedAt = updatedAt;
    this.contentId = contentId;
  }

  @Override
  public final Object invoke(final Object connection) {
    try {
      // The boolean is stored as 1 or 0 because the column is bound with bindLong.
      int isCached = this.streamIsCached ? 1 : 0;
      final String url = this.streamUrl;
      final String addonId = this.streamAddonId;
      final String addonName = this.streamAddonName;
      final long selectedAt = this.streamSelectedAt;
      final long updated = this.updatedAt;
      final String content = this.contentId;
      // The argument must be an androidx SQLiteConnection. Any other object fails the cast with
      // ClassCastException, which the outer catch rethrows.
      final androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) connection).prepare("\n        UPDATE player_state\n        SET stream_url = ?,\n            stream_addon_id = ?,\n            stream_addon_name = ?,\n            stream_is_cached = ?,\n            stream_selected_at = ?,\n            updated_at = ?\n        WHERE content_id = ?\n        ");
      try {
        if(url == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, url);
        }

        if(addonId == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, addonId);
        }

        if(addonName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, addonName);
        }

        statement.bindLong(4, (long)isCached);
        statement.bindLong(5, selectedAt);
        statement.bindLong(6, updated);
        // A null content id binds NULL, and content_id = NULL is never true, so no row changes.
        if(content == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, content);
        }

        // One step runs the UPDATE. Matching zero rows is not an error, and invoke still returns
        // Unit.
        statement.step();
      } finally {
        // Closing in finally releases the statement even when a bind or the step throws.
        statement.close();
      }

      return kotlin.Unit.INSTANCE;
    } catch (Throwable thrown) {
      // sneakyThrow throws the original throwable itself, so callers see the same exception type.
      // The throw keyword here only ends the method for the compiler.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions from the statement without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
