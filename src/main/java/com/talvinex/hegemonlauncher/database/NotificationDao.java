/*
 * Declares notification storage operations, each suspending through a Kotlin Continuation, plus
 * observeAll, which returns a Kotlin Flow instead.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface NotificationDao {
    Object insert(NotificationEntity notificationEntity, Continuation continuation);

    Flow observeAll();

    Object getAll(Continuation continuation);

    Object markAsRead(String id, Continuation continuation);

    Object markAsDismissed(String id, Continuation continuation);

    Object deleteAll(Continuation continuation);
}
