/*
 * Declares storage for share connections: one observable flow over every row, plus lookup, insert
 * and delete operations that take a continuation.
 */
package com.talvinex.hegemonlauncher.fileshare.db;

import M3.ObservableFlow;

import r9.Continuation;

import t9.SuspendLambda;

public interface ShareConnectionDao {

    ObservableFlow observeAll();

    Object findById(String id, Continuation continuation);

    Object deleteAll(SuspendLambda continuation);

    Object insert(ShareConnectionEntity connection, SuspendLambda continuation);

    Object deleteById(String id, SuspendLambda continuation);
}
