package com.talvinex.hegemonlauncher.viewmodel.rows;

import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

/**
 * 电影图片更新器
 */
public final class MovieImageUpdater implements Function2 {
    public final String prefix;
    public final String replacementUrl;

    public MovieImageUpdater(String prefix, String replacementUrl) {
        this.prefix = prefix;
        this.replacementUrl = replacementUrl;
    }

    /**
     * The first argument must be a String key, and the second must be a MutableStateFlow, or the
     * cast fails.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        String key = (String) obj;
        MutableStateFlow stateFlow = (MutableStateFlow) obj2;
        // Keys that fail the StringsKt.startsWith check against prefix are left untouched.
        if (StringsKt.startsWith(key, prefix, false)) {
            ContentRowViewModel.MovieImageState oldState = (ContentRowViewModel.MovieImageState) stateFlow.getValue();
            String logoUrl = oldState.getLogoUrl();
            // A logo is only filled in when the current one is null or StringsKt.isBlank accepts it. Any other
            // existing logo is kept.
            if (logoUrl == null || StringsKt.isBlank(logoUrl)) {
                stateFlow.setValue(oldState.withLogoUrl(replacementUrl));
            }
        }
        return Unit.INSTANCE;
    }
}
