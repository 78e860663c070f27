package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import java.util.Map;

import kotlin.Unit;

/**
 * Captures every MovieRow argument plus four changed words and two default masks, so the call can
 * be repeated with a new composer.
 */
public final class MovieRowContentLambda implements kotlin.jvm.functions.Function2 {
    public final String $title;
    public final N9.d_2 $items;
    public final kotlin.jvm.functions.Function1 $onFocusChanged;
    public final kotlin.jvm.functions.Function1 $onItemSelected;
    public final kotlin.jvm.functions.Function2 $onItemDragEnd;
    public final int $rowIndex;
    public final int $initialIndex;
    public final s0.r_2 $modifier;
    public final boolean $showIndicator;
    public final Integer $itemsPerScreen;
    public final int $paddingStart;
    public final Integer $maxItems;
    public final boolean $reorderMode;
    public final String $emptyMessage;
    public final CardType $cardType;
    public final CardSize $cardSize;
    public final PresentationType $presentationType;
    public final kotlin.jvm.functions.Function2 $onItemClick;
    public final kotlin.jvm.functions.Function2 $onItemLongClick;
    public final kotlin.jvm.functions.Function2 $onItemContextMenu;
    public final String $subtitle;
    public final String $refreshLabel;
    public final kotlin.jvm.functions.Function0 $onRefresh;
    public final ContentRowViewModel $viewModel;
    public final String $retryLabel;
    public final kotlin.jvm.functions.Function0 $onRetry;
    public final boolean $showOnFinalPage;
    public final Map $extraProvider;
    public final boolean $showSubtitleInHeader;
    public final Integer $sentinelItem;
    public final String $iconUrl;
    public final String $titleIcon;
    public final kotlin.jvm.functions.Function4 $itemContent;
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
     * Order mirrors MovieRow. Adjacent parameters share types: onFocusChanged and onItemSelected;
     * rowIndex and initialIndex; the three item callbacks; subtitle and refreshLabel; iconUrl and
     * titleIcon; and the last three booleans. A swap among them compiles and sends values to the
     * wrong slot. itemsPerScreen, maxItems and sentinelItem are boxed and forwarded without
     * unboxing, so null passes through.
     */
    public MovieRowContentLambda(String title, N9.d_2 items, kotlin.jvm.functions.Function1 onFocusChanged, kotlin.jvm.functions.Function1 onItemSelected, kotlin.jvm.functions.Function2 onItemDragEnd, int rowIndex, int initialIndex, s0.r_2 modifier, boolean showIndicator, Integer itemsPerScreen, int paddingStart, Integer maxItems, boolean reorderMode, String emptyMessage, CardType cardType, CardSize cardSize, PresentationType presentationType, kotlin.jvm.functions.Function2 onItemClick, kotlin.jvm.functions.Function2 onItemLongClick, kotlin.jvm.functions.Function2 onItemContextMenu, String subtitle, String refreshLabel, kotlin.jvm.functions.Function0 onRefresh, ContentRowViewModel viewModel, String retryLabel, kotlin.jvm.functions.Function0 onRetry, boolean showOnFinalPage, Map extraProvider, boolean showSubtitleInHeader, Integer sentinelItem, String iconUrl, String titleIcon, kotlin.jvm.functions.Function4 itemContent, long syncKey, boolean isRefreshing, boolean isLoadingVisible, boolean isInfiniteFocused, int changed, int changed1, int changed2, int changed3, int defaults, int defaults1) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) flags).intValue();
        // Only the first changed word gets bit 0 forced on. The other three go through e0.r_2.Q as
        // stored.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        int updateChangedFlags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
        int updateChangedFlags4 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed3);
        // The default masks are forwarded as stored.
        int defaults = this.$$default;
        int defaults1 = this.$$default1;
        // The composer follows isInfiniteFocused and is followed by four changed words and two
        // masks. This tail must line up with MovieRow's trailing parameters.
        MovieRowKt.MovieRow(this.$title, this.$items, this.$onFocusChanged, this.$onItemSelected, this.$onItemDragEnd, this.$rowIndex, this.$initialIndex, this.$modifier, this.$showIndicator, this.$itemsPerScreen, this.$paddingStart, this.$maxItems, this.$reorderMode, this.$emptyMessage, this.$cardType, this.$cardSize, this.$presentationType, this.$onItemClick, this.$onItemLongClick, this.$onItemContextMenu, this.$subtitle, this.$refreshLabel, this.$onRefresh, this.$viewModel, this.$retryLabel, this.$onRetry, this.$showOnFinalPage, this.$extraProvider, this.$showSubtitleInHeader, this.$sentinelItem, this.$iconUrl, this.$titleIcon, this.$itemContent, this.$syncKey, this.$isRefreshing, this.$isLoadingVisible, this.$isInfiniteFocused, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4, defaults, defaults1);
        return kotlin.Unit.INSTANCE;
    }
}
