/*
 * Wraps one of four LeanbackRowsFragment actions in a Runnable so it can be posted and run later,
 * with the constructor's mode picking the action. Modes 0 to 2 call static fragment helpers with
 * the fragment, and any other value calls its refreshRows method.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

public final class FragmentActionRunnable implements Runnable {
    public final int mode;
    public final LeanbackRowsFragment fragment;

    public FragmentActionRunnable(LeanbackRowsFragment leanbackRowsFragment, int i) {
        this.mode = i;
        this.fragment = leanbackRowsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LeanbackRowsFragment.ensureRowsVisible(this.fragment);
                break;
            case 1:
                LeanbackRowsFragment.refreshRowsSafely(this.fragment);
                break;
            case 2:
                LeanbackRowsFragment.clearNavigationState(this.fragment);
                break;
            default:
                this.fragment.refreshRows();
                break;
        }
    }
}
