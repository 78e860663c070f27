/*
 * A process-wide state machine for the pause info panel, with three levels: CONTROLS, CAST and
 * DETAIL. The level and the selected row live in MutableStateFlows that observers can collect. The
 * rowsReadyFor field gates the move into DETAIL. The usual order is selectRow, then
 * setRowsReadyFor, then showDetailIfRowsReady. The goBack and reset methods unwind the levels.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlin.enums.EnumEntriesKt;

import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@SuppressWarnings("all")
public final class PauseInfoPanelState {
	public static final PauseInfoPanelState INSTANCE;
	private static final MutableStateFlow<Level> level;
	private static final MutableStateFlow<Integer> selectedFlow;
	/**
	 * Holds the row index whose rows are ready; -1 means no row is. It is volatile so a write from
	 * one thread is visible to reads on another.
	 */
	private static volatile int rowsReadyFor = -1;
	public static final String RETURN_FOCUS_ID = "player_info_btn";
	public static final int $stable;
	private PauseInfoPanelState() {}
	/**
	 * The panel counts as open at both CAST and DETAIL.
	 */
	public static final boolean isPanelOpen() {
		return level.getValue() != Level.CONTROLS;
	}
	/**
	 * Steps back one level. It returns false only at CONTROLS, so the caller can handle back
	 * itself. Leaving CAST also resets the selection to row 0.
	 */
	public static final boolean goBack() {
		switch (PauseInfoPanelState.level.getValue()) {
			case CONTROLS:
				return false;
			case CAST:
				selectedFlow.setValue(0);
				level.setValue(Level.CONTROLS);
				return true;
			case DETAIL:
				level.setValue(Level.CAST);
				return true;
			default:
				throw new NoWhenBranchMatchedException();
		}
	}
	/**
	 * Selecting a row always ends at CAST, and a selection made while in DETAIL drops back to
	 * CAST.
	 */
	public static final void selectRow(final int index) {
		selectedFlow.setValue(Integer.valueOf(index));
		if (level.getValue() != Level.CAST) {
			level.setValue(Level.CAST);
		}
	}
	/**
	 * Moves to DETAIL only from CAST and only when the rows are ready for this index. Example:
	 * after selectRow(3) and setRowsReadyFor(3), a call with 3 moves to DETAIL. If rowsReadyFor is
	 * 2, the level stays at CAST.
	 */
	public static final void showDetailIfRowsReady(final int index) {
		if (level.getValue() == Level.CAST && rowsReadyFor == index) {
			level.setValue(Level.DETAIL);
		}
	}
	/**
	 * Restores all three startup values: CONTROLS, row 0 and -1.
	 */
	public static final void reset() {
		level.setValue(Level.CONTROLS);
		selectedFlow.setValue(0);
		rowsReadyFor = -1;
	}
	public enum Level {
		CONTROLS, CAST, DETAIL;

		private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
	}
	static {
		INSTANCE = new PauseInfoPanelState();
		level = StateFlowKt.MutableStateFlow(Level.CONTROLS);
		selectedFlow = StateFlowKt.MutableStateFlow(0);
		$stable = 8;
	}
	public static final MutableStateFlow<Level> getLevel() {
		return level;
	}
	public static final MutableStateFlow<Integer> getSelectedFlow() {
		return selectedFlow;
	}
	public static final int getRowsReadyFor() {
		return rowsReadyFor;
	}
	public static final void setRowsReadyFor(int index) {
		rowsReadyFor = index;
	}
	public static final int getSelectedIndex() {
		return selectedFlow.getValue().intValue();
	}
}
