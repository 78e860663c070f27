/*
 * Turns the callback-driven updater into a call that takes a continuation. Three listeners are
 * attached first: success passes the result to resumeWith, failure passes the exception through
 * V6_2.a to resumeWith, and the third calls n(null). Only after that is updater.l() called, and
 * the value of cancellable.t() is returned.
 */
package com.talvinex.hegemonlauncher.p2p.backup;

import G6.E_2;

import I6.V6_2;

import M6.a_2;
import M6.c_2;
import M6.d_2;
import M6.f_2;
import M6.g_2;
import M6.j;

import Q9.k_2;

/** Suspends until the task completes, resuming with its result, its failure or a cancellation. */
public final class SeedBackupKt {
    public static final Object awaitSeedBackup(j updater, t9.c_2 continuation) {
        k_2 cancellable = new k_2(
                1, E_2.d(continuation));
        cancellable.u();
        d_2 successListener = result -> cancellable.resumeWith(result);
        updater.b(f_2.a, successListener);
        updater.a(new c_2() {
            @Override public final void H(Exception e) { cancellable.resumeWith(V6_2.a(e)); }
        });
        updater.b.j(new g_2(f_2.a, new a_2() {
            @Override public final void q() { cancellable.n(null); }
        }));
        updater.l();
        return cancellable.t();
    }
}
