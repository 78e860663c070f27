/*
 * Keeps the current skin and the Scheme of colors that the skin factory reads, each in a holder
 * built by e0.r_2.C at class initialization. setSkin replaces both. A null skin becomes
 * BuiltInSkins.getClassic(), and the scheme comes from the skin's SkinPalette only if five
 * contrast checks pass; otherwise the constant fallback scheme is used. The static color getters
 * read through getScheme, so they follow the latest setSkin, while scrim and highlight stay fixed.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins;
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin;
import com.talvinex.hegemonlauncher.ui.skin.SkinPalette;

public final class FactoryColors {

    public static final FactoryColors INSTANCE = new FactoryColors();
    /**
     * Built once from fixed constants in the static block; it is used at startup and whenever a
     * palette is missing or fails the contrast checks.
     */
    private static final Scheme fallback;
    /**
     * Holds the active Scheme; getScheme reads it, and only setSkin and the static block write it.
     */
    private static final e0.c0_2 schemeDelegate;
    /**
     * Holds the active ResolvedSkin; setSkin puts the classic skin here in place of a null
     * argument.
     */
    private static final e0.c0_2 skinDelegate;
    /**
     * scrim and highlight do not depend on the skin and keep their initial values after class
     * initialization.
     */
    private static final long scrim;
    private static final long highlight;
    public static final int $stable = 0;

    private FactoryColors() {
    }

    /**
     * Applies z0.D_2.F to both colors and divides the larger result plus 0.05 by the smaller one
     * plus 0.05, so the argument order does not matter. For F results of 0.5 and 0.1 the ratio is
     * 0.55 / 0.15, about 3.67, which passes the 3.0 checks in setSkin but not the 4.5 ones; equal
     * results give 1.
     */
    public static final float contrastRatio(long first, long second) {
        return (Math.max(z0.D_2.F(first), z0.D_2.F(second)) + 0.05f) / (Math.min(z0.D_2.F(first), z0.D_2.F(second)) + 0.05f);
    }

    /**
     * Eleven colors stored as long values; an instance never changes, and setSkin swaps in a whole
     * new one.
     */
    public static final class Scheme {
        private final long background;
        private final long panel;
        private final long row;
        private final long rowFocused;
        private final long rowEditing;
        private final long accent;
        private final long text;
        private final long textDim;
        private final long textFaint;
        private final long divider;
        private final long danger;

        public Scheme(
                long background,
                long panel,
                long row,
                long rowFocused,
                long rowEditing,
                long accent,
                long text,
                long textDim,
                long textFaint,
                long divider,
                long danger) {
            this.background = background;
            this.panel = panel;
            this.row = row;
            this.rowFocused = rowFocused;
            this.rowEditing = rowEditing;
            this.accent = accent;
            this.text = text;
            this.textDim = textDim;
            this.textFaint = textFaint;
            this.divider = divider;
            this.danger = danger;
        }

        public final long getAccent() {
            return this.accent;
        }

        public final long getBackground() {
            return this.background;
        }

        public final long getDanger() {
            return this.danger;
        }

        public final long getDivider() {
            return this.divider;
        }

        public final long getPanel() {
            return this.panel;
        }

        public final long getRow() {
            return this.row;
        }

        public final long getRowEditing() {
            return this.rowEditing;
        }

        public final long getRowFocused() {
            return this.rowFocused;
        }

        public final long getText() {
            return this.text;
        }

        public final long getTextDim() {
            return this.textDim;
        }

        public final long getTextFaint() {
            return this.textFaint;
        }
    }

    /**
     * Reads the holder on each call, so callers always get the scheme from the latest setSkin.
     */
    public static Scheme getScheme() {
        return (Scheme) schemeDelegate.getValue();
    }

    /**
     * Stores the skin first and then picks the scheme. The palette is read from the argument, not
     * from the substituted classic skin, so a null argument always ends with the fallback scheme.
     */
    public static void setSkin(ResolvedSkin resolvedSkin) {
        Scheme scheme;
        ResolvedSkin skin = resolvedSkin;
        if (skin == null) {
            BuiltInSkins builtInSkins = BuiltInSkins.INSTANCE;
            builtInSkins.getClass();
            skin = BuiltInSkins.getClassic();
        }
        skinDelegate.setValue(skin);
        if (resolvedSkin != null) {
            SkinPalette palette = resolvedSkin.getPalette();
            if (palette != null) {
                FactoryColors factoryColors = INSTANCE;
                factoryColors.getClass();
                // panel and accent are computed first because rowEditing is built from both:
                // z0.D_2.l takes the accent passed through z0.t_2.c with 0.35f, and the panel.
                long panel = z0.t_2.c(palette.getNeutral15(), 1.0f);
                long accent = z0.t_2.c(palette.getBase20(), 1.0f);
                // Each palette value goes through z0.t_2.c with 1.0f. Palette fields map to roles
                // as follows: neutral04 to background, neutral18 to row, neutral31 to rowFocused,
                // white to text, lightGray to textDim, gray to textFaint, neutral37 to divider and
                // accent13 to danger.
                Scheme candidate = new Scheme(
                        z0.t_2.c(palette.getNeutral04(), 1.0f),
                        panel,
                        z0.t_2.c(palette.getNeutral18(), 1.0f),
                        z0.t_2.c(palette.getNeutral31(), 1.0f),
                        z0.D_2.l(z0.t_2.c(accent, 0.35f), panel),
                        accent,
                        z0.t_2.c(palette.getWhite(), 1.0f),
                        z0.t_2.c(palette.getLightGray(), 1.0f),
                        z0.t_2.c(palette.getGray(), 1.0f),
                        z0.t_2.c(palette.getNeutral37(), 1.0f),
                        z0.t_2.c(palette.getAccent13(), 1.0f)
                );
                // A palette whose text or accent contrast is too low falls back to the built-in scheme.
                if (contrastRatio(candidate.getText(), candidate.getPanel()) >= 4.5f
                        && contrastRatio(candidate.getText(), candidate.getRow()) >= 4.5f
                        && contrastRatio(candidate.getText(), candidate.getRowFocused()) >= 3.0f
                        && contrastRatio(candidate.getBackground(), candidate.getAccent()) >= 3.0f
                        && contrastRatio(candidate.getTextDim(), candidate.getPanel()) >= 3.0f) {
                    scheme = candidate;
                } else {
                    scheme = fallback;
                }
                // Returning here keeps the fallback assignment below for the cases with no
                // argument skin or no palette.
                schemeDelegate.setValue(scheme);
                return;
            }
        }

        // Reached for a null argument or for a skin whose palette is null.
        schemeDelegate.setValue(fallback);
    }

    /**
     * Reads the shape from the current skin's metrics, so it follows setSkin like the scheme
     * getters do.
     */
    public static J.e_2 getAccentText() {
        return getSkin().getMetrics().getAccentTextShape();
    }

    public static J.e_2 getAccentTextFocused() {
        return getSkin().getMetrics().getAccentTextFocusedShape();
    }

    public static ResolvedSkin getSkin() {
        return (ResolvedSkin) skinDelegate.getValue();
    }

    static {
        // The constants are in the order of the Scheme constructor parameters, and no contrast
        // check runs on them.
        Scheme scheme = new Scheme(
                z0.D_2.e(4279111700L),
                z0.D_2.e(4279704097L),
                z0.D_2.e(4280296493L),
                z0.D_2.e(4281086784L),
                z0.D_2.e(4280236639L),
                z0.D_2.e(4283417591L),
                z0.D_2.e(4294112504L),
                z0.D_2.e(4289179323L),
                z0.D_2.e(4285429381L),
                z0.D_2.e(4280954682L),
                z0.D_2.e(4294929259L)
        );
        fallback = scheme;
        // Both holders start from the fallback scheme and the classic skin, so the getters work
        // before any setSkin call.
        schemeDelegate = e0.r_2.C(scheme);
        BuiltInSkins.INSTANCE.getClass();
        skinDelegate = e0.r_2.C(BuiltInSkins.getClassic());
        scrim = z0.D_2.e(3422552064L);
        highlight = z0.D_2.e(4294913429L);
    }

    public static long getAccent() {
        return getScheme().getAccent();
    }

    public static long getBackground() {
        return getScheme().getBackground();
    }

    public static long getDanger() {
        return getScheme().getDanger();
    }

    /**
     * Returns a constant that setSkin never changes.
     */
    public static long getHighlight() {
        return highlight;
    }

    public static long getPanel() {
        return getScheme().getPanel();
    }

    public static long getRow() {
        return getScheme().getRow();
    }

    public static long getRowEditing() {
        return getScheme().getRowEditing();
    }

    public static long getRowFocused() {
        return getScheme().getRowFocused();
    }

    public static long getScrim() {
        return scrim;
    }

    public static long getText() {
        return getScheme().getText();
    }

    public static long getTextDim() {
        return getScheme().getTextDim();
    }

    public static long getTextFaint() {
        return getScheme().getTextFaint();
    }
}
