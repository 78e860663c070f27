/*
 * Holds the inputs of one of two button actions in shared fields and runs the matching one on
 * invoke. Variant 0 comes from the DaLive constructor: unless firstState currently holds true, it
 * builds a WallpaperPickerOverlay pickClip block from the target, context, DaLive, settings store,
 * two strings and both states, and passes it with the coroutine scope to Q9.C_2.D. Variant 1 comes
 * from the IconStyleStore constructor: it calls IconStyleEditorKt.applyDraft, always clears
 * resultState to null, and calls onApplied only when applyDraft returns true.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.iconstyle.IconStyleStore;
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class WallpaperPickerAction implements Function0 {
    public final int variant;
    /**
     * onApplied in variant 1 and the DaLive in variant 0. The other generic fields pair up the
     * same way, following the two constructors.
     */
    public final Object liveOrCallback;
    public final Object scopeOrStore;
    public final Object targetOrSetter;
    public final MutableState firstState;
    public final MutableState secondState;
    public final Object contextOrValue;
    public final Object storeOrState;
    public final Object textOrValue;
    public final Object textOrState;

    /**
     * The field order differs from the parameter order here: onChange goes to targetOrSetter,
     * draftState to storeOrState and resultState to textOrState. invoke reads them back through
     * those fields.
     */
    public WallpaperPickerAction(Function0 onApplied, IconStyleStore store, Function1 onChange, MutableState firstState, MutableState secondState, e0.a0_2 firstValue, MutableState draftState, e0.a0_2 secondValue, MutableState resultState) {
        this.variant = 1;
        this.liveOrCallback = onApplied;
        this.scopeOrStore = store;
        this.targetOrSetter = onChange;
        this.firstState = firstState;
        this.secondState = secondState;
        this.contextOrValue = firstValue;
        this.storeOrState = draftState;
        this.textOrValue = secondValue;
        this.textOrState = resultState;
    }

    public WallpaperPickerAction(DaLive live, CoroutineScope scope, MutableState firstState, WallpaperTarget target, Context context, SettingsDataStore store, String text, String otherText, MutableState secondState) {
        this.variant = 0;
        this.liveOrCallback = live;
        this.scopeOrStore = scope;
        this.firstState = firstState;
        this.targetOrSetter = target;
        this.contextOrValue = context;
        this.storeOrState = store;
        this.textOrValue = text;
        this.textOrState = otherText;
        this.secondState = secondState;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                int i = WallpaperPickerOverlayKt.INITIAL_INDEX;
                // firstState must hold a non-null Boolean, or the cast and unboxing fail. While it
                // holds true the action does nothing, so repeated invocations start no further
                // pickClip until the state turns false.
                if (!((Boolean) this.firstState.getValue()).booleanValue()) {
                    // The last constructor argument is null, and both MutableStates are handed to
                    // the block, so it can read and write them after this invoke returns.
                    WallpaperPickerOverlayKt$WallpaperPickerOverlay$pickClip$1 pickClip = new WallpaperPickerOverlayKt$WallpaperPickerOverlay$pickClip$1((WallpaperTarget) this.targetOrSetter, (Context) this.contextOrValue, (DaLive) this.liveOrCallback, (SettingsDataStore) this.storeOrState, (String) this.textOrValue, (String) this.textOrState, this.firstState, this.secondState, null);
                    Q9.C_2.D((CoroutineScope) this.scopeOrStore, null, null, pickClip, 3);
                }
                return Unit.INSTANCE;
            default:
                // applyDraft receives the store, the change callback, both states, the two e0.a0_2
                // values and the draft state, and its boolean result picks the branch.
                if (IconStyleEditorKt.applyDraft((IconStyleStore) this.scopeOrStore, (Function1) this.targetOrSetter, this.firstState, this.secondState, (e0.a0_2) this.contextOrValue, (MutableState) this.storeOrState, (e0.a0_2) this.textOrValue)) {
                    ((MutableState) this.textOrState).setValue(null);
                    ((Function0) this.liveOrCallback).invoke();
                } else {
                    ((MutableState) this.textOrState).setValue(null);
                }
                // resultState is cleared before onApplied runs, so onApplied already sees null. On
                // false the state is cleared and no callback fires.
                return Unit.INSTANCE;
        }
    }
}
