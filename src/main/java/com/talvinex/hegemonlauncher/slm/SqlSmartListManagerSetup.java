package com.talvinex.hegemonlauncher.slm;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SqlSmartListManagerSetup implements Function1<Object, Object> {
    public final int kind;
    public final SqlSmartListManager manager;

    /**
     * The manager comes first and the kind second, the reverse of the field order.
     */
    public SqlSmartListManagerSetup(SqlSmartListManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object obj) {
        // kind 0 loads all stored lists into the manager and any other value clears every list's
        // items. The result is always Unit, so nothing is returned.
        switch (this.kind) {
            case 0:
                SqlSmartListManager.loadAllState(this.manager, (SQLiteDatabase) obj);
                return Unit.INSTANCE;
            default:
                SqlSmartListManager.clearAllItems(this.manager, (SQLiteDatabase) obj);
                return Unit.INSTANCE;
        }
    }
}
