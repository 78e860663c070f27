/*
 * Writes a fixed value into the held flag, chosen by kind. Kinds 0 and 2, and any kind below 0 or
 * above 7, write null. Kinds 1, 4, 5 and 7 write true, and kind 6 writes false. Kind 3 calls
 * IconStyleEditorKt.setVisible with true instead.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

public final class FlagSetRunnable implements B9.a_2 {
    public final int kind;

    public final e0.c0_2 flag;

    public FlagSetRunnable(int kind, e0.c0_2 flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Several kinds give the same result, so changing one of them alters every caller that
        // shares its number; each branch returns n9.z_2.a.
        switch (this.kind) {
            case 0:
                this.flag.setValue(null);
                return n9.z_2.a;
            case 1: {
                Boolean value = Boolean.TRUE;
                this.flag.setValue(value);
                return n9.z_2.a;
            }
            case 2:
                this.flag.setValue(null);
                return n9.z_2.a;
            case 3:
                IconStyleEditorKt.setVisible(this.flag, true);
                return n9.z_2.a;
            case 4: {
                Boolean value = Boolean.TRUE;
                this.flag.setValue(value);
                return n9.z_2.a;
            }
            case 5: {
                Boolean value = Boolean.TRUE;
                this.flag.setValue(value);
                return n9.z_2.a;
            }
            case 6: {
                Boolean value = Boolean.FALSE;
                this.flag.setValue(value);
                return n9.z_2.a;
            }
            case 7: {
                Boolean value = Boolean.TRUE;
                this.flag.setValue(value);
                return n9.z_2.a;
            }
            default:
                this.flag.setValue(null);
                return n9.z_2.a;
        }
    }
}
