/*
 * Starts at most one collector coroutine per invoke for a content row, keeping the job in the
 * shared AtomicReference. If a stored job exists and its a() check passes, it returns at once.
 * Otherwise it builds a context from the default dispatcher and dataSource, creates the collector
 * block from the adapters, cache, view model, card type, start index and pager controller,
 * launches it in scope and stores the new job. Both paths return n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

import G6.B_2;

import Q9.A_2;
import Q9.C_2;
import Q9.h0_2;
import Q9.w_2;
import Q9.x0_2;

import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.pager.ComposeRowAdapterImpl;
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController;
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache;
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType;
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter;
import com.talvinex.hegemonlauncher.util.AppDispatchers;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 行收集器启动器
 */
public final class RowCollectorStarter implements B9.a_2 {
    public final AtomicReference jobRef;
    public final ContentRow row;
    public final int rowIndex;
    public final x0_2 dataSource;
    public final A_2 scope;
    public final ComposeRowAdapterImpl composeAdapter;
    public final HomeScreenCompositionCache compositionCache;
    public final LeanbackRowAdapter leanbackAdapter;
    public final ContentRowViewModel viewModel;
    public final LeanbackCardType cardType;
    public final int startIndex;
    public final DefaultRowPagerController pagerController;

    public RowCollectorStarter(AtomicReference atomicReference, ContentRow contentRow, int rowIndex, x0_2 dataSource, A_2 scope, ComposeRowAdapterImpl composeRowAdapterImpl, HomeScreenCompositionCache homeScreenCompositionCache, LeanbackRowAdapter leanbackRowAdapter, ContentRowViewModel contentRowViewModel, LeanbackCardType leanbackCardType, int startIndex, DefaultRowPagerController defaultRowPagerController) {
        this.jobRef = atomicReference;
        this.row = contentRow;
        this.rowIndex = rowIndex;
        this.dataSource = dataSource;
        this.scope = scope;
        this.composeAdapter = composeRowAdapterImpl;
        this.compositionCache = homeScreenCompositionCache;
        this.leanbackAdapter = leanbackRowAdapter;
        this.viewModel = contentRowViewModel;
        this.cardType = leanbackCardType;
        this.startIndex = startIndex;
        this.pagerController = defaultRowPagerController;
    }

    @Override
    public final Object invoke() {
        // The reference is handed in from outside, so a later invoke, and any other holder of it,
        // sees the job stored here.
        AtomicReference atomicReference = this.jobRef;
        h0_2 job = (h0_2) atomicReference.get();
        // A null reference means no collector has been stored yet, so the launch goes ahead.
        if (job != null) {
            // 已有活动的收集任务时不再启动
            if (job.a()) {
                return n9.z_2.a;
            }
        }
        // The dispatcher is fetched on each launch rather than kept as a field.
        w_2 dispatcher = AppDispatchers.getDefault();
        r9.h context = B_2.c(dispatcher, dataSource);
        ContentRowListKt$ContentRowList$13$1$startCollector$1$collectorJob$1$1 collectorBlock = new ContentRowListKt$ContentRowList$13$1$startCollector$1$collectorJob$1$1(composeAdapter, compositionCache, row, leanbackAdapter, rowIndex, viewModel, cardType, startIndex, pagerController, null);
        // The job returned by C_2.D replaces whatever was stored, including a stored job that
        // failed the a() check.
        atomicReference.set(C_2.D(scope, context, null, collectorBlock, 2));
        return n9.z_2.a;
    }
}
