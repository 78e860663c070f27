/*
 * Wraps a Function0 so that calling it runs the wrapped action once and returns
 * kotlin.Unit.INSTANCE. The kind value picks a branch, but every branch ends the same way.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class DelegatingAction implements kotlin.jvm.functions.Function0 {
	public final int kind;
	public final kotlin.jvm.functions.Function0 action;

	public DelegatingAction(int kind, kotlin.jvm.functions.Function0 action) {
		this.kind = kind;
		this.action = action;
	}

	@Override
	public final Object invoke() {
		// Every kind runs action exactly once and discards its result, including values outside 0
		// to 2, which fall into default. Kinds 2 and above touch AppLogger.INSTANCE before running
		// the action.
		switch (this.kind) {
			case 0:
				action.invoke();
				return kotlin.Unit.INSTANCE;
			case 1:
				action.invoke();
				return kotlin.Unit.INSTANCE;
			case 2:
				AppLogger.INSTANCE.getClass();
				action.invoke();
				return kotlin.Unit.INSTANCE;
			default:
			{
				AppLogger.INSTANCE.getClass();
				action.invoke();
				return kotlin.Unit.INSTANCE;
			}
		}
	}
}
