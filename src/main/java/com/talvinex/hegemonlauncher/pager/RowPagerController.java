/*
 * Pager controller contract: configure, select and remove take a string key, while setCurrentPage
 * and scrollTo take an index.
 */
package com.talvinex.hegemonlauncher.pager;

import T9.g0_2;

import t9.c_2;

public interface RowPagerController {

    Object awaitReady(c_2 continuation);

    g0_2 getDispatcher();

    void select(String str);

    void setCurrentPage(final int page);

    public static final class DefaultImpls {
        /**
         * Static helper that forwards to the instance configure with the same arguments.
         */
        public static void configure(RowPagerController rowPagerController, String str, RowPagerConfig rowPagerConfig) {
            rowPagerController.configure(str, rowPagerConfig);
        }
    }

    void configure(String str, RowPagerConfig rowPagerConfig);

    void remove(String str);

    Object scrollTo(int i, c_2 continuation);
}
