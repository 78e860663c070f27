/*
 * One callable class whose kind, fixed at construction, picks among six behaviours. The value
 * field is cast to a different type per kind, so a value of the wrong type throws a
 * ClassCastException only when invoke runs.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.util.concurrent.atomic.AtomicLong;

public final class StateProbeAction implements B9.a_2 {
	public final int kind;
	public final Object value;

	public StateProbeAction(int kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	@Override
	public final Object invoke() {
		n9.z_2 unit = n9.z_2.a;
		switch (this.kind) {
			case 0:
			{
				// Kind 0 treats value as the Q9.A_2 scope handed to Q9.C_2.D with a new block.
				Q9.A_2 scope = (Q9.A_2) value;
				PlayerUIKt$rememberWatchPartyUi$refocusControls$1$1$1 block = new PlayerUIKt$rememberWatchPartyUi$refocusControls$1$1$1(2, null);
				Q9.C_2.D(scope, null, null, block, 3);
				return unit;
			}
			case 1:
			{
				// Kind 1 reads the held state and returns it as a String.
				return (String) ((e0.k1_2) value).getValue();
			}
			case 2:
			{
				// Kind 2 passes the current wall-clock time in milliseconds to l on value.
				long nowMs = System.currentTimeMillis();
				((e0.j0_2) (e0.b0_2) value).l(nowMs);
				AppLogger.INSTANCE.getClass();
				return unit;
			}
			case 3:
			{
				String ITEM_PREFIX = PlayerPauseInfoOverlayKt.PAUSE_INFO_ITEM_PREFIX;
				// Kind 3 returns value itself, cast to String.
				return (String) value;
			}
			case 4:
			{
				// Kind 4 returns the result of k() on the e field of value.
				return ((w.Y0_2) value).e.k();
			}
			default:
			{
				// True once at least five minutes have been counted.
				return ((AtomicLong) value).get() >= 300000L;
			}
		}
	}
}
