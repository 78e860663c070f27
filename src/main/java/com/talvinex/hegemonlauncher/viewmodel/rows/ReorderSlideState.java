/*
 * Mutable holder for a reorder slide animation. It keeps pixel offsets for the moved and
 * neighbouring items, a pending scroll amount, a base offset, a band width, the two row ids, a
 * token and the last locked focus index. It has only plain getters and setters with no checks, so
 * callers must keep the fields consistent with each other. Numeric fields start at zero and ids at
 * null, except lastLockedIndex.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

/**
 * 重新排序滑动动画状态
 */
public final class ReorderSlideState {
    public static final int $stable = 8;

    /** 被移动项的偏移（像素） */

    private float movedOffsetPx;

    /** 相邻项的偏移（像素） */

    private float neighbourOffsetPx;

    /** 待补偿的滚动量（像素） */
    private float pendingScrollPx;

    /** 上一次锁定的焦点索引 */
    private int lastLockedIndex = -1;

    /** 基础偏移（像素） */
    private float baseOffsetPx;

    /** 被移动项的 ID */

    private String movedRowId;

    /** 相邻项的 ID */

    private String neighbourRowId;

    /** 动画令牌 */
    private int token;

    /** 滑动带宽度（像素） */

    private int bandPx;

    public final int getBandPx() {
        return bandPx;
    }

    public final float getBaseOffsetPx() {
        return baseOffsetPx;
    }

    /**
     * Starts at -1, which differs from every non-negative index until a setter stores one.
     */
    public final int getLastLockedIndex() {
        return lastLockedIndex;
    }

    public final float getMovedOffsetPx() {
        return movedOffsetPx;
    }

    public final String getMovedRowId() {
        return movedRowId;
    }

    public final float getNeighbourOffsetPx() {
        return neighbourOffsetPx;
    }

    public final String getNeighbourRowId() {
        return neighbourRowId;
    }

    public final float getPendingScrollPx() {
        return pendingScrollPx;
    }

    /**
     * The token is returned as stored; nothing in this class changes it on its own.
     */
    public final int getToken() {
        return token;
    }

    /**
     * No range check, so zero or negative widths are stored as given.
     */
    public final void setBandPx(int bandPx) {
        this.bandPx = bandPx;
    }

    public final void setBaseOffsetPx(float baseOffsetPx) {
        this.baseOffsetPx = baseOffsetPx;
    }

    public final void setLastLockedIndex(int lastLockedIndex) {
        this.lastLockedIndex = lastLockedIndex;
    }

    public final void setMovedOffsetPx(float movedOffsetPx) {
        this.movedOffsetPx = movedOffsetPx;
    }

    public final void setMovedRowId(String movedRowId) {
        this.movedRowId = movedRowId;
    }

    public final void setNeighbourOffsetPx(float neighbourOffsetPx) {
        this.neighbourOffsetPx = neighbourOffsetPx;
    }

    public final void setNeighbourRowId(String neighbourRowId) {
        this.neighbourRowId = neighbourRowId;
    }

    public final void setPendingScrollPx(float pendingScrollPx) {
        this.pendingScrollPx = pendingScrollPx;
    }

    public final void setToken(int token) {
        this.token = token;
    }
}
