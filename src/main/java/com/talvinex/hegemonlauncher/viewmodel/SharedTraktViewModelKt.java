/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.talvinex.hegemonlauncher.viewmodel;

public final class SharedTraktViewModelKt {
}
