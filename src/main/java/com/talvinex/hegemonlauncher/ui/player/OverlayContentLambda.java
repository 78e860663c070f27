/*
 * Stores the arguments of one of five composable calls and replays the call later as a
 * two-argument function. Each constructor fixes kind to a value from 0 to 4. It spreads its
 * arguments over the shared slots primary, secondary, callback, flag and extra, and the slot order
 * differs from one constructor to the next. invoke switches on kind and casts the slots back to
 * the types that constructor stored. It then calls the matching composable with the first invoke
 * argument and a changed value derived from the stored one. The second invoke argument is never
 * read.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.ui.glass.GlassConfig;
import com.talvinex.hegemonlauncher.ui.screens.SearchScreenKt;
import com.talvinex.hegemonlauncher.ui.screens.discover.FilterPanelOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.settings.AppearanceSettingsScreenKt;
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel;
import com.talvinex.hegemonlauncher.util.SubtitleSource;

import java.util.Map;

public final class OverlayContentLambda implements B9.e_2 {
    /**
     * Chooses the target in invoke: 0 is LanguageItem, 1 SubtitleSourceItem, 2 SearchScreen and 3
     * FilterChip. Any other value goes to GlassSettings. Only the constructors set it.
     */
    public final int kind;
    /**
     * The slots are untyped and reused across kinds. primary holds a String for kinds 0, 1, 3 and
     * 4 but a B9.e_2 for kind 2, so each cast in invoke must match the constructor that set kind.
     */
    public final Object primary;
    public final n9.e_2 callback;
    public final Object secondary;
    public final boolean flag;
    public final Object extra;
    /**
     * Stored as given. invoke always ORs in 1 before passing it on.
     */
    public final int changed;

    public OverlayContentLambda(String label, boolean flag, B9.c_2 onSelect, String valueText, Map modifier, int changed) {
        this.kind = 0;
        this.primary = label;
        this.flag = flag;
        this.callback = onSelect;
        this.secondary = valueText;
        this.extra = modifier;
        this.changed = changed;
    }

    /**
     * Kind 1 swaps two slots compared with kind 0: the subtitle source goes into secondary and the
     * text into primary.
     */
    public OverlayContentLambda(SubtitleSource source, boolean flag, B9.a_2 onClick, String text, Map modifier, int changed) {
        this.kind = 1;
        this.secondary = source;
        this.flag = flag;
        this.callback = onClick;
        this.primary = text;
        this.extra = modifier;
        this.changed = changed;
    }

    /**
     * Kind 2 keeps the view model in extra, where kinds 0, 1 and 3 keep a Map and kind 4 keeps a
     * GlassConfig.
     */
    public OverlayContentLambda(B9.e_2 modifier, B9.c_2 onDoublePress, B9.c_2 onCoverageTap, boolean flag, SearchViewModel viewModel, int changed) {
        this.kind = 2;
        this.primary = modifier;
        this.callback = onDoublePress;
        this.secondary = onCoverageTap;
        this.flag = flag;
        this.extra = viewModel;
        this.changed = changed;
    }

    public OverlayContentLambda(boolean flag, B9.a_2 onClick, String labelLabel, String valueText, Map modifier, int changed) {
        this.kind = 3;
        this.flag = flag;
        this.callback = onClick;
        this.primary = labelLabel;
        this.secondary = valueText;
        this.extra = modifier;
        this.changed = changed;
    }

    /**
     * Kind 4 puts the GlassConfig in extra and leaves the Map slot unused.
     */
    public OverlayContentLambda(String label, GlassConfig glassConfig, String valueText, boolean flag, B9.c_2 onChange, int changed) {
        this.kind = 4;
        this.primary = label;
        this.extra = glassConfig;
        this.secondary = valueText;
        this.flag = flag;
        this.callback = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only kind 4 reaches the default branch, because the constructors set nothing outside 0
        // to 4.
        switch (this.kind) {
            case 0: {
                e0.q_2 it = (e0.q_2) obj;
                // Each branch computes e0.r_2.Q(this.changed | 1) at call time. For example, a
                // stored 6 is passed in as 7, and a stored 7 stays 7.
                int changed = e0.r_2.Q(this.changed | 1);
                String str = (String) this.primary;
                SubtitleSettingsOverlayKt.LanguageItem(str, this.flag, (B9.c_2) this.callback, (String) this.secondary, (Map) this.extra, it, changed);
                return n9.z_2.a;
            }
            case 1: {
                e0.q_2 it = (e0.q_2) obj;
                int changed = e0.r_2.Q(this.changed | 1);
                SubtitleSettingsOverlayKt.SubtitleSourceItem((SubtitleSource) this.secondary, this.flag, (B9.a_2) this.callback, (String) this.primary, (Map) this.extra, it, changed);
                return n9.z_2.a;
            }
            case 2: {
                e0.q_2 it = (e0.q_2) obj;
                int changed = e0.r_2.Q(this.changed | 1);
                SearchViewModel viewModel = (SearchViewModel) this.extra;
                SearchScreenKt.SearchScreen((B9.e_2) this.primary, (B9.c_2) this.callback, (B9.c_2) this.secondary, this.flag, viewModel, it, changed);
                return n9.z_2.a;
            }
            case 3: {
                e0.q_2 it = (e0.q_2) obj;
                int changed = e0.r_2.Q(this.changed | 1);
                Map modifier = (Map) this.extra;
                boolean supportsDolbyVision = this.flag;
                // FilterChip takes changed first and the flag last, so the arguments are reordered
                // here. The stored primary becomes the fourth argument and secondary the fifth.
                FilterPanelOverlayKt.FilterChip(changed, (B9.a_2) this.callback, it, (String) this.primary, (String) this.secondary, modifier, supportsDolbyVision);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 it = (e0.q_2) obj;
                int changed = e0.r_2.Q(this.changed | 1);
                String field = (String) this.primary;
                boolean enabled = this.flag;
                B9.c_2 onChange = (B9.c_2) this.callback;
                AppearanceSettingsScreenKt.GlassSettings(field, (GlassConfig) this.extra, (String) this.secondary, enabled, onChange, it, changed);
                return n9.z_2.a;
            }
        }
    }
}
