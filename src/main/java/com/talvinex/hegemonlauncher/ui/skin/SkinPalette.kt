package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.palette.PaletteDerivation
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * Every color is resolved once, when the palette is constructed, from the single ResolvedValues
 * passed in. All properties are vals, so a changed skin needs a new SkinPalette.
 */
class SkinPalette(values: ResolvedValues) {

    /**
     * Must stay the first property. Kotlin runs property initializers in declaration order, so
     * every resolveColor call below would see derivation still null if this moved further down.
     */
    private val derivation = PaletteDerivation(values)

    /**
     * The same values object goes both to PaletteDerivation and to each resolveColor call, so both
     * read the same skin data. The calls run one after another in declaration order during
     * construction.
     */
    val b01: Color = derivation.resolveColor(values, PaletteSlots.b01, interpolate = true)

    val b02: Color = derivation.resolveColor(values, PaletteSlots.b02, interpolate = true)

    val b03: Color = derivation.resolveColor(values, PaletteSlots.b03, interpolate = true)

    /**
     * Private slots are still resolved during construction like the public ones. The work, and
     * anything resolveColor throws for them, happens when the palette is built even though nothing
     * outside this class reads them.
     */
    private val b04: Color = derivation.resolveColor(values, PaletteSlots.b04, interpolate = true)

    val b05: Color = derivation.resolveColor(values, PaletteSlots.b05, interpolate = true)

    private val b06: Color = derivation.resolveColor(values, PaletteSlots.b06, interpolate = true)

    val b07: Color = derivation.resolveColor(values, PaletteSlots.b07, interpolate = true)

    val b08: Color = derivation.resolveColor(values, PaletteSlots.b08, interpolate = true)

    val b09: Color = derivation.resolveColor(values, PaletteSlots.b09, interpolate = true)

    val b10: Color = derivation.resolveColor(values, PaletteSlots.b10, interpolate = true)

    val b11: Color = derivation.resolveColor(values, PaletteSlots.b11, interpolate = true)

    val b12: Color = derivation.resolveColor(values, PaletteSlots.b12, interpolate = true)

    val b13: Color = derivation.resolveColor(values, PaletteSlots.b13, interpolate = true)

    val b14: Color = derivation.resolveColor(values, PaletteSlots.b14, interpolate = true)

    val b15: Color = derivation.resolveColor(values, PaletteSlots.b15, interpolate = true)

    val b16: Color = derivation.resolveColor(values, PaletteSlots.b16, interpolate = true)

    val b17: Color = derivation.resolveColor(values, PaletteSlots.b17, interpolate = true)

    val b18: Color = derivation.resolveColor(values, PaletteSlots.b18, interpolate = true)

    private val b19: Color = derivation.resolveColor(values, PaletteSlots.b19, interpolate = true)

    val b20: Color = derivation.resolveColor(values, PaletteSlots.b20, interpolate = true)

    val b21: Color = derivation.resolveColor(values, PaletteSlots.b21, interpolate = true)

    val b22: Color = derivation.resolveColor(values, PaletteSlots.b22, interpolate = true)

    val b23: Color = derivation.resolveColor(values, PaletteSlots.b23, interpolate = true)

    val b24: Color = derivation.resolveColor(values, PaletteSlots.b24, interpolate = true)

    private val b25: Color = derivation.resolveColor(values, PaletteSlots.b25, interpolate = true)

    val cyan: Color = derivation.resolveColor(values, PaletteSlots.cyan, interpolate = true)

    val b26: Color = derivation.resolveColor(values, PaletteSlots.b26, interpolate = true)

    val tc01: Color = derivation.resolveColor(values, PaletteSlots.tc01, interpolate = true)

    private val tc02: Color = derivation.resolveColor(values, PaletteSlots.tc02, interpolate = true)

    val tc03: Color = derivation.resolveColor(values, PaletteSlots.tc03, interpolate = true)

