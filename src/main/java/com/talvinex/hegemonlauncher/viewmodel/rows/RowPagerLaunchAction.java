/*
 * Launches a coroutine in scope running a block built around the pager controller, and swallows
 * any Exception the launch call throws.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

import Q9.A_2;
import Q9.C_2;

import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController;

/**
 * 启动分页器操作
 */
public final class RowPagerLaunchAction implements B9.a_2 {
    public final A_2 scope;
    public final ContentRow row;
    public final DefaultRowPagerController pagerController;

    public RowPagerLaunchAction(A_2 scope, ContentRow contentRow, DefaultRowPagerController defaultRowPagerController) {
        this.scope = scope;
        this.row = contentRow;
        this.pagerController = defaultRowPagerController;
    }

    @Override
    public final Object invoke() {
        A_2 scope = this.scope;
        DefaultRowPagerController defaultRowPagerController = this.pagerController;
        try {
            // The job returned by C_2.D is discarded, so nothing here can cancel or wait for the
            // launched work.
            C_2.D(scope, null, null, new ContentRowListKt$HomeRow$8$3$1$1(defaultRowPagerController, null), 3);
        } catch (Exception e) {
            // 启动失败时忽略
        }
        return n9.z_2.a;
    }
}
