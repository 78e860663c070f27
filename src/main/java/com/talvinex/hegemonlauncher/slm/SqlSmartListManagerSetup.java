package com.talvinex.hegemonlauncher.slm;

import android.database.sqlite.SQLiteDatabase;

import B9.Function1;
import n9.Unit;

public final class SqlSmartListManagerSetup implements Function1 {
    public final int kind;
    public final SqlSmartListManager manager;

    /**
     * The manager comes first and the kind second, the reverse of the field order.
     */
    public SqlSmartListManagerSetup(SqlSmartListManager sqlSmartListManager, int i) {
        this.kind = i;
        this.manager = sqlSmartListManager;
    }

    @Override // B9.Function1
    public final Object invoke(Object obj) {
        // kind 0 deletes everything and any other value runs getAll. The result is always Unit, so
        // nothing is returned.
        switch (this.kind) {
            case 0:
                SqlSmartListManager.deleteAll(this.manager, (SQLiteDatabase) obj);
                return Unit.INSTANCE;
            default:
                SqlSmartListManager.getAll(this.manager, (SQLiteDatabase) obj);
                return Unit.INSTANCE;
        }
    }
}
