package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The expected type of value depends on kind. A mismatch throws ClassCastException when invoke is
 * called.
 */
public final class StateProbeAction implements kotlin.jvm.functions.Function0 {
	public final int kind;
	public final Object value;

	public StateProbeAction(int kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	@Override
	public final Object invoke() {
		kotlin.Unit unit = kotlin.Unit.INSTANCE;
		// Kinds 0 and 2 return kotlin.Unit.INSTANCE. Kinds 1, 3 and 4 return the value they read. Any other
		// kind returns a Boolean.
		switch (this.kind) {
			case 0:
			{
				kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) value;
				PlayerUIKt$rememberWatchPartyUi$refocusControls$1$1$1 block = new PlayerUIKt$rememberWatchPartyUi$refocusControls$1$1$1(2, null);
				kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
				return unit;
			}
			case 1:
			{
				return (String) ((e0.k1_2) value).getValue();
			}
			case 2:
			{
				// Wall-clock time, so the stored value can jump if the device clock changes.
				long nowMs = System.currentTimeMillis();
				((e0.j0_2) (androidx.compose.runtime.MutableLongState) value).l(nowMs);
				AppLogger.INSTANCE.getClass();
				return unit;
			}
			case 3:
			{
				String ITEM_PREFIX = PlayerPauseInfoOverlayKt.PAUSE_INFO_ITEM_PREFIX;
				return (String) value;
			}
			case 4:
			{
				return ((w.Y0_2) value).e.k();
			}
			// 300000 = 5 × 60 × 1000. Exactly 300000 already counts as reached.
			default:
			{
				// True once at least five minutes have been counted.
				return ((AtomicLong) value).get() >= 300000L;
			}
		}
	}
}
