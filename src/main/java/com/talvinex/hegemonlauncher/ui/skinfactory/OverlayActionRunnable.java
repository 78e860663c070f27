/*
 * Runs one of five actions chosen by kind. Each action first sets the held flag to false, then
 * builds a block from the TVFocusManager and a null, and passes it with the stored scope to
 * Q9.C_2.D. Kinds 0 to 3 use blocks from IconStyleEditorKt, and kind 1 clears the flag through
 * IconStyleEditorKt.setVisible rather than setValue. Any other kind uses a block from
 * SkinFactoryOverlayKt.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

public final class OverlayActionRunnable implements B9.a_2 {
    public final int kind;

    public final Q9.A_2 scope;
    public final e0.c0_2 flag;
    public final TVFocusManager manager;

    public OverlayActionRunnable(Q9.A_2 scope, e0.c0_2 flag, TVFocusManager manager, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.flag = flag;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        // In every kind the flag is written before the block is created and passed on.
        switch (this.kind) {
            case 0: {
                Boolean b = Boolean.FALSE;
                this.flag.setValue(b);
                IconStyleEditorKt$IconStyleEditorOverlay$19$3$7$1$1 block = new IconStyleEditorKt$IconStyleEditorOverlay$19$3$7$1$1(manager, null);
                // Every kind passes the two nulls and 3 the same way; only the block class
                // differs.
                Q9.C_2.D(this.scope, null, null, block, 3);
                return n9.z_2.a;
            }
            case 1: {
                IconStyleEditorKt.setVisible(this.flag, false);
                IconStyleEditorKt$IconStyleEditorOverlay$19$3$14$1$1 block = new IconStyleEditorKt$IconStyleEditorOverlay$19$3$14$1$1(manager, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                return n9.z_2.a;
            }
            case 2: {
                Boolean b = Boolean.FALSE;
                this.flag.setValue(b);
                IconStyleEditorKt$IconStyleEditorOverlay$19$3$16$1$1 block = new IconStyleEditorKt$IconStyleEditorOverlay$19$3$16$1$1(manager, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                return n9.z_2.a;
            }
            case 3: {
                Boolean b = Boolean.FALSE;
                this.flag.setValue(b);
                IconStyleEditorKt$IconStyleEditorOverlay$19$3$5$1$1 block = new IconStyleEditorKt$IconStyleEditorOverlay$19$3$5$1$1(manager, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                return n9.z_2.a;
            }
            // Any kind other than 0 to 3 lands here, negative values included.
            default: {
                Boolean b = Boolean.FALSE;
                this.flag.setValue(b);
                SkinFactoryOverlayKt$SkinFactoryOverlay$13$3$5$1$1 block = new SkinFactoryOverlayKt$SkinFactoryOverlay$13$3$5$1$1(manager, null);
                Q9.C_2.D(scope, null, null, block, 3);
                return n9.z_2.a;
            }
        }
    }
}
