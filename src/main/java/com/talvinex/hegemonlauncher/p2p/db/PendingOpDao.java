/*
 * Contract for storing pending operations, which are added, counted by kind, rescheduled and
 * removed. Every call takes a continuation last and returns Object.
 */
package com.talvinex.hegemonlauncher.p2p.db;

public interface PendingOpDao {
    Object listAll(t9.c_2 continuation);

    Object deleteById(long id, t9.c_2 continuation);

    Object countByKind(int kind, int targetKind, t9.c_2 continuation);

    Object insert(PendingOpEntity entity, r9.c_2 continuation);

    Object reschedule(long id, int attempts, long notBeforeMillis, r9.c_2 continuation);
}
