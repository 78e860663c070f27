/*
 * Defines thirteen color parameters, one for each ColorMath.Role listed here, and builds each one
 * with createParam from a name and a role. byRole maps each of these roles to its parameter, and
 * all holds the same parameters as a list in the map's value order. Every member is static, so the
 * fields are filled once at class initialization in declaration order, and the static block runs
 * after them.
 */
package com.talvinex.hegemonlauncher.ui.skin.palette;

import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ColorRoles {

    /**
     * INSTANCE is only a singleton handle; createParam and the other static members never read it.
     */
    public static final ColorRoles INSTANCE = new ColorRoles();
    /**
     * Static initializers run top to bottom, so every parameter exists before the static block
     * puts it into byRole; a field initializer placed after that block would be null inside the
     * map.
     */
    public static final ColorParam background = createParam("background", ColorMath.Role.BACKGROUND);
    public static final ColorParam panel = createParam("panel", ColorMath.Role.PANEL);
    public static final ColorParam element = createParam("element", ColorMath.Role.ELEMENT);
    public static final ColorParam highlight = createParam("highlight", ColorMath.Role.HIGHLIGHT);
    public static final ColorParam line = createParam("line", ColorMath.Role.LINE);
    public static final ColorParam textHint = createParam("textHint", ColorMath.Role.TEXT_HINT);
    public static final ColorParam textSecondary = createParam("textSecondary", ColorMath.Role.TEXT_SECONDARY);
    public static final ColorParam textPrimary = createParam("textPrimary", ColorMath.Role.TEXT_PRIMARY);
    public static final ColorParam accent = createParam("accent", ColorMath.Role.ACCENT);
    public static final ColorParam success = createParam("success", ColorMath.Role.SUCCESS);
    public static final ColorParam warning = createParam("warning", ColorMath.Role.WARNING);
    public static final ColorParam error = createParam("error", ColorMath.Role.ERROR);
    public static final ColorParam special = createParam("special", ColorMath.Role.SPECIAL);
    /**
     * A lookup of any ColorMath.Role that is not paired in the static block returns null.
     */
    public static final Map<ColorMath.Role, ColorParam> byRole;
    /**
     * Holds the same objects as byRole's values, typed as Param<?> so the list can be handled like
     * any other parameter list.
     */
    public static final List<Param<?>> all;
    public static final int $stable = 8;

    private ColorRoles() {
    }

    public static ColorParam getAccent() {
        return accent;
    }

    public static Map<ColorMath.Role, ColorParam> getByRole() {
        return byRole;
    }

    public static List<Param<?>> getAll() {
        return all;
    }

    /**
     * Builds the key and label key from the name: for "textHint" the key is "colors.textHint", the
     * group is "colors" and the label key is "skin_param_colors_textHint". The default comes from
     * the role.
     */
    public static ColorParam createParam(String name, ColorMath.Role role) {
        String key;
        key = "colors.".concat(name);
        return new ColorParam(key, "colors", "skin_param_colors_".concat(name), role.getDefaultColor(), true);
    }

    static {
        // Kotlin's mapOf keeps the pairs in the order given, and a repeated role would keep only
        // its last pair, so this order also sets the order of all.
        byRole = MapsKt.mapOf(new Pair[] {
                new Pair(ColorMath.Role.BACKGROUND, background),
                new Pair(ColorMath.Role.PANEL, panel),
                new Pair(ColorMath.Role.ELEMENT, element),
                new Pair(ColorMath.Role.HIGHLIGHT, highlight),
                new Pair(ColorMath.Role.LINE, line),
                new Pair(ColorMath.Role.TEXT_HINT, textHint),
                new Pair(ColorMath.Role.TEXT_SECONDARY, textSecondary),
                new Pair(ColorMath.Role.TEXT_PRIMARY, textPrimary),
                new Pair(ColorMath.Role.ACCENT, accent),
                new Pair(ColorMath.Role.SUCCESS, success),
                new Pair(ColorMath.Role.WARNING, warning),
                new Pair(ColorMath.Role.ERROR, error),
                new Pair(ColorMath.Role.SPECIAL, special)
        });
        // This runs after byRole is complete, so the list holds all thirteen parameters in the
        // pair order above.
        all = CollectionsKt.toList(byRole.values());
    }
}
