package com.talvinex.hegemonlauncher.ui.skin.palette;

import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;

import java.util.List;
import java.util.Map;

import n9.j;

import o9.m_2;
import o9.z_2;

/**
 * Singleton holding one ColorParam per ColorMath.Role, exposed both as a role lookup map and as a
 * flat list.
 */
public final class ColorRoles {

    public static final ColorRoles INSTANCE = new ColorRoles();
    /**
     * These fields must stay above the static block. Java runs static initializers in source
     * order, so moving them below it would put nulls into byRole.
     */
    private static final ColorParam background = createParam("background", ColorMath.Role.BACKGROUND);
    private static final ColorParam panel = createParam("panel", ColorMath.Role.PANEL);
    private static final ColorParam element = createParam("element", ColorMath.Role.ELEMENT);
    private static final ColorParam highlight = createParam("highlight", ColorMath.Role.HIGHLIGHT);
    private static final ColorParam line = createParam("line", ColorMath.Role.LINE);
    private static final ColorParam textHint = createParam("textHint", ColorMath.Role.TEXT_HINT);
    private static final ColorParam textSecondary = createParam("textSecondary", ColorMath.Role.TEXT_SECONDARY);
    private static final ColorParam textPrimary = createParam("textPrimary", ColorMath.Role.TEXT_PRIMARY);
    private static final ColorParam accent = createParam("accent", ColorMath.Role.ACCENT);
    private static final ColorParam success = createParam("success", ColorMath.Role.SUCCESS);
    private static final ColorParam warning = createParam("warning", ColorMath.Role.WARNING);
    private static final ColorParam error = createParam("error", ColorMath.Role.ERROR);
    private static final ColorParam special = createParam("special", ColorMath.Role.SPECIAL);
    private static final Map<ColorMath.Role, ColorParam> byRole;
    private static final List<Param<?>> all;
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
     * Example: the name "accent" gives the key "colors.accent", the group "colors", the label key
     * "skin_param_colors_accent", and the role's default colour as its default.
     */
    public static ColorParam createParam(String name, ColorMath.Role role) {
        String key;
        key = "colors.".concat(name);
        return new ColorParam(key, "colors", "skin_param_colors_".concat(name), role.getDefaultColor(), true);
    }

    static {
        // Each role appears exactly once. A new role needs both a field above and a pair here, or
        // it is missing from getByRole and from getAll.
        byRole = z_2.f(new j[] {
                new j(ColorMath.Role.BACKGROUND, background),
                new j(ColorMath.Role.PANEL, panel),
                new j(ColorMath.Role.ELEMENT, element),
                new j(ColorMath.Role.HIGHLIGHT, highlight),
                new j(ColorMath.Role.LINE, line),
                new j(ColorMath.Role.TEXT_HINT, textHint),
                new j(ColorMath.Role.TEXT_SECONDARY, textSecondary),
                new j(ColorMath.Role.TEXT_PRIMARY, textPrimary),
                new j(ColorMath.Role.ACCENT, accent),
                new j(ColorMath.Role.SUCCESS, success),
                new j(ColorMath.Role.WARNING, warning),
                new j(ColorMath.Role.ERROR, error),
                new j(ColorMath.Role.SPECIAL, special)
        });
        // getAll holds the same ColorParam objects as byRole, taken from its values.
        all = m_2.s0(byRole.values());
    }
}
