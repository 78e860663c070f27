package com.talvinex.hegemonlauncher.ui.player;

import kotlin.enums.EnumEntriesKt;

import T9.w0_2;

/**
 * Three-level panel stack: CONTROLS, then CAST, then DETAIL. goBack steps down one level and
 * returns false only at CONTROLS.
 */
@SuppressWarnings("all")
public final class PauseInfoPanelState {
	public static final PauseInfoPanelState INSTANCE;
	private static final T9.d0_2 level;
	private static final T9.d0_2 selectedFlow;
	/**
	 * volatile, so writes are visible to other threads. -1 means no row is ready, and it matches
	 * no non-negative index.
	 */
	private static volatile int rowsReadyFor = -1;
	public static final String RETURN_FOCUS_ID = "player_info_btn";
	public static final int $stable;
	private PauseInfoPanelState() {}
	public static final boolean isPanelOpen() {
		return ((w0_2) level).getValue() != Level.CONTROLS;
	}
	public static final boolean goBack() {
		switch ((Level) ((w0_2) PauseInfoPanelState.level).getValue()) {
			case CONTROLS:
				return false;
			// Leaving CAST also resets the selected row to 0, before the level changes.
			case CAST:
				((w0_2) selectedFlow).j(null, 0);
				((w0_2) level).i(Level.CONTROLS);
				return true;
			// Going back from DETAIL keeps the selected row.
			case DETAIL:
				((w0_2) level).i(Level.CAST);
				return true;
			default:
				throw new A7.J_2(false);
		}
	}
	public static final void selectRow(final int index) {
		((w0_2) selectedFlow).j(null, Integer.valueOf(index));
		// Selecting a row always ends in CAST, including from DETAIL.
		if ((Level) ((w0_2) level).getValue() != Level.CAST) {
			((w0_2) level).i(Level.CAST);
		}
	}
	public static final void showDetailIfRowsReady(final int index) {
		// DETAIL opens only from CAST, and only when rowsReadyFor equals this exact index.
		if ((Level) ((w0_2) level).getValue() == Level.CAST && rowsReadyFor == index) {
			((w0_2) level).i(Level.DETAIL);
		}
	}
	public static final void reset() {
		((w0_2) level).i(Level.CONTROLS);
		((w0_2) selectedFlow).j(null, 0);
		rowsReadyFor = -1;
	}
	public enum Level {
		CONTROLS, CAST, DETAIL;

		private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
	}
	static {
		INSTANCE = new PauseInfoPanelState();
		level = T9.t_2.c(Level.CONTROLS);
		selectedFlow = T9.t_2.c(0);
		$stable = 8;
	}
	public static final T9.d0_2 getLevel() {
		return level;
	}
	public static final T9.d0_2 getSelectedFlow() {
		return selectedFlow;
	}
	public static final int getRowsReadyFor() {
		return rowsReadyFor;
	}
	public static final void setRowsReadyFor(int i) {
		rowsReadyFor = i;
	}
	public static final int getSelectedIndex() {
		return ((Number) ((w0_2) selectedFlow).getValue()).intValue();
	}
}