    val g01: Color = derivation.resolveColor(values, PaletteSlots.g01, interpolate = true)

    val g02: Color = derivation.resolveColor(values, PaletteSlots.g02, interpolate = true)

    val g03: Color = derivation.resolveColor(values, PaletteSlots.g03, interpolate = true)

    val g04: Color = derivation.resolveColor(values, PaletteSlots.g04, interpolate = true)

    val g05: Color = derivation.resolveColor(values, PaletteSlots.g05, interpolate = true)

    val g06: Color = derivation.resolveColor(values, PaletteSlots.g06, interpolate = true)

    val g07: Color = derivation.resolveColor(values, PaletteSlots.g07, interpolate = true)

    val g08: Color = derivation.resolveColor(values, PaletteSlots.g08, interpolate = true)

    val g09: Color = derivation.resolveColor(values, PaletteSlots.g09, interpolate = true)

    val g10: Color = derivation.resolveColor(values, PaletteSlots.g10, interpolate = true)

    val g11: Color = derivation.resolveColor(values, PaletteSlots.g11, interpolate = true)

    val green: Color = derivation.resolveColor(values, PaletteSlots.green, interpolate = true)

    private val g12: Color = derivation.resolveColor(values, PaletteSlots.g12, interpolate = true)

    // Taken as stored, without derivation
    val black: Color = Color(values.get(PaletteSlots.black))

    val n01: Color = derivation.resolveColor(values, PaletteSlots.n01, interpolate = true)

    private val n02: Color = derivation.resolveColor(values, PaletteSlots.n02, interpolate = true)

    val n03: Color = derivation.resolveColor(values, PaletteSlots.n03, interpolate = true)

    val n04: Color = derivation.resolveColor(values, PaletteSlots.n04, interpolate = true)

    val n05: Color = derivation.resolveColor(values, PaletteSlots.n05, interpolate = true)

    val n06: Color = derivation.resolveColor(values, PaletteSlots.n06, interpolate = true)

    val n07: Color = derivation.resolveColor(values, PaletteSlots.n07, interpolate = true)

    val n08: Color = derivation.resolveColor(values, PaletteSlots.n08, interpolate = true)

    val n09: Color = derivation.resolveColor(values, PaletteSlots.n09, interpolate = true)

    val n10: Color = derivation.resolveColor(values, PaletteSlots.n10, interpolate = true)

    val n11: Color = derivation.resolveColor(values, PaletteSlots.n11, interpolate = true)

    val n12: Color = derivation.resolveColor(values, PaletteSlots.n12, interpolate = true)

    val n13: Color = derivation.resolveColor(values, PaletteSlots.n13, interpolate = true)

    val n14: Color = derivation.resolveColor(values, PaletteSlots.n14, interpolate = true)

    val n15: Color = derivation.resolveColor(values, PaletteSlots.n15, interpolate = true)

    val n16: Color = derivation.resolveColor(values, PaletteSlots.n16, interpolate = true)

    val n17: Color = derivation.resolveColor(values, PaletteSlots.n17, interpolate = true)

    val n18: Color = derivation.resolveColor(values, PaletteSlots.n18, interpolate = true)

    val n19: Color = derivation.resolveColor(values, PaletteSlots.n19, interpolate = true)

    val n20: Color = derivation.resolveColor(values, PaletteSlots.n20, interpolate = true)

    val n21: Color = derivation.resolveColor(values, PaletteSlots.n21, interpolate = true)

    val n22: Color = derivation.resolveColor(values, PaletteSlots.n22, interpolate = true)

    val n23: Color = derivation.resolveColor(values, PaletteSlots.n23, interpolate = true)

    val n24: Color = derivation.resolveColor(values, PaletteSlots.n24, interpolate = true)

    val n25: Color = derivation.resolveColor(values, PaletteSlots.n25, interpolate = true)

    val n26: Color = derivation.resolveColor(values, PaletteSlots.n26, interpolate = true)

