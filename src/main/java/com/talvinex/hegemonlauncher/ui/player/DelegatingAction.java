package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Every kind runs action exactly once. Kinds other than 0 and 1, including negative ones, only add
 * the AppLogger call first.
 */
public final class DelegatingAction implements B9.a_2 {
	public final int kind;
	public final B9.a_2 action;

	public DelegatingAction(int kind, B9.a_2 action) {
		this.kind = kind;
		this.action = action;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				action.invoke();
				return n9.z_2.a;
			case 1:
				action.invoke();
				return n9.z_2.a;
			case 2:
				AppLogger.INSTANCE.getClass();
				action.invoke();
				return n9.z_2.a;
			default:
			{
				AppLogger.INSTANCE.getClass();
				action.invoke();
				return n9.z_2.a;
			}
		}
	}
}
