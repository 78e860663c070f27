/*
 * Captures every argument of a ContentRowListKt.HomeRow call so the call can be replayed later
 * through invoke. invoke takes the composer from its first argument, ignores the second and passes
 * the stored fields in constructor order. Of the three flag ints, the first has its lowest bit
 * forced on, the first two go through e0.r_2.Q, and the third is passed unchanged. The result is
 * always n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import e0.q_2;

import java.util.Set;

import s0.r_2;

import u.m_2;

/**
 * 内容行重组函数
 */
public final class ContentRowComposable implements B9.e_2 {
    public final ContentRow row;
    public final int rowIndex;
    public final int itemCount;
    public final ContentRowViewModel viewModel;
    public final B9.c_2 onItemClick;
    public final CardType cardType;
    public final B9.c_2 onMoveStart;
    public final B9.c_2 onMoveEnd;
    public final B9.c_2 onDrop;
    public final int focusIndex;
    public final Set expandedIds;
    public final String rowId;
    public final ReorderSlideState reorderState;
    public final m_2 lazyListState;
    public final B9.a_2 content;
    public final r_2 pagerState;
    /**
     * These three flag ints are given at construction and are only read in invoke; nothing here
     * interprets them beyond setting bit 0 of the first.
     */
    public final int changedBits;
    public final int changedBits2;
    public final int changedBits3;

    public ContentRowComposable(ContentRow row, int rowIndex, int itemCount, ContentRowViewModel viewModel, B9.c_2 onItemClick, CardType cardType, B9.c_2 onMoveStart, B9.c_2 onMoveEnd, B9.c_2 onDrop, int focusIndex, Set expandedIds, String rowId, ReorderSlideState reorderState, m_2 lazyListState, B9.a_2 content, r_2 pagerState, int changedBits, int changedBits2, int changedBits3) {
        this.row = row;
        this.rowIndex = rowIndex;
        this.itemCount = itemCount;
        this.viewModel = viewModel;
        this.onItemClick = onItemClick;
        this.cardType = cardType;
        this.onMoveStart = onMoveStart;
        this.onMoveEnd = onMoveEnd;
        this.onDrop = onDrop;
        this.focusIndex = focusIndex;
        this.expandedIds = expandedIds;
        this.rowId = rowId;
        this.reorderState = reorderState;
        this.lazyListState = lazyListState;
        this.content = content;
        this.pagerState = pagerState;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.changedBits3 = changedBits3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a q_2 or the cast throws ClassCastException; obj2 is never
        // read.
        q_2 composer = (q_2) obj;
        // OR with 1 sets bit 0 before HomeRow sees the flags: 6 becomes 7, while an odd value such
        // as 5 stays 5.
        int changed = changedBits | 1;
        int changed2 = changedBits2;
        int changed3 = changedBits3;
        // Arguments follow the constructor's field order, so adding or moving a parameter means
        // changing the constructor, the fields and this call together.
        ContentRowListKt.HomeRow(this.row, this.rowIndex, this.itemCount, this.viewModel, this.onItemClick, this.cardType, this.onMoveStart, this.onMoveEnd, this.onDrop, this.focusIndex, this.expandedIds, this.rowId, this.reorderState, this.lazyListState, this.content, this.pagerState, composer, e0.r_2.Q(changed), e0.r_2.Q(changed2), changed3);
        return n9.z_2.a;
    }
}
