/*
 * Gives UI code the active skin's corner shapes under many names, each one resolved when it is
 * read, so a skin switch shows up on the next read. The lettered shapes expose the raw radii.
 * small, medium and large sit on r8, r12 and r16. Most role names, such as button, card or panel,
 * lead back to one of those three, so changing a base getter moves every role built on it. Besides
 * the lettered shapes, only dialog (r20) and pill (p50) read the metrics directly.
 */
package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Accessors for the active skin's shapes, read from SkinHolder.currentMetrics on every call, so
 * fetch a shape where it is used. shapeA to shapeL follow the metrics radii in order.
 */
object Shp {
    /**
     * This is a getter rather than a stored value: each access asks SkinHolder again, so no shape
     * in this object is ever cached.
     */
    private val m: SkinMetrics get() = SkinHolder.currentMetrics

    val shapeA: RoundedCornerShape get() = m.r0
    val shapeB: RoundedCornerShape get() = m.r3
    val shapeC: RoundedCornerShape get() = m.r4
    val shapeD: RoundedCornerShape get() = m.r6
    val shapeE: RoundedCornerShape get() = m.r8
    val shapeF: RoundedCornerShape get() = m.r10
    val shapeG: RoundedCornerShape get() = m.r12
    val shapeH: RoundedCornerShape get() = m.r14
    val shapeI: RoundedCornerShape get() = m.r16
    val shapeJ: RoundedCornerShape get() = m.r18
    val shapeK: RoundedCornerShape get() = m.r20
    val shapeL: RoundedCornerShape get() = m.r24

    val small: RoundedCornerShape get() = m.r8
    val medium: RoundedCornerShape get() = m.r12
    val large: RoundedCornerShape get() = m.r16
    val lg: RoundedCornerShape get() = large
    val pill: RoundedCornerShape get() = m.p50
    val rounded: RoundedCornerShape get() = medium

    val button: RoundedCornerShape get() = small
    val buttonShape: RoundedCornerShape get() = button
    val chip: RoundedCornerShape get() = small
    val control: RoundedCornerShape get() = small
    val field: RoundedCornerShape get() = small
    val input: RoundedCornerShape get() = small
    val focus: RoundedCornerShape get() = small
    val iconShape: RoundedCornerShape get() = small
    val icon: RoundedCornerShape get() = small
    val item: RoundedCornerShape get() = medium
    val menuItem: RoundedCornerShape get() = medium
    val card: RoundedCornerShape get() = medium
    val itemCard: RoundedCornerShape get() = medium
    val thumbnail: RoundedCornerShape get() = medium
    val tile: RoundedCornerShape get() = medium
    val defaultShape: RoundedCornerShape get() = medium
    val panel: RoundedCornerShape get() = large
    val PANEL: RoundedCornerShape get() = panel
    val panelClip: RoundedCornerShape get() = panel
    val glass: RoundedCornerShape get() = panel
    /**
     * This is the same radius as shapeK, but it is read straight from the metrics rather than
     * through shapeK.
     */
    val dialog: RoundedCornerShape get() = m.r20
    val dialogBackground: RoundedCornerShape get() = dialog
    val panelShape: RoundedCornerShape get() = panel
    val dock: RoundedCornerShape get() = large
    /**
     * Kotlin would give both card and Card the JVM getter name getCard, and this rename keeps the
     * two from clashing.
     */
    @get:JvmName("getCardAlias")
    val Card: RoundedCornerShape get() = card
    val posterShape: RoundedCornerShape get() = card
    val image: RoundedCornerShape get() = medium
    val clipShape: RoundedCornerShape get() = medium
    val badge: RoundedCornerShape get() = small

    /** The dialog shape, for callers that fetch it by call (the player side panel). */
    fun dialog(): RoundedCornerShape = dialog
    /**
     * This returns the dialog shape as well.
     */
    fun itemUp(): RoundedCornerShape = dialog
}
