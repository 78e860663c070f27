/*
 * Builds the launcher's whole color set once, from one skin's resolved values. At construction it
 * creates a PaletteDerivation from those values. Each palette slot then goes through its
 * resolveColor with the same values, the slot key from PaletteSlots and a recolor flag. The slots
 * cover the blue, green, neutral, translucent, orange, red and violet families plus a few named
 * colors. Black and the role colors skip the derivation and wrap the stored value directly. The
 * getters at the end add no colors of their own; they alias palette or role fields so callers can
 * ask for a color by purpose.
 */
package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.palette.ColorRoles
import com.talvinex.hegemonlauncher.ui.skin.palette.PaletteDerivation
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * All work happens during construction, because every color is a val initialized once. A palette
 * therefore keeps the colors computed from the ResolvedValues it was given. To apply a different
 * skin, build a new SkinPalette instead of changing this one.
 */
class SkinPalette(values: ResolvedValues) {

    /**
     * This must stay declared above every slot property. Kotlin runs property initializers in
     * source order and rejects reading a property before its declaration. If this line moved below
     * the first resolveColor call, the class would stop compiling.
     */
    private val derivation = PaletteDerivation(values)

    /**
     * Each slot passes the same values object the derivation was built from, plus the key returned
     * by the PaletteSlots getter. It also passes recolor = true, the flag every derived slot uses
     * except white. Whatever that flag enables inside resolveColor therefore applies to the whole
     * blue family.
     */
    val b01: Color = derivation.resolveColor(values, PaletteSlots.getBlue01(), recolor = true)

    val b02: Color = derivation.resolveColor(values, PaletteSlots.getBlue02(), recolor = true)

    val b03: Color = derivation.resolveColor(values, PaletteSlots.getBlue03(), recolor = true)

    private val b04: Color = derivation.resolveColor(values, PaletteSlots.getBlue04(), recolor = true)

    val b05: Color = derivation.resolveColor(values, PaletteSlots.getBlue05(), recolor = true)

    private val b06: Color = derivation.resolveColor(values, PaletteSlots.getBlue06(), recolor = true)

    val b07: Color = derivation.resolveColor(values, PaletteSlots.getBlue07(), recolor = true)

    val b08: Color = derivation.resolveColor(values, PaletteSlots.getBlue08(), recolor = true)

    val b09: Color = derivation.resolveColor(values, PaletteSlots.getBlue09(), recolor = true)

    val b10: Color = derivation.resolveColor(values, PaletteSlots.getBlue10(), recolor = true)

    val b11: Color = derivation.resolveColor(values, PaletteSlots.getBlue11(), recolor = true)

    val b12: Color = derivation.resolveColor(values, PaletteSlots.getBlue12(), recolor = true)

    val b13: Color = derivation.resolveColor(values, PaletteSlots.getBlue13(), recolor = true)

    val b14: Color = derivation.resolveColor(values, PaletteSlots.getBlue14(), recolor = true)

    val b15: Color = derivation.resolveColor(values, PaletteSlots.getBlue15(), recolor = true)

    val b16: Color = derivation.resolveColor(values, PaletteSlots.getBlue16(), recolor = true)

    val b17: Color = derivation.resolveColor(values, PaletteSlots.getBlue17(), recolor = true)

    val b18: Color = derivation.resolveColor(values, PaletteSlots.getBlue18(), recolor = true)

    private val b19: Color = derivation.resolveColor(values, PaletteSlots.getBlue19(), recolor = true)

    val b20: Color = derivation.resolveColor(values, PaletteSlots.getBlue20(), recolor = true)

    val b21: Color = derivation.resolveColor(values, PaletteSlots.getBlue21(), recolor = true)

    val b22: Color = derivation.resolveColor(values, PaletteSlots.getBlue22(), recolor = true)

    val b23: Color = derivation.resolveColor(values, PaletteSlots.getBlue23(), recolor = true)

    val b24: Color = derivation.resolveColor(values, PaletteSlots.getBlue24(), recolor = true)

    private val b25: Color = derivation.resolveColor(values, PaletteSlots.getBlue25(), recolor = true)

