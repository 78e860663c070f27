/*
 * Declares a final class with no members beyond its default constructor.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

public final class ParamLabelsKt {
}
