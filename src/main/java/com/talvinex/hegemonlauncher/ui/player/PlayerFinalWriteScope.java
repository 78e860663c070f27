package com.talvinex.hegemonlauncher.ui.player;

import Q9.z0_2;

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
		z0_2 job = Q9.C_2.f();
		X9.e_2 dispatcher = Q9.N_2.a;
		// Built once in the static initializer. getScope always returns this same scope.
		scope = Q9.C_2.c(G6.B_2.c(job, X9.d_2.w));
	}
}