    val n27: Color = derivation.resolveColor(values, PaletteSlots.n27, interpolate = true)

    val n28: Color = derivation.resolveColor(values, PaletteSlots.n28, interpolate = true)

    val n29: Color = derivation.resolveColor(values, PaletteSlots.n29, interpolate = true)

    val n30: Color = derivation.resolveColor(values, PaletteSlots.n30, interpolate = true)

    val n31: Color = derivation.resolveColor(values, PaletteSlots.n31, interpolate = true)

    val n32: Color = derivation.resolveColor(values, PaletteSlots.n32, interpolate = true)

    val darkGray: Color = derivation.resolveColor(values, PaletteSlots.darkGray, interpolate = true)

    private val n33: Color = derivation.resolveColor(values, PaletteSlots.n33, interpolate = true)

    val n34: Color = derivation.resolveColor(values, PaletteSlots.n34, interpolate = true)

    val n35: Color = derivation.resolveColor(values, PaletteSlots.n35, interpolate = true)

    val n36: Color = derivation.resolveColor(values, PaletteSlots.n36, interpolate = true)

    val n37: Color = derivation.resolveColor(values, PaletteSlots.n37, interpolate = true)

    val n38: Color = derivation.resolveColor(values, PaletteSlots.n38, interpolate = true)

    val gray: Color = derivation.resolveColor(values, PaletteSlots.gray, interpolate = true)

    val n39: Color = derivation.resolveColor(values, PaletteSlots.n39, interpolate = true)

    val n40: Color = derivation.resolveColor(values, PaletteSlots.n40, interpolate = true)

    val n41: Color = derivation.resolveColor(values, PaletteSlots.n41, interpolate = true)

    val n42: Color = derivation.resolveColor(values, PaletteSlots.n42, interpolate = true)

    val n43: Color = derivation.resolveColor(values, PaletteSlots.n43, interpolate = true)

    val n44: Color = derivation.resolveColor(values, PaletteSlots.n44, interpolate = true)

    private val n45: Color = derivation.resolveColor(values, PaletteSlots.n45, interpolate = true)

    val lightGray: Color = derivation.resolveColor(values, PaletteSlots.lightGray, interpolate = true)

    val n46: Color = derivation.resolveColor(values, PaletteSlots.n46, interpolate = true)

    val n47: Color = derivation.resolveColor(values, PaletteSlots.n47, interpolate = true)

    private val n48: Color = derivation.resolveColor(values, PaletteSlots.n48, interpolate = true)

    val n49: Color = derivation.resolveColor(values, PaletteSlots.n49, interpolate = true)

    /**
     * This is the only derived slot here that passes interpolate = false. Switching it to true
     * changes how white is resolved, while every other slot stays as it is.
     */
    val white: Color = derivation.resolveColor(values, PaletteSlots.white, interpolate = false)

    val t01: Color = derivation.resolveColor(values, PaletteSlots.t01, interpolate = true)

    val t02: Color = derivation.resolveColor(values, PaletteSlots.t02, interpolate = true)

    val t03: Color = derivation.resolveColor(values, PaletteSlots.t03, interpolate = true)

    val t04: Color = derivation.resolveColor(values, PaletteSlots.t04, interpolate = true)

    val t05: Color = derivation.resolveColor(values, PaletteSlots.t05, interpolate = true)

    val t06: Color = derivation.resolveColor(values, PaletteSlots.t06, interpolate = true)

    val t07: Color = derivation.resolveColor(values, PaletteSlots.t07, interpolate = true)

    val t08: Color = derivation.resolveColor(values, PaletteSlots.t08, interpolate = true)

    val t09: Color = derivation.resolveColor(values, PaletteSlots.t09, interpolate = true)

    val t10: Color = derivation.resolveColor(values, PaletteSlots.t10, interpolate = true)

    val t11: Color = derivation.resolveColor(values, PaletteSlots.t11, interpolate = true)

