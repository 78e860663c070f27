/*
 * Stores a call to MovieRowKt.MovieRow for later replay. The constructor captures thirty-seven row
 * arguments plus four changed masks and two default masks. Each invoke casts its first argument to
 * e0.q_2 and repeats the call with the same stored values.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import java.util.Map;

import n9.z_2;

public final class MovieRowContentLambda implements B9.e_2 {
    public final String $title;
    public final N9.d_2 $items;
    public final B9.c_2 $onFocusChanged;
    public final B9.c_2 $onItemSelected;
    public final B9.e_2 $onItemDragEnd;
    public final int $rowIndex;
    public final int $initialIndex;
    public final s0.r_2 $modifier;
    public final boolean $showIndicator;
    /**
     * itemsPerScreen, maxItems and sentinelItem are boxed Integers, so null can be stored and is
     * handed on unchanged.
     */
    public final Integer $itemsPerScreen;
    public final int $paddingStart;
    public final Integer $maxItems;
    public final boolean $reorderMode;
    public final String $emptyMessage;
    public final CardType $cardType;
    public final CardSize $cardSize;
    public final PresentationType $presentationType;
    public final B9.e_2 $onItemClick;
    public final B9.e_2 $onItemLongClick;
    public final B9.e_2 $onItemContextMenu;
    public final String $subtitle;
    public final String $refreshLabel;
    public final B9.a_2 $onRefresh;
    public final ContentRowViewModel $viewModel;
    public final String $retryLabel;
    public final B9.a_2 $onRetry;
    public final boolean $showOnFinalPage;
    /**
     * A raw Map, so the compiler does not check its key and value types.
     */
    public final Map $extraProvider;
    public final boolean $showSubtitleInHeader;
    public final Integer $sentinelItem;
    public final String $iconUrl;
    public final String $titleIcon;
    public final B9.g_2 $itemContent;
    /**
     * The only long among the row arguments; a slot mix-up with an int argument would still
     * compile through widening.
     */
    public final long $syncKey;
    public final boolean $isRefreshing;
    public final boolean $isLoadingVisible;
    public final boolean $isInfiniteFocused;
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;
    public final int $$changed3;
    public final int $$default;
    public final int $$default1;

    /**
     * The order mirrors MovieRow's parameter list, so adding a row parameter means adding it at
     * the same position in the field list, this constructor and invoke.
     */
    public MovieRowContentLambda(String title, N9.d_2 items, B9.c_2 onFocusChanged, B9.c_2 onItemSelected, B9.e_2 onItemDragEnd, int rowIndex, int initialIndex, s0.r_2 modifier, boolean showIndicator, Integer itemsPerScreen, int paddingStart, Integer maxItems, boolean reorderMode, String emptyMessage, CardType cardType, CardSize cardSize, PresentationType presentationType, B9.e_2 onItemClick, B9.e_2 onItemLongClick, B9.e_2 onItemContextMenu, String subtitle, String refreshLabel, B9.a_2 onRefresh, ContentRowViewModel viewModel, String retryLabel, B9.a_2 onRetry, boolean showOnFinalPage, Map extraProvider, boolean showSubtitleInHeader, Integer sentinelItem, String iconUrl, String titleIcon, B9.g_2 itemContent, long syncKey, boolean isRefreshing, boolean isLoadingVisible, boolean isInfiniteFocused, int changed, int changed1, int changed2, int changed3, int defaults, int defaults1) {
        this.$title = title;
        this.$items = items;
        this.$onFocusChanged = onFocusChanged;
        this.$onItemSelected = onItemSelected;
        this.$onItemDragEnd = onItemDragEnd;
        this.$rowIndex = rowIndex;
        this.$initialIndex = initialIndex;
        this.$modifier = modifier;
        this.$showIndicator = showIndicator;
        this.$itemsPerScreen = itemsPerScreen;
        this.$paddingStart = paddingStart;
        this.$maxItems = maxItems;
        this.$reorderMode = reorderMode;
        this.$emptyMessage = emptyMessage;
        this.$cardType = cardType;
        this.$cardSize = cardSize;
        this.$presentationType = presentationType;
        this.$onItemClick = onItemClick;
        this.$onItemLongClick = onItemLongClick;
        this.$onItemContextMenu = onItemContextMenu;
        this.$subtitle = subtitle;
        this.$refreshLabel = refreshLabel;
        this.$onRefresh = onRefresh;
        this.$viewModel = viewModel;
        this.$retryLabel = retryLabel;
        this.$onRetry = onRetry;
        this.$showOnFinalPage = showOnFinalPage;
        this.$extraProvider = extraProvider;
        this.$showSubtitleInHeader = showSubtitleInHeader;
        this.$sentinelItem = sentinelItem;
        this.$iconUrl = iconUrl;
        this.$titleIcon = titleIcon;
        this.$itemContent = itemContent;
        this.$syncKey = syncKey;
        this.$isRefreshing = isRefreshing;
        this.$isLoadingVisible = isLoadingVisible;
        this.$isInfiniteFocused = isInfiniteFocused;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$changed2 = changed2;
        this.$$changed3 = changed3;
        this.$$default = defaults;
        this.$$default1 = defaults1;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flags).intValue();
        // Only the first changed mask gets bit 0 set; for example 6 becomes 7, while the other
        // three masks pass through e0.r_2.Q unaltered.
        int updateChangedFlags = e0.r_2.Q(this.$$changed | 1);
        int updateChangedFlags2 = e0.r_2.Q(this.$$changed1);
        int updateChangedFlags3 = e0.r_2.Q(this.$$changed2);
        int updateChangedFlags4 = e0.r_2.Q(this.$$changed3);
        // Default masks are forwarded exactly as captured, without going through e0.r_2.Q.
        int defaults = this.$$default;
        int defaults1 = this.$$default1;
        MovieRowKt.MovieRow(this.$title, this.$items, this.$onFocusChanged, this.$onItemSelected, this.$onItemDragEnd, this.$rowIndex, this.$initialIndex, this.$modifier, this.$showIndicator, this.$itemsPerScreen, this.$paddingStart, this.$maxItems, this.$reorderMode, this.$emptyMessage, this.$cardType, this.$cardSize, this.$presentationType, this.$onItemClick, this.$onItemLongClick, this.$onItemContextMenu, this.$subtitle, this.$refreshLabel, this.$onRefresh, this.$viewModel, this.$retryLabel, this.$onRetry, this.$showOnFinalPage, this.$extraProvider, this.$showSubtitleInHeader, this.$sentinelItem, this.$iconUrl, this.$titleIcon, this.$itemContent, this.$syncKey, this.$isRefreshing, this.$isLoadingVisible, this.$isInfiniteFocused, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4, defaults, defaults1);
        return z_2.a;
    }
}
