/*
 * Stores one call to MovieCardKt.MovieRowItem for later replay. The constructor captures
 * thirty-four item arguments plus three changed masks and two default masks. Each invoke repeats
 * that same call, using the first argument cast to e0.q_2. No state changes between calls, so
 * replaying it any number of times passes identical values apart from that first argument.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.model.WatchStatus;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import n9.z_2;

public final class MovieCardFullLambda implements B9.e_2 {
    public final Movie $movie;
    public final MovieDetail $movieDetail;
    /**
     * A B9.a_2 action forwarded unchanged; it is never invoked here.
     */
    public final B9.a_2 $onClick;
    public final int $position;
    public final B9.c_2 $onFocusChanged;
    public final int $rowIndex;
    public final int $columnIndex;
    public final int $itemCount;
    public final boolean $isFocused;
    public final boolean $isSelected;
    public final boolean $isWatched;
    public final String $title;
    public final CardType $cardType;
    public final CardSize $cardSize;
    /**
     * Boxed Integer, so null can be stored and is passed through as is.
     */
    public final Integer $itemsPerScreen;
    public final PresentationType $type;
    public final boolean $showInfoFace;
    public final boolean $isLoading;
    public final B9.e_2 $onItemClick;
    public final B9.e_2 $onItemLongClick;
    public final B9.e_2 $onItemContextMenu;
    public final String $subtitle;
    public final String $contentDescription;
    public final ContentRowViewModel $viewModel;
    public final boolean $isNewContent;
    public final boolean $showTitle;
    public final boolean $showSubtitle;
    public final WatchStatus $watchStatus;
    public final String $managePrefsKey;
    public final boolean $isReordering;
    public final int $watchProgress;
    public final boolean $animate;
    public final String $imageUrl;
    public final String $backdropUrl;
    /**
     * The three changed masks are kept apart from the default masks because invoke treats them
     * differently.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;
    public final int $$default;
    public final int $$default1;

    /**
     * Arguments are stored in the order MovieRowItem takes them, so adding a parameter there needs
     * a matching field, constructor slot and argument at the same position here.
     */
    public MovieCardFullLambda(Movie movie, MovieDetail movieDetail, B9.a_2 onClick, int position, B9.c_2 onFocusChanged, int rowIndex, int columnIndex, int itemCount, boolean isFocused, boolean isSelected, boolean isWatched, String title, CardType cardType, CardSize cardSize, Integer itemsPerScreen, PresentationType type, boolean showInfoFace, boolean isLoading, B9.e_2 onItemClick, B9.e_2 onItemLongClick, B9.e_2 onItemContextMenu, String subtitle, String contentDescription, ContentRowViewModel viewModel, boolean isNewContent, boolean showTitle, boolean showSubtitle, WatchStatus watchStatus, String managePrefsKey, boolean isReordering, int watchProgress, boolean animate, String imageUrl, String backdropUrl, int changed, int changed1, int changed2, int defaults, int defaults1) {
        this.$movie = movie;
        this.$movieDetail = movieDetail;
        this.$onClick = onClick;
        this.$position = position;
        this.$onFocusChanged = onFocusChanged;
        this.$rowIndex = rowIndex;
        this.$columnIndex = columnIndex;
        this.$itemCount = itemCount;
        this.$isFocused = isFocused;
        this.$isSelected = isSelected;
        this.$isWatched = isWatched;
        this.$title = title;
        this.$cardType = cardType;
        this.$cardSize = cardSize;
        this.$itemsPerScreen = itemsPerScreen;
        this.$type = type;
        this.$showInfoFace = showInfoFace;
        this.$isLoading = isLoading;
        this.$onItemClick = onItemClick;
        this.$onItemLongClick = onItemLongClick;
        this.$onItemContextMenu = onItemContextMenu;
        this.$subtitle = subtitle;
        this.$contentDescription = contentDescription;
        this.$viewModel = viewModel;
        this.$isNewContent = isNewContent;
        this.$showTitle = showTitle;
        this.$showSubtitle = showSubtitle;
        this.$watchStatus = watchStatus;
        this.$managePrefsKey = managePrefsKey;
        this.$isReordering = isReordering;
        this.$watchProgress = watchProgress;
        this.$animate = animate;
        this.$imageUrl = imageUrl;
        this.$backdropUrl = backdropUrl;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$changed2 = changed2;
        this.$$default = defaults;
        this.$$default1 = defaults1;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        // The second argument must be a Number; it is unboxed and its value is not read, but a
        // non-Number makes the cast throw.
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flags).intValue();
        // Only the first changed mask gets bit 0 set before e0.r_2.Q; for example 6 becomes 7,
        // while $$changed1 and $$changed2 go into Q unaltered.
        int updateChangedFlags = e0.r_2.Q(this.$$changed | 1);
        int updateChangedFlags2 = e0.r_2.Q(this.$$changed1);
        int updateChangedFlags3 = e0.r_2.Q(this.$$changed2);
        // Default masks skip e0.r_2.Q and are forwarded exactly as captured.
        int defaults = this.$$default;
        int defaults1 = this.$$default1;
        MovieCardKt.MovieRowItem(this.$movie, this.$movieDetail, this.$onClick, this.$position, this.$onFocusChanged, this.$rowIndex, this.$columnIndex, this.$itemCount, this.$isFocused, this.$isSelected, this.$isWatched, this.$title, this.$cardType, this.$cardSize, this.$itemsPerScreen, this.$type, this.$showInfoFace, this.$isLoading, this.$onItemClick, this.$onItemLongClick, this.$onItemContextMenu, this.$subtitle, this.$contentDescription, this.$viewModel, this.$isNewContent, this.$showTitle, this.$showSubtitle, this.$watchStatus, this.$managePrefsKey, this.$isReordering, this.$watchProgress, this.$animate, this.$imageUrl, this.$backdropUrl, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, defaults, defaults1);
        return z_2.a;
    }
}
