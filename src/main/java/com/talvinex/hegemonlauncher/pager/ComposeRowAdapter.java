/*
 * Interface with no members, so any class can implement it without adding methods.
 */
package com.talvinex.hegemonlauncher.pager;

public interface ComposeRowAdapter {
}
