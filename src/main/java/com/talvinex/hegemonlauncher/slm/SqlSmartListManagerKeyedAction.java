/*
 * Packages one of two deletions as a Kotlin one-argument function run against an SQLite database.
 * Kind 0 calls SqlSmartListManager.deleteList and any other kind calls deleteListItems, both with
 * the stored listId and manager.
 */
package com.talvinex.hegemonlauncher.slm;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SqlSmartListManagerKeyedAction implements Function1<Object, Object> {
    public final int kind;
    public final String listId;
    public final SqlSmartListManager manager;

    public SqlSmartListManagerKeyedAction(String listId, SqlSmartListManager manager, int kind) {
        this.kind = kind;
        this.listId = listId;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an SQLiteDatabase; anything else throws ClassCastException before
        // any deletion runs.
        SQLiteDatabase database = (SQLiteDatabase) obj;
        switch (this.kind) {
            case 0:
                SqlSmartListManager.deleteList(this.listId, this.manager, database);
                break;
            default:
                SqlSmartListManager.deleteListItems(this.listId, this.manager, database);
                break;
        }
        // Returns Unit because the function is run only for its effect on the database.
        return Unit.INSTANCE;
    }
}
