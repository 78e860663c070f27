/*
 * At class load, builds one private c2_2 typography value from three O_2 text styles. The styles
 * share font n_2.i and differ in weight and in sizes derived from 16, 18 and 20 through D9.a_2.c.
 */
package com.talvinex.hegemonlauncher.ui.theme;

import W.c2_2;

import d1.O_2;

import h1.k_2;
import h1.n_2;
import h1.x_2;

public final class TypeKt {

    private final static c2_2 Typography;
    static {
        k_2 font = n_2.i;
        x_2 regularWeight = x_2.z;
        long textUnit = D9.a_2.c(16);
        O_2 labelStyle = new O_2(0L, textUnit, regularWeight, font, 0L, null, null, 0, 0L, 16777177);
        x_2 boldWeight = x_2.C;
        long textUnit1 = D9.a_2.c(18);
        O_2 titleStyle = new O_2(0L, textUnit1, boldWeight, font, 0L, null, null, 0, 0L, 16777177);
        long textUnit2 = D9.a_2.c(20);
        O_2 headingStyle = new O_2(0L, textUnit2, boldWeight, font, 0L, null, null, 0, 0L, 16777177);
        Typography = new c2_2(headingStyle, labelStyle, titleStyle, 13759);
    }
}
