/*
 * Handles one press in a three-step calibration whose direction, step, times, text, offset and job
 * all live in state holders shared with the overlay. Each press samples a time from
 * positionProvider and then branches on the current CalibrationStep. The first two steps store the
 * sample as the reference time or the subtitle time, depending on direction. The second step also
 * computes the offset and passes it, with onApply and onCancel, to Q9.C_2.D, and stores the
 * returned value in jobState. The third step calls c(null) on that value and clears every holder,
 * so the next press starts over.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.util.Objects;

/**
 * OK press during subtitle sync calibration: records the first and second mark, then computes and
 * applies the offset; once completed, a further press resets the calibration.
 */

public final class SyncCalibrationAction implements B9.a_2 {
    /**
     * Called once per press, and its Number result is read as a long. That long is the time
     * recorded for the current mark.
     */
    public final B9.a_2 positionProvider;
    /**
     * The subtitle text seen for this press. A null value is recorded as "No subtitle was
     * visible".
     */
    public final String subtitleText;
    /**
     * The offset already in effect. It is added to the measured difference, so a new calibration
     * builds on the current offset rather than replacing it.
     */
    public final long currentOffsetMs;
    /**
     * Holds the value returned by Q9.C_2.D in the second step, so the reset press can call c(null)
     * on it.
     */
    public final e0.c0_2 jobState;
    public final Q9.A_2 scope;
    public final e0.c0_2 stepState;
    public final e0.c0_2 directionState;
    public final e0.c0_2 referenceTimeState;
    public final e0.c0_2 subtitleTimeState;
    public final e0.c0_2 subtitleTextState;
    public final e0.c0_2 offsetState;
    public final B9.c_2 onApply;
    public final B9.a_2 onCancel;

    public SyncCalibrationAction(long currentOffsetMs, B9.a_2 positionProvider, B9.a_2 onCancel, B9.c_2 onApply, Q9.A_2 scope, e0.c0_2 jobState, e0.c0_2 stepState, e0.c0_2 directionState, e0.c0_2 referenceTimeState, e0.c0_2 subtitleTimeState, e0.c0_2 subtitleTextState, e0.c0_2 offsetState, String subtitleText) {
        this.positionProvider = positionProvider;
        this.subtitleText = subtitleText;
        this.currentOffsetMs = currentOffsetMs;
        this.jobState = jobState;
        this.scope = scope;
        this.stepState = stepState;
        this.directionState = directionState;
        this.referenceTimeState = referenceTimeState;
        this.subtitleTimeState = subtitleTimeState;
        this.subtitleTextState = subtitleTextState;
        this.offsetState = offsetState;
        this.onApply = onApply;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke() {
        // Sampled before the step check, so every press calls positionProvider, including the
        // reset press that ignores the result.
        long offsetMs = ((Number) this.positionProvider.invoke()).longValue();
        e0.c0_2 step = this.stepState;
        String text = this.subtitleText;
        // The three handled ordinals form a cycle. Case 0 moves to WAITING_FOR_SECOND, case 1 to
        // COMPLETED, and case 2 back to WAITING_FOR_FIRST. Any other ordinal throws A7.J_2.
        switch (((CalibrationStep) step.getValue()).ordinal()) {
            case 0: {
                SyncDirection direction = (SyncDirection) this.directionState.getValue();
                // A null direction gives -1, so the press does nothing and the step stays where it
                // is. Otherwise the overlay's mapping table turns the direction into branch 1 or
                // 2.
                int branch = direction == null ? -1 : SubtitleSyncOverlayKt.WhenMappings.$EnumSwitchMapping$0[direction.ordinal()];
                if (branch != -1) {
                    switch (branch) {
                        case 1:
                            // Branch 1 records the reference time on the first press and the
                            // subtitle time on the second, and branch 2 does the reverse. Only the
                            // order of the marks depends on direction; both holders end up filled.
                            this.referenceTimeState.setValue(offsetMs);
                            this.referenceTimeState.getValue();
                            AppLogger.INSTANCE.getClass();
                            break;
                        case 2:
                            this.subtitleTimeState.setValue(offsetMs);
                            this.subtitleTextState.setValue(text == null ? "No subtitle was visible" : text);
                            this.subtitleTimeState.getValue();
                            this.subtitleTextState.getValue();
                            AppLogger.INSTANCE.getClass();
                            break;
                        default:
                            throw new A7.J_2(false);
                    }
                    // The step advances only after a time is stored, so without a direction the
                    // calibration never moves forward.
                    step.setValue(CalibrationStep.WAITING_FOR_SECOND);
                }
                break;
            }
            case 1: {
                SyncDirection direction = (SyncDirection) this.directionState.getValue();
                int branch = direction == null ? -1 : SubtitleSyncOverlayKt.WhenMappings.$EnumSwitchMapping$0[direction.ordinal()];
                if (branch != -1) {
                    switch (branch) {
                        case 1:
                            this.subtitleTimeState.setValue(offsetMs);
                            this.subtitleTextState.setValue(text == null ? "No subtitle was visible" : text);
                            this.subtitleTimeState.getValue();
                            this.subtitleTextState.getValue();
                            AppLogger.INSTANCE.getClass();
                            break;
                        case 2:
                            this.referenceTimeState.setValue(offsetMs);
                            this.referenceTimeState.getValue();
                            AppLogger.INSTANCE.getClass();
                            break;
                        default:
                            throw new A7.J_2(false);
                    }
                    // COMPLETED is set before the null checks. If either time is missing, no
                    // offset is computed, but the next press still goes to the reset branch.
                    step.setValue(CalibrationStep.COMPLETED);
                    Long second = (Long) this.subtitleTimeState.getValue();
                    if (second != null) {
                        long secondTimeLong = second.longValue();
                        Long first = (Long) this.referenceTimeState.getValue();
                        if (first != null) {
                            // offset = reference − subtitle + current. For example, reference
                            // 12000, subtitle 10500 and current 200 give 12000 − 10500 + 200 =
                            // 1700.
                            long offset = first.longValue() - secondTimeLong + this.currentOffsetMs;
                            this.offsetState.setValue(offset);
                            Objects.toString((SyncDirection) this.directionState.getValue());
                            AppLogger.INSTANCE.getClass();
                            // The value returned by Q9.C_2.D is kept in jobState so the reset
                            // branch can reach it.
                            this.jobState.setValue(Q9.C_2.D(this.scope, null, null, new SubtitleSyncOverlayKt$SubtitleSyncOverlay$handleOkPress$1(this.onApply, offset, this.onCancel, null), 3));
                        }
                    }
                }
                break;
            }
            case 2: {
                // A null job, which happens when the second step computed no offset, skips the
                // c(null) call but still resets everything below.
                Q9.h0_2 job = (Q9.h0_2) this.jobState.getValue();
                if (job != null) {
                    job.c(null);
                }
                this.jobState.setValue(null);
                step.setValue(CalibrationStep.WAITING_FOR_FIRST);
                // Clearing both times, the text and the offset means the next cycle can't reuse
                // stale marks. The direction is kept, so the next press records for the same
                // direction.
                this.subtitleTimeState.setValue(null);
                this.referenceTimeState.setValue(null);
                this.subtitleTextState.setValue(null);
                this.offsetState.setValue(null);
                Objects.toString((SyncDirection) this.directionState.getValue());
                AppLogger.INSTANCE.getClass();
                break;
            }
            default:
                throw new A7.J_2(false);
        }
        return n9.z_2.a;
    }
}