    val t12: Color = derivation.resolveColor(values, PaletteSlots.t12, interpolate = true)

    val t13: Color = derivation.resolveColor(values, PaletteSlots.t13, interpolate = true)

    val t14: Color = derivation.resolveColor(values, PaletteSlots.t14, interpolate = true)

    val t15: Color = derivation.resolveColor(values, PaletteSlots.t15, interpolate = true)

    val o01: Color = derivation.resolveColor(values, PaletteSlots.o01, interpolate = true)

    private val o02: Color = derivation.resolveColor(values, PaletteSlots.o02, interpolate = true)

    val o03: Color = derivation.resolveColor(values, PaletteSlots.o03, interpolate = true)

    val o04: Color = derivation.resolveColor(values, PaletteSlots.o04, interpolate = true)

    val o05: Color = derivation.resolveColor(values, PaletteSlots.o05, interpolate = true)

    val o06: Color = derivation.resolveColor(values, PaletteSlots.o06, interpolate = true)

    val o07: Color = derivation.resolveColor(values, PaletteSlots.o07, interpolate = true)

    private val o08: Color = derivation.resolveColor(values, PaletteSlots.o08, interpolate = true)

    val o09: Color = derivation.resolveColor(values, PaletteSlots.o09, interpolate = true)

    private val o10: Color = derivation.resolveColor(values, PaletteSlots.o10, interpolate = true)

    val o11: Color = derivation.resolveColor(values, PaletteSlots.o11, interpolate = true)

    val o12: Color = derivation.resolveColor(values, PaletteSlots.o12, interpolate = true)

    val yellow: Color = derivation.resolveColor(values, PaletteSlots.yellow, interpolate = true)

    val r01: Color = derivation.resolveColor(values, PaletteSlots.r01, interpolate = true)

    private val r02: Color = derivation.resolveColor(values, PaletteSlots.r02, interpolate = true)

    val red: Color = derivation.resolveColor(values, PaletteSlots.red, interpolate = true)

    val r03: Color = derivation.resolveColor(values, PaletteSlots.r03, interpolate = true)

    val r04: Color = derivation.resolveColor(values, PaletteSlots.r04, interpolate = true)

    val r05: Color = derivation.resolveColor(values, PaletteSlots.r05, interpolate = true)

    val r06: Color = derivation.resolveColor(values, PaletteSlots.r06, interpolate = true)

    val r07: Color = derivation.resolveColor(values, PaletteSlots.r07, interpolate = true)

    val r08: Color = derivation.resolveColor(values, PaletteSlots.r08, interpolate = true)

    val r09: Color = derivation.resolveColor(values, PaletteSlots.r09, interpolate = true)

    val r10: Color = derivation.resolveColor(values, PaletteSlots.r10, interpolate = true)

    val r11: Color = derivation.resolveColor(values, PaletteSlots.r11, interpolate = true)

    val r12: Color = derivation.resolveColor(values, PaletteSlots.r12, interpolate = true)

    val r13: Color = derivation.resolveColor(values, PaletteSlots.r13, interpolate = true)

    val v01: Color = derivation.resolveColor(values, PaletteSlots.v01, interpolate = true)

    val v02: Color = derivation.resolveColor(values, PaletteSlots.v02, interpolate = true)

    val v03: Color = derivation.resolveColor(values, PaletteSlots.v03, interpolate = true)

    val v04: Color = derivation.resolveColor(values, PaletteSlots.v04, interpolate = true)

    val v05: Color = derivation.resolveColor(values, PaletteSlots.v05, interpolate = true)

    val v06: Color = derivation.resolveColor(values, PaletteSlots.v06, interpolate = true)

    val v07: Color = derivation.resolveColor(values, PaletteSlots.v07, interpolate = true)

    val v08: Color = derivation.resolveColor(values, PaletteSlots.v08, interpolate = true)
}
