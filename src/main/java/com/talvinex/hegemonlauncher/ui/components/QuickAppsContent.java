/*
 * Captures one channel row, its row index, its focus and expansion state, the focused item index,
 * a focus key and a click callback. It replays them into QuickAppsKt.ChannelRowSection as a
 * Compose function taking a Composer and a changed Integer.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository;

public final class QuickAppsContent implements kotlin.jvm.functions.Function2 {
    public final AndroidChannelRepository.ChannelWithPrograms channelWithPrograms;
    public final int rowIndex;
    public final boolean isFocused;
    public final boolean isExpanded;
    public final int focusedIndex;
    public final String focusKey;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changed;

    public QuickAppsContent(AndroidChannelRepository.ChannelWithPrograms channelWithPrograms, int rowIndex, boolean isFocused, boolean isExpanded, int focusedIndex, String focusKey, kotlin.jvm.functions.Function0 onClick, int changed) {
        this.channelWithPrograms = channelWithPrograms;
        this.rowIndex = rowIndex;
        this.isFocused = isFocused;
        this.isExpanded = isExpanded;
        this.focusedIndex = focusedIndex;
        this.focusKey = focusKey;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer argument must be an androidx Composer; any other type throws
        // ClassCastException at this cast.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Compose's updateChangedFlags receives the stored flags with bit 0 set, so 4 becomes 5.
        // The incoming changed value is only unboxed and must be an Integer.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AndroidChannelRepository.ChannelWithPrograms channelWithPrograms = this.channelWithPrograms;
        int rowIndex = this.rowIndex;
        boolean isFocused = this.isFocused;
        boolean isExpanded = this.isExpanded;
        int focusedIndex = this.focusedIndex;
        String focusKey = this.focusKey;
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        QuickAppsKt.ChannelRowSection(channelWithPrograms, rowIndex, isFocused, isExpanded, focusedIndex, focusKey, onClick, composer, flags);
        // Unlike the other wrappers here, this one returns kotlin.Unit.INSTANCE directly.
        return kotlin.Unit.INSTANCE;
    }
}