    /**
     * Named slots such as cyan go through the same resolveColor path as the numbered ones, so they
     * are recolored too. Only black, white and the role colors are handled differently.
     */
    val cyan: Color = derivation.resolveColor(values, PaletteSlots.getCyan(), recolor = true)

    val b26: Color = derivation.resolveColor(values, PaletteSlots.getBlue26(), recolor = true)

    /**
     * The chromatic translucent slots are resolved exactly like the opaque ones. Any transparency
     * comes from the stored slot value or from resolveColor, because this class never sets alpha
     * itself.
     */
    val tc01: Color = derivation.resolveColor(values, PaletteSlots.getChromaticTranslucent01(), recolor = true)

    private val tc02: Color = derivation.resolveColor(values, PaletteSlots.getChromaticTranslucent02(), recolor = true)

    val tc03: Color = derivation.resolveColor(values, PaletteSlots.getChromaticTranslucent03(), recolor = true)

    /**
     * The green family has eleven numbered public slots plus the named green, all resolved with
     * recolor = true.
     */
    val g01: Color = derivation.resolveColor(values, PaletteSlots.getGreen01(), recolor = true)

    val g02: Color = derivation.resolveColor(values, PaletteSlots.getGreen02(), recolor = true)

    val g03: Color = derivation.resolveColor(values, PaletteSlots.getGreen03(), recolor = true)

    val g04: Color = derivation.resolveColor(values, PaletteSlots.getGreen04(), recolor = true)

    val g05: Color = derivation.resolveColor(values, PaletteSlots.getGreen05(), recolor = true)

    val g06: Color = derivation.resolveColor(values, PaletteSlots.getGreen06(), recolor = true)

    val g07: Color = derivation.resolveColor(values, PaletteSlots.getGreen07(), recolor = true)

    /**
     * The embyAccent getter returns this slot. Changing g08's slot key or flag therefore also
     * changes that alias.
     */
    val g08: Color = derivation.resolveColor(values, PaletteSlots.getGreen08(), recolor = true)

    val g09: Color = derivation.resolveColor(values, PaletteSlots.getGreen09(), recolor = true)

    val g10: Color = derivation.resolveColor(values, PaletteSlots.getGreen10(), recolor = true)

    val g11: Color = derivation.resolveColor(values, PaletteSlots.getGreen11(), recolor = true)

    /**
     * The named green slot is resolved and recolored like the numbered greens. It is declared
     * between g11 and g12, which affects only when it is initialized during construction.
     */
    val green: Color = derivation.resolveColor(values, PaletteSlots.getGreen(), recolor = true)

    private val g12: Color = derivation.resolveColor(values, PaletteSlots.getGreen12(), recolor = true)

    // Taken as stored, without derivation
    val black: Color = Color(values.get(PaletteSlots.getBlack()))

    /**
     * The neutral family starts here and runs through n49. The named darkGray, gray and lightGray
     * slots are interleaved with it, and all of them use the same derivation call with recolor =
     * true.
     */
    val n01: Color = derivation.resolveColor(values, PaletteSlots.getNeutral01(), recolor = true)

    private val n02: Color = derivation.resolveColor(values, PaletteSlots.getNeutral02(), recolor = true)

    val n03: Color = derivation.resolveColor(values, PaletteSlots.getNeutral03(), recolor = true)

    val n04: Color = derivation.resolveColor(values, PaletteSlots.getNeutral04(), recolor = true)

    val n05: Color = derivation.resolveColor(values, PaletteSlots.getNeutral05(), recolor = true)

    val n06: Color = derivation.resolveColor(values, PaletteSlots.getNeutral06(), recolor = true)

    val n07: Color = derivation.resolveColor(values, PaletteSlots.getNeutral07(), recolor = true)

    val n08: Color = derivation.resolveColor(values, PaletteSlots.getNeutral08(), recolor = true)

    val n09: Color = derivation.resolveColor(values, PaletteSlots.getNeutral09(), recolor = true)

    val n10: Color = derivation.resolveColor(values, PaletteSlots.getNeutral10(), recolor = true)

    val n11: Color = derivation.resolveColor(values, PaletteSlots.getNeutral11(), recolor = true)

    val n12: Color = derivation.resolveColor(values, PaletteSlots.getNeutral12(), recolor = true)

    val n13: Color = derivation.resolveColor(values, PaletteSlots.getNeutral13(), recolor = true)

