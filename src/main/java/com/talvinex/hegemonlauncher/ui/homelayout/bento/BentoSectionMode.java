/*
 * Process-wide switches for the bento section: a volatile active flag and a snapshot-backed
 * spotlightEntered flag that Compose can observe. routeFocus reads both to decide whether a focus
 * id is handled here. When apply is set, it also carries out the move, either by clearing
 * spotlightEntered or by asking TVFocusManager to focus the card's target id. While active is
 * false, routeFocus returns false for every id.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class BentoSectionMode {
    public static final BentoSectionMode INSTANCE = new BentoSectionMode();
    public static final int $stable;
    private static volatile boolean active;
    /**
     * Under the structural equality policy, setting a value equal to the current one is not
     * recorded as a change.
     */
    private static final MutableState spotlightEntered$delegate = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    static {
        $stable = 8;
    }

    private BentoSectionMode() {
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isSpotlightEntered() {
        return ((Boolean) spotlightEntered$delegate.getValue()).booleanValue();
    }

    // Returns whether the bento section handles focus for the given id; with apply set, the move is carried out.
    public static boolean routeFocus(String id, boolean apply) {
        BentoFocusResolver.Focus focus;
        if (!active || id == null) {
            return false;
        }
        // While the spotlight is entered, the carousel id is handled here. If the spotlight is set
        // to expand, the flag is cleared and false is returned, so other code handles the id.
        if (isSpotlightEntered() && id.equals("spotlight_carousel")) {
            if (SpotlightExpansionState.getShouldExpandSpotlight().getValue().booleanValue()) {
                setSpotlightEntered(false);
                return false;
            }
            if (apply) {
                setSpotlightEntered(false);
            }
            return true;
        }
        focus = BentoFocusResolver.Companion.parseFocus(id);
        if (focus == null) {
            return false;
        }
        // An id that parses but names no card is not handled.
        if (focus.getCard() == null) {
            return false;
        }
        if (apply) {
            TVFocusManager.Companion companion = TVFocusManager.Companion;
            companion.getClass();
            companion.getInstance().requestFocusNow(BentoFocusResolver.Companion.targetId(focus.getKind()));
        }
        return true;
    }

    public static void setActive(boolean active) {
        BentoSectionMode.active = active;
    }

    public static void setSpotlightEntered(boolean entered) {
        spotlightEntered$delegate.setValue(Boolean.valueOf(entered));
    }
}
