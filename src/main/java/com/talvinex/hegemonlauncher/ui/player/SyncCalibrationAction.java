package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.util.Objects;

/**
 * OK press during subtitle sync calibration: records the first and second mark, then computes and
 * applies the offset; once completed, a further press resets the calibration.
 */

public final class SyncCalibrationAction implements kotlin.jvm.functions.Function0 {
    /**
     * Read once at the start of every press, before the step is examined, so each mark records the
     * position at the moment of that press.
     */
    public final kotlin.jvm.functions.Function0 positionProvider;
    public final String subtitleText;
    public final long currentOffsetMs;
    public final androidx.compose.runtime.MutableState jobState;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState stepState;
    public final androidx.compose.runtime.MutableState directionState;
    public final androidx.compose.runtime.MutableState referenceTimeState;
    public final androidx.compose.runtime.MutableState subtitleTimeState;
    public final androidx.compose.runtime.MutableState subtitleTextState;
    public final androidx.compose.runtime.MutableState offsetState;
    public final kotlin.jvm.functions.Function1 onApply;
    public final kotlin.jvm.functions.Function0 onCancel;

    public SyncCalibrationAction(long currentOffsetMs, kotlin.jvm.functions.Function0 positionProvider, kotlin.jvm.functions.Function0 onCancel, kotlin.jvm.functions.Function1 onApply, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState jobState, androidx.compose.runtime.MutableState stepState, androidx.compose.runtime.MutableState directionState, androidx.compose.runtime.MutableState referenceTimeState, androidx.compose.runtime.MutableState subtitleTimeState, androidx.compose.runtime.MutableState subtitleTextState, androidx.compose.runtime.MutableState offsetState, String subtitleText) {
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
        long offsetMs = ((Number) this.positionProvider.invoke()).longValue();
        androidx.compose.runtime.MutableState step = this.stepState;
        String text = this.subtitleText;
        // Dispatch depends on CalibrationStep ordinals 0, 1 and 2 being WAITING_FOR_FIRST,
        // WAITING_FOR_SECOND and COMPLETED. Reordering the enum changes which branch runs.
        switch (((CalibrationStep) step.getValue()).ordinal()) {
            case 0: {
                SyncDirection direction = (SyncDirection) this.directionState.getValue();
                // With no direction chosen the press is ignored and the step does not advance.
                int branch = direction == null ? -1 : SubtitleSyncOverlayKt.WhenMappings.$EnumSwitchMapping$0[direction.ordinal()];
                if (branch != -1) {
                    // Mapping 1 records the reference time first and the subtitle time second, and
                    // mapping 2 does the reverse. Either order ends with both marks set.
                    switch (branch) {
                        case 1:
                            this.referenceTimeState.setValue(offsetMs);
                            this.referenceTimeState.getValue();
                            AppLogger.INSTANCE.getClass();
                            break;
                        case 2:
                            this.subtitleTimeState.setValue(offsetMs);
                            // A fixed message replaces a null subtitle text, so a recorded
                            // subtitle mark always has text.
                            this.subtitleTextState.setValue(text == null ? "No subtitle was visible" : text);
                            this.subtitleTimeState.getValue();
                            this.subtitleTextState.getValue();
                            AppLogger.INSTANCE.getClass();
                            break;
                        default:
                            throw new A7.J_2(false);
                    }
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
                    step.setValue(CalibrationStep.COMPLETED);
                    // Both marks are nullable. If either is missing, the step is still COMPLETED
                    // but no offset is computed or applied.
                    Long second = (Long) this.subtitleTimeState.getValue();
                    if (second != null) {
                        long secondTimeLong = second.longValue();
                        Long first = (Long) this.referenceTimeState.getValue();
                        if (first != null) {
                            // New offset = reference − subtitle + current offset. For example, a
                            // reference of 12000, a subtitle of 10500 and a current offset of 200
                            // give 1700.
                            long offset = first.longValue() - secondTimeLong + this.currentOffsetMs;
                            this.offsetState.setValue(offset);
                            Objects.toString((SyncDirection) this.directionState.getValue());
                            AppLogger.INSTANCE.getClass();
                            // The job is kept so that a later press can cancel it during the
                            // reset.
                            this.jobState.setValue(kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SubtitleSyncOverlayKt$SubtitleSyncOverlay$handleOkPress$1(this.onApply, offset, this.onCancel, null)));
                        }
                    }
                }
                break;
            }
            case 2: {
                kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) this.jobState.getValue();
                if (job != null) {
                    // Any pending apply job is cancelled before the marks are cleared, so an
                    // offset from the previous calibration cannot land after the reset.
                    job.c(null);
                }
                this.jobState.setValue(null);
                step.setValue(CalibrationStep.WAITING_FOR_FIRST);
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
        return kotlin.Unit.INSTANCE;
    }
}
