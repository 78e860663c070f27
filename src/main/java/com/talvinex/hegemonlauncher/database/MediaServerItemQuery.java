/*
 * Wraps one SQL statement and its arguments as a function over a SQLiteConnection, so the work can
 * be handed to code that supplies the connection later. Every variant binds its parameters the
 * same way and closes the statement in a finally block, even when binding or stepping throws. The
 * variants differ only in how they step the statement and what they return. The fields are set
 * once, and each invoke starts binding afresh from a local index, so one instance can be run more
 * than once.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one statement bound with a leading string argument followed by a list of string arguments.
 * Variant 0 returns the changed row count, 1 returns Unit, 2 maps the rows to media server items and
 * any other variant reads the first column of each row as a string.
 */
public final class MediaServerItemQuery implements Function1 {
    /**
     * Chooses the result shape in invoke: 0, 1 and 2 have their own branches, and every other
     * value, such as 3 or -1, takes the default branch.
     */
    public final int variant;
    public final String sql;
    /**
     * Bound to SQL parameter 1 ahead of the list; a null binds SQL NULL rather than failing.
     */
    public final String firstArgument;
    /**
     * Must be a non-null list of strings, since every branch casts it to List<String> and iterates
     * it; each element fills the next parameter after the first.
     */
    public final List arguments;

    public MediaServerItemQuery(String sql, String firstArgument, List arguments, int variant) {
        this.variant = variant;
        this.sql = sql;
        this.firstArgument = firstArgument;
        this.arguments = arguments;
    }

    @Override
    public final Object invoke(Object obj) {
        // SQLite parameters are 1-based and slot 1 holds firstArgument, so the list starts at 2.
        // For example, firstArgument "a" and arguments ["b", null] bind ?1="a", ?2="b" and
        // ?3=NULL.
        int index = 2;
        switch (this.variant) {
            case 0: {
                SQLiteConnection sqlDatabase = (SQLiteConnection) obj;
                SQLiteStatement statement = sqlDatabase.prepare(sql);
                try {
                    if (firstArgument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, firstArgument);
                    }
                    for (String argument : (List<String>) arguments) {
                        if (argument == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindText(index, argument);
                        }
                        index++;
                    }
                    // Steps once, ignoring whether a row came back, because this branch only needs
                    // the statement's side effects.
                    statement.step();
                    // Reads the change count from the same connection after the step has run and
                    // before the finally block closes the statement.
                    return SQLiteConnectionUtil.getTotalChangedRows(sqlDatabase);
                } finally {
                    statement.close();
                }
            }
            case 1: {
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare(sql);
                try {
                    if (firstArgument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, firstArgument);
                    }
                    for (String argument : (List<String>) arguments) {
                        if (argument == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindText(index, argument);
                        }
                        index++;
                    }
                    statement.step();
                } finally {
                    statement.close();
                }
                // Returned only after the finally block has closed the statement; the boolean from
                // step is dropped.
                return Unit.INSTANCE;
            }
            case 2: {
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare(sql);
                ArrayList arrayList;
                try {
                    if (firstArgument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, firstArgument);
                    }
                    for (String argument : (List<String>) arguments) {
                        if (argument == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindText(index, argument);
                        }
                        index++;
                    }
                    // Columns are looked up by name once, before the first step, so the SELECT may
                    // list them in any order; a missing column throws before any row is read.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverUid");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remoteId");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tmdbId");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imdbId");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rating");
                    int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is4k");
                    int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "poster");
                    int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backdrop");
                    int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo");
                    int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "libraryId");
                    int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "crawledAt");
                    int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "titleNorm");
                    int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tech");
                    arrayList = new ArrayList();
                    // Each step that yields a row adds one entity, so an empty result returns an
                    // empty list, not null.
                    while (statement.step()) {
                        String string = statement.isNull(columnIndexOrThrow) ? null : statement.getText(columnIndexOrThrow);
                        String string2 = statement.isNull(columnIndexOrThrow2) ? null : statement.getText(columnIndexOrThrow2);
                        String string3 = statement.isNull(columnIndexOrThrow3) ? null : statement.getText(columnIndexOrThrow3);
                        // tmdbId, updatedAt, addedAt, is4k and crawledAt are read without a null
                        // check, so a NULL in any of them arrives as 0. The int casts keep only
                        // the low 32 bits of the stored value.
                        int i = (int) statement.getLong(columnIndexOrThrow4);
                        String string4 = statement.isNull(columnIndexOrThrow5) ? null : statement.getText(columnIndexOrThrow5);
                        String string5 = statement.isNull(columnIndexOrThrow6) ? null : statement.getText(columnIndexOrThrow6);
                        long j = statement.getLong(columnIndexOrThrow7);
                        Integer numValueOf;
                        // year stays null when the column is NULL, unlike tmdbId, so a missing
                        // year is not confused with 0.
                        if (statement.isNull(columnIndexOrThrow8)) {
                            numValueOf = null;
                        } else {
                            numValueOf = (int) statement.getLong(columnIndexOrThrow8);
                        }
                        long j2 = statement.getLong(columnIndexOrThrow9);
                        // A NULL rating stays null instead of turning into 0.0.
                        Double dValueOf = statement.isNull(columnIndexOrThrow10) ? null : Double.valueOf(statement.getDouble(columnIndexOrThrow10));
                        // Any nonzero integer counts as true: 1 or 2 gives true and 0 gives false.
                        boolean z = ((int) statement.getLong(columnIndexOrThrow11)) != 0;
                        String string6 = statement.isNull(columnIndexOrThrow12) ? null : statement.getText(columnIndexOrThrow12);
                        String string7 = statement.isNull(columnIndexOrThrow13) ? null : statement.getText(columnIndexOrThrow13);
                        String string8 = statement.isNull(columnIndexOrThrow14) ? null : statement.getText(columnIndexOrThrow14);
                        String string9 = statement.isNull(columnIndexOrThrow15) ? null : statement.getText(columnIndexOrThrow15);
                        long j3 = statement.getLong(columnIndexOrThrow16);
                        String string10 = statement.isNull(columnIndexOrThrow17) ? null : statement.getText(columnIndexOrThrow17);
                        String string11 = statement.isNull(columnIndexOrThrow18) ? null : statement.getText(columnIndexOrThrow18);
                        arrayList.add(new MediaServerItemEntity(string, string2, string3, i, string4, string5, j, numValueOf, j2, dValueOf, z, string6, string7,
                                string8, string9, j3, string10, string11));
                    }
                } finally {
                    statement.close();
                }
                return arrayList;
            }
            default: {
                SQLiteStatement statement = ((SQLiteConnection) obj).prepare(sql);
                ArrayList arrayList;
                try {
                    if (firstArgument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, firstArgument);
                    }
                    for (String argument : (List<String>) arguments) {
                        if (argument == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindText(index, argument);
                        }
                        index++;
                    }
                    arrayList = new ArrayList();
                    while (statement.step()) {
                        // Only the first result column is read, whatever its name; a NULL value
                        // adds a null element to the list.
                        arrayList.add(statement.isNull(0) ? null : statement.getText(0));
                    }
                } finally {
                    statement.close();
                }
                return arrayList;
            }
        }
    }
}
