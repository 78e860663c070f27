package com.talvinex.hegemonlauncher.viewmodel.rows;

import K9.q_2;
import K9.x_2;

import T9.d0_2;
import T9.w0_2;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

/**
 * 电影图片更新器
 */
public final class MovieImageUpdater implements B9.e_2 {
    public final String prefix;
    public final String replacementUrl;

    public MovieImageUpdater(String prefix, String replacementUrl) {
        this.prefix = prefix;
        this.replacementUrl = replacementUrl;
    }

    /**
     * The first argument must be a String key, and the second must be a w0_2 state flow, or the
     * cast fails.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        String key = (String) obj;
        d0_2 stateFlow = (d0_2) obj2;
        // Keys that fail the x_2.t check against prefix are left untouched.
        if (x_2.t(key, prefix, false)) {
            w0_2 flowImpl = (w0_2) stateFlow;
            ContentRowViewModel.MovieImageState oldState = (ContentRowViewModel.MovieImageState) flowImpl.getValue();
            String logoUrl = oldState.getLogoUrl();
            // A logo is only filled in when the current one is null or q_2.L accepts it. Any other
            // existing logo is kept.
            if (logoUrl == null || q_2.L(logoUrl)) {
                flowImpl.j(null, ContentRowViewModel.MovieImageState.withLogoUrl(oldState, replacementUrl));
            }
        }
        return n9.z_2.a;
    }
}