    val n14: Color = derivation.resolveColor(values, PaletteSlots.getNeutral14(), recolor = true)

    val n15: Color = derivation.resolveColor(values, PaletteSlots.getNeutral15(), recolor = true)

    val n16: Color = derivation.resolveColor(values, PaletteSlots.getNeutral16(), recolor = true)

    val n17: Color = derivation.resolveColor(values, PaletteSlots.getNeutral17(), recolor = true)

    val n18: Color = derivation.resolveColor(values, PaletteSlots.getNeutral18(), recolor = true)

    val n19: Color = derivation.resolveColor(values, PaletteSlots.getNeutral19(), recolor = true)

    val n20: Color = derivation.resolveColor(values, PaletteSlots.getNeutral20(), recolor = true)

    val n21: Color = derivation.resolveColor(values, PaletteSlots.getNeutral21(), recolor = true)

    val n22: Color = derivation.resolveColor(values, PaletteSlots.getNeutral22(), recolor = true)

    val n23: Color = derivation.resolveColor(values, PaletteSlots.getNeutral23(), recolor = true)

    val n24: Color = derivation.resolveColor(values, PaletteSlots.getNeutral24(), recolor = true)

    val n25: Color = derivation.resolveColor(values, PaletteSlots.getNeutral25(), recolor = true)

    val n26: Color = derivation.resolveColor(values, PaletteSlots.getNeutral26(), recolor = true)

    val n27: Color = derivation.resolveColor(values, PaletteSlots.getNeutral27(), recolor = true)

    val n28: Color = derivation.resolveColor(values, PaletteSlots.getNeutral28(), recolor = true)

    val n29: Color = derivation.resolveColor(values, PaletteSlots.getNeutral29(), recolor = true)

    val n30: Color = derivation.resolveColor(values, PaletteSlots.getNeutral30(), recolor = true)

    val n31: Color = derivation.resolveColor(values, PaletteSlots.getNeutral31(), recolor = true)

    val n32: Color = derivation.resolveColor(values, PaletteSlots.getNeutral32(), recolor = true)

    /**
     * darkGray comes from its own PaletteSlots key rather than from a numbered neutral. Its value
     * is whatever resolveColor returns for that key, not a copy of n32 or n33.
     */
    val darkGray: Color = derivation.resolveColor(values, PaletteSlots.getDarkGray(), recolor = true)

    private val n33: Color = derivation.resolveColor(values, PaletteSlots.getNeutral33(), recolor = true)

    val n34: Color = derivation.resolveColor(values, PaletteSlots.getNeutral34(), recolor = true)

    val n35: Color = derivation.resolveColor(values, PaletteSlots.getNeutral35(), recolor = true)

    val n36: Color = derivation.resolveColor(values, PaletteSlots.getNeutral36(), recolor = true)

    val n37: Color = derivation.resolveColor(values, PaletteSlots.getNeutral37(), recolor = true)

    val n38: Color = derivation.resolveColor(values, PaletteSlots.getNeutral38(), recolor = true)

    /**
     * gray is a separate slot key, like darkGray and lightGray, even though it sits inside the
     * numbered neutral run.
     */
    val gray: Color = derivation.resolveColor(values, PaletteSlots.getGray(), recolor = true)

    val n39: Color = derivation.resolveColor(values, PaletteSlots.getNeutral39(), recolor = true)

    val n40: Color = derivation.resolveColor(values, PaletteSlots.getNeutral40(), recolor = true)

    val n41: Color = derivation.resolveColor(values, PaletteSlots.getNeutral41(), recolor = true)

    val n42: Color = derivation.resolveColor(values, PaletteSlots.getNeutral42(), recolor = true)

    val n43: Color = derivation.resolveColor(values, PaletteSlots.getNeutral43(), recolor = true)

    val n44: Color = derivation.resolveColor(values, PaletteSlots.getNeutral44(), recolor = true)

    private val n45: Color = derivation.resolveColor(values, PaletteSlots.getNeutral45(), recolor = true)

    /**
     * lightGray is resolved from its own key and recolored, unlike white, which follows shortly
     * after.
     */
    val lightGray: Color = derivation.resolveColor(values, PaletteSlots.getLightGray(), recolor = true)

