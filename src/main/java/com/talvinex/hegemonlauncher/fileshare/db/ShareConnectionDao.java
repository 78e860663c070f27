package com.talvinex.hegemonlauncher.fileshare.db;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Access to share_connections rows. The suspending methods return their results through the
 * continuation argument.
 */
public interface ShareConnectionDao {

    ObservableFlow observeAll();

    Object findById(String id, Continuation continuation);

    Object deleteAll(SuspendLambda continuation);

    Object insert(ShareConnectionEntity connection, SuspendLambda continuation);

    Object deleteById(String id, SuspendLambda continuation);
}
