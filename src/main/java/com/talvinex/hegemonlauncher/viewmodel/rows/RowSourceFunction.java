/*
 * One function class serving two suppliers chosen by kind. Kind 0 reads the current values of two
 * c0_2 states and pairs them in an n9.j; any other kind passes the row's id to a B9.c_2 and
 * returns its result.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

import com.talvinex.hegemonlauncher.model.ContentRow;

import e0.c0_2;

/**
 * 行数据源函数
 */
public final class RowSourceFunction implements B9.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public RowSourceFunction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Values are read on each invoke, not captured at construction.
                c0_2 state1 = (c0_2) this.first;
                return new n9.j(state1.getValue(), ((c0_2) this.second).getValue());
            // Every kind other than 0 lands here, so first must be a B9.c_2 and second a
            // ContentRow, or the casts throw.
            default:
                ContentRow row = (ContentRow) this.second;
                String string = row.getId();
                return ((B9.c_2) this.first).invoke(string);
        }
    }
}
