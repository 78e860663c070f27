/*
 * Captures the full argument list of one SpotlightCarouselKt.spotlightCarousel call and replays it
 * as a function taking a composer and a changed value. The arguments cover the items and selected
 * item, theme, rotation settings, which info fields to show, alignment and info zone, the
 * spotlight and Trakt view models, a shared focus state and the item callbacks. Two changed ints
 * and two defaults ints travel with them, and invoke sets bit 0 only on the first changed int.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.ContentItem;
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities;
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone;
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightTheme;
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import java.util.List;

public final class SpotlightCarouselContent implements B9.e_2 {
    public final s0.r_2 modifier;
    public final B9.c_2 onItemClick;
    public final boolean autoRotate;
    public final long rotationIntervalMillis;
    public final List items;
    /**
     * Nothing here checks that this item is one of items, and it is passed through as given.
     */
    public final ContentItem selectedItem;
    public final SpotlightTheme theme;
    public final boolean showLogo;
    public final boolean showTitle;
    /**
     * These display toggles are forwarded in this exact order. Swapping two boolean arguments
     * still compiles, so keep the constructor and the call in the same order.
     */
    public final boolean showYear;
    public final boolean showRating;
    public final boolean showGenres;
    public final boolean showRuntime;
    public final boolean showOverview;
    public final boolean showIndicators;
    public final boolean showTrailer;
    public final SpotlightCapabilities capabilities;
    public final s0.j alignment;
    public final SpotlightInfoZone infoZone;
    public final SpotlightViewModel spotlightViewModel;
    public final TraktViewModel traktViewModel;
    public final B9.e_2 onItemAction;
    public final B9.c_2 onItemFocused;
    /**
     * One holder instance is captured and handed to every invocation of the carousel.
     */
    public final e0.c0_2 focusState;
    public final B9.e_2 onPrimaryAction;
    public final B9.e_2 onSecondaryAction;
    public final B9.c_2 onDetailsAction;
    public final B9.c_2 onListAction;
    /**
     * onEpisodeAction is the only B9.i_2 callback; the others are B9.c_2 or B9.e_2.
     */
    public final B9.i_2 onEpisodeAction;
    public final boolean isFocused;
    public final boolean isVisible;
    public final boolean isActive;
    /**
     * Two changed words and two defaults words, forwarded as the last four arguments of the call.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;
    public final int defaults1;

    /**
     * Every parameter is stored as given, with no null checks. The list and the state holder are
     * therefore the caller's own objects.
     */
    public SpotlightCarouselContent(s0.r_2 modifier, B9.c_2 onItemClick, boolean autoRotate, long rotationIntervalMillis, List items, ContentItem selectedItem, SpotlightTheme theme, boolean showLogo,
            boolean showTitle, boolean showYear, boolean showRating, boolean showGenres, boolean showRuntime, boolean showOverview, boolean showIndicators, boolean showTrailer,
            SpotlightCapabilities capabilities, s0.j alignment, SpotlightInfoZone infoZone, SpotlightViewModel spotlightViewModel,
            TraktViewModel traktViewModel, B9.e_2 onItemAction, B9.c_2 onItemFocused, e0.c0_2 focusState, B9.e_2 onPrimaryAction, B9.e_2 onSecondaryAction, B9.c_2 onDetailsAction, B9.c_2 onListAction,
            B9.i_2 onEpisodeAction, boolean isFocused, boolean isVisible, boolean isActive, int changed, int changed1, int defaults, int defaults1) {
        this.modifier = modifier;
        this.onItemClick = onItemClick;
        this.autoRotate = autoRotate;
        this.rotationIntervalMillis = rotationIntervalMillis;
        this.items = items;
        this.selectedItem = selectedItem;
        this.theme = theme;
        this.showLogo = showLogo;
        this.showTitle = showTitle;
        this.showYear = showYear;
        this.showRating = showRating;
        this.showGenres = showGenres;
        this.showRuntime = showRuntime;
        this.showOverview = showOverview;
        this.showIndicators = showIndicators;
        this.showTrailer = showTrailer;
        this.capabilities = capabilities;
        this.alignment = alignment;
        this.infoZone = infoZone;
        this.spotlightViewModel = spotlightViewModel;
        this.traktViewModel = traktViewModel;
        this.onItemAction = onItemAction;
        this.onItemFocused = onItemFocused;
        this.focusState = focusState;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
        this.onDetailsAction = onDetailsAction;
        this.onListAction = onListAction;
        this.onEpisodeAction = onEpisodeAction;
        this.isFocused = isFocused;
        this.isVisible = isVisible;
        this.isActive = isActive;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
        this.defaults1 = defaults1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // Only the first word gets bit 0 set, so 16 becomes 17. changed1 goes through e0.r_2.Q
        // unchanged.
        int flags = e0.r_2.Q(this.changed | 1);
        int flags1 = e0.r_2.Q(this.changed1);
        int defaults = this.defaults;
        int defaults1 = this.defaults1;
        // Fields are read directly, and the argument order mirrors the constructor. A parameter
        // added in one place must be added at the same position in the other.
        SpotlightCarouselKt.spotlightCarousel(modifier, onItemClick, autoRotate, rotationIntervalMillis, items, selectedItem, theme, showLogo, showTitle, showYear, showRating, showGenres,
                showRuntime, showOverview, showIndicators, showTrailer, capabilities, alignment, infoZone, spotlightViewModel, traktViewModel, onItemAction, onItemFocused,
                focusState, onPrimaryAction, onSecondaryAction, onDetailsAction, onListAction, onEpisodeAction, isFocused, isVisible, isActive, composer, flags, flags1, defaults, defaults1);
        return n9.z_2.a;
    }
}
