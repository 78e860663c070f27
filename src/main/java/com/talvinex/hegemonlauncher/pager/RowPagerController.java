package com.talvinex.hegemonlauncher.pager;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.MutableSharedFlow;

public interface RowPagerController {

    Object awaitReady(Continuation<? super Unit> continuation);

    MutableSharedFlow getDispatcher();

    void select(String str);

    void setCurrentPage(final int page);

    public static final class DefaultImpls {
        /**
         * It only forwards to the instance configure method and adds no default behaviour of its
         * own.
         */
        public static void configure(RowPagerController rowPagerController, String str, RowPagerConfig rowPagerConfig) {
            rowPagerController.configure(str, rowPagerConfig);
        }
    }

    void configure(String str, RowPagerConfig rowPagerConfig);

    void remove(String str);

    Object scrollTo(int i, Continuation<? super Unit> continuation);
}
