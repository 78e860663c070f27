/*
 * Exposes one scope for the whole process. It is created once when the class initialises and is
 * never cancelled by this code.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlinx.coroutines.CompletableJob;

// Standalone coroutine scope used for the player's final writes.
final class PlayerFinalWriteScope {
	private static final kotlinx.coroutines.CoroutineScope scope;
	public static final PlayerFinalWriteScope INSTANCE;
	private PlayerFinalWriteScope() {}
	public static kotlinx.coroutines.CoroutineScope getScope() {
		return scope;
	}
	static {
		INSTANCE = new PlayerFinalWriteScope();
		// A SupervisorJob with a null parent is tied to no other job: a failing child does not
		// cancel its siblings or the scope, and cancelling a screen's scope does not stop work
		// started here.
		CompletableJob job = kotlinx.coroutines.SupervisorKt.SupervisorJob(null);
		// Work runs on Dispatchers.IO, the pool meant for blocking I/O.
		kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
		scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(job.plus(dispatcher));
	}
}