    val n46: Color = derivation.resolveColor(values, PaletteSlots.getNeutral46(), recolor = true)

    val n47: Color = derivation.resolveColor(values, PaletteSlots.getNeutral47(), recolor = true)

    private val n48: Color = derivation.resolveColor(values, PaletteSlots.getNeutral48(), recolor = true)

    val n49: Color = derivation.resolveColor(values, PaletteSlots.getNeutral49(), recolor = true)

    /**
     * This is the only derived slot here that passes recolor = false. Switching it to true
     * changes how white is resolved, while every other slot stays as it is.
     */
    val white: Color = derivation.resolveColor(values, PaletteSlots.getWhite(), recolor = false)

    /**
     * The neutral translucent slots t01 through t15 all go through resolveColor with recolor =
     * true. Like the chromatic translucent slots, they get no alpha handling in this class.
     */
    val t01: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent01(), recolor = true)

    val t02: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent02(), recolor = true)

    val t03: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent03(), recolor = true)

    val t04: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent04(), recolor = true)

    val t05: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent05(), recolor = true)

    val t06: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent06(), recolor = true)

    val t07: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent07(), recolor = true)

    val t08: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent08(), recolor = true)

    val t09: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent09(), recolor = true)

    val t10: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent10(), recolor = true)

    val t11: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent11(), recolor = true)

    val t12: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent12(), recolor = true)

    val t13: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent13(), recolor = true)

    val t14: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent14(), recolor = true)

    val t15: Color = derivation.resolveColor(values, PaletteSlots.getNeutralTranslucent15(), recolor = true)

    /**
     * The orange family, from o01 to o12, is resolved slot by slot. Several of its members feed
     * getters further down.
     */
    val o01: Color = derivation.resolveColor(values, PaletteSlots.getOrange01(), recolor = true)

    private val o02: Color = derivation.resolveColor(values, PaletteSlots.getOrange02(), recolor = true)

    val o03: Color = derivation.resolveColor(values, PaletteSlots.getOrange03(), recolor = true)

    /**
     * The plexAccent getter returns this slot.
     */
    val o04: Color = derivation.resolveColor(values, PaletteSlots.getOrange04(), recolor = true)

    val o05: Color = derivation.resolveColor(values, PaletteSlots.getOrange05(), recolor = true)

    val o06: Color = derivation.resolveColor(values, PaletteSlots.getOrange06(), recolor = true)

    val o07: Color = derivation.resolveColor(values, PaletteSlots.getOrange07(), recolor = true)

    private val o08: Color = derivation.resolveColor(values, PaletteSlots.getOrange08(), recolor = true)

    val o09: Color = derivation.resolveColor(values, PaletteSlots.getOrange09(), recolor = true)

    private val o10: Color = derivation.resolveColor(values, PaletteSlots.getOrange10(), recolor = true)

    val o11: Color = derivation.resolveColor(values, PaletteSlots.getOrange11(), recolor = true)

    val o12: Color = derivation.resolveColor(values, PaletteSlots.getOrange12(), recolor = true)

    /**
     * yellow is a separate named slot key, resolved and recolored like the oranges around it.
     */
    val yellow: Color = derivation.resolveColor(values, PaletteSlots.getYellow(), recolor = true)

    /**
     * The red family follows. The named red slot sits between r02 and r03 and goes through the
     * same recolored resolveColor call.
     */
    val r01: Color = derivation.resolveColor(values, PaletteSlots.getRed01(), recolor = true)

    private val r02: Color = derivation.resolveColor(values, PaletteSlots.getRed02(), recolor = true)

    val red: Color = derivation.resolveColor(values, PaletteSlots.getRed(), recolor = true)

    val r03: Color = derivation.resolveColor(values, PaletteSlots.getRed03(), recolor = true)

    val r04: Color = derivation.resolveColor(values, PaletteSlots.getRed04(), recolor = true)

    val r05: Color = derivation.resolveColor(values, PaletteSlots.getRed05(), recolor = true)

    val r06: Color = derivation.resolveColor(values, PaletteSlots.getRed06(), recolor = true)

    val r07: Color = derivation.resolveColor(values, PaletteSlots.getRed07(), recolor = true)

    val r08: Color = derivation.resolveColor(values, PaletteSlots.getRed08(), recolor = true)

    val r09: Color = derivation.resolveColor(values, PaletteSlots.getRed09(), recolor = true)

    val r10: Color = derivation.resolveColor(values, PaletteSlots.getRed10(), recolor = true)

    val r11: Color = derivation.resolveColor(values, PaletteSlots.getRed11(), recolor = true)

    val r12: Color = derivation.resolveColor(values, PaletteSlots.getRed12(), recolor = true)

    val r13: Color = derivation.resolveColor(values, PaletteSlots.getRed13(), recolor = true)

    /**
     * The violet family, from v01 to v08, closes the derived palette. v04 and v07 are both reached
     * again through getters below.
     */
    val v01: Color = derivation.resolveColor(values, PaletteSlots.getViolet01(), recolor = true)

    val v02: Color = derivation.resolveColor(values, PaletteSlots.getViolet02(), recolor = true)

    val v03: Color = derivation.resolveColor(values, PaletteSlots.getViolet03(), recolor = true)

    /**
     * Read by dolbyVisionAccent and, through it, by dolbyColor. A change to this slot moves both
     * aliases.
     */
    val v04: Color = derivation.resolveColor(values, PaletteSlots.getViolet04(), recolor = true)

    val v05: Color = derivation.resolveColor(values, PaletteSlots.getViolet05(), recolor = true)

    val v06: Color = derivation.resolveColor(values, PaletteSlots.getViolet06(), recolor = true)

    /**
     * The jellyfinAccent getter returns this slot.
     */
    val v07: Color = derivation.resolveColor(values, PaletteSlots.getViolet07(), recolor = true)

    val v08: Color = derivation.resolveColor(values, PaletteSlots.getViolet08(), recolor = true)

    // Role colors: the skin's authored colors.* values, else each role's default color.
    val background: Color = Color(values[ColorRoles.background])
    /**
     * Like background, each role color wraps the raw stored value in Color and skips
     * PaletteDerivation. The recolor flag never affects these colors.
     */
    val panel: Color = Color(values[ColorRoles.panel])
    val element: Color = Color(values[ColorRoles.element])
    val highlight: Color = Color(values[ColorRoles.highlight])
    val line: Color = Color(values[ColorRoles.line])
    /**
     * The sourceColor getter returns textHint.
     */
    val textHint: Color = Color(values[ColorRoles.textHint])
    /**
     * The codecColor getter returns textSecondary. That alias follows the role value, not any
     * numbered neutral slot.
     */
    val textSecondary: Color = Color(values[ColorRoles.textSecondary])
    val textPrimary: Color = Color(values[ColorRoles.textPrimary])
    /**
     * accent is also exposed as switchTrack.
     */
    val accent: Color = Color(values[ColorRoles.accent])
    val success: Color = Color(values[ColorRoles.success])
    val warning: Color = Color(values[ColorRoles.warning])
    val error: Color = Color(values[ColorRoles.error])
    val special: Color = Color(values[ColorRoles.special])

    // Brand and stream-info colors, taken from the named palette slots (o04 #E5A00D, g08 #52B54B,
    // v07 #AA5CC3).
    val plexAccent: Color get() = o04
    /**
     * These getters have no backing fields. Each read returns the property it names, which was
     * fixed at construction. An alias therefore never drifts from its source, and re-pointing one
     * changes only the property it reads from.
     */
    val embyAccent: Color get() = g08
    val jellyfinAccent: Color get() = v07
    val dolbyVisionAccent: Color get() = v04
    /**
     * This is a two-step alias: dolbyColor reads dolbyVisionAccent, which reads v04. Re-pointing
     * dolbyVisionAccent also changes dolbyColor, but re-pointing dolbyColor leaves
     * dolbyVisionAccent alone.
     */
    val dolbyColor: Color get() = dolbyVisionAccent
    /**
     * Unlike the brand accents above, this alias and the following ones point at role colors
     * instead of palette slots. They therefore follow the skin's role values directly.
     */
    val codecColor: Color get() = textSecondary
    val sourceColor: Color get() = textHint
    val switchTrack: Color get() = accent
    val panelBackground: Color get() = panel
    val focusedButtonBackground: Color get() = highlight
}
