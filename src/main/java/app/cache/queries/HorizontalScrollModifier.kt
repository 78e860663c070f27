/*
 * Measures one child for horizontal scrolling and supplies a placement block that moves the child
 * against a scroll position. The measure step may loosen the constraints, then measures the child
 * and caps the width it reports. It hands the placeable, the scope and this modifier to a
 * MultiCaseAction with case index 0. That action later reads the cursor offset, transformed text
 * and layout provider kept here to update scrollerPosition before placing. Equality and hashing
 * cover all four constructor values.
 */
package app.cache.queries

import K.L0_2

public class HorizontalScrollModifier(
    scrollerPosition: L0_2,
    cursorOffset: Int,
    transformedText: i1.C_2,
    textLayoutResultProvider: Function0<*>
) : Q0.z_2 {
    public val scrollerPosition: L0_2
    public val cursorOffset: Int
    public val transformedText: i1.C_2
    public val textLayoutResultProvider: Function0<*>

    init {
        this.scrollerPosition = scrollerPosition
        this.cursorOffset = cursorOffset
        this.transformedText = transformedText
        this.textLayoutResultProvider = textLayoutResultProvider
    }

    public override fun a(measureScope: Q0.Q_2, measurable: Q0.N_2, constraints: Long): Q0.P_2 {
        val copy: Long
        // When the measurable's u for g(constraints) is below h(constraints), the constraints pass
        // through unchanged; otherwise a copy is built from them with Int.MAX_VALUE as its second
        // bound.
        if (measurable.u(p1.a_2.g(constraints)) < p1.a_2.h(constraints)) copy = constraints
        else copy = p1.a_2.a(0, Int.MAX_VALUE, 0, 0, 13, constraints)
        val placeable = measurable.y(copy)
        // The child may be wider than h(constraints); the reported width is capped there, and this
        // capped width becomes the action's offset.
        val width = Math.min(placeable.i, p1.a_2.h(constraints))
        val height = placeable.v
        return measureScope.S(width, height, emptyMap(), MultiCaseAction(width, 0, this, measureScope, placeable))
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HorizontalScrollModifier) {
            return false
        }
        if (scrollerPosition != other.scrollerPosition) {
            return false
        }
        if (cursorOffset != other.cursorOffset) {
            return false
        }
        if (transformedText != other.transformedText) {
            return false
        }
        if (textLayoutResultProvider != other.textLayoutResultProvider) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        // Combines the same four values that equals compares, so equal modifiers hash alike.
        val i = scrollerPosition.hashCode() * 31
        val d = t0.n_2.d(cursorOffset, i, 31)
        val i2 = (transformedText.hashCode() + d) * 31
        return textLayoutResultProvider.hashCode() + i2
    }

    public override fun toString(): String {
        val sb = StringBuilder()
        sb.append("HorizontalScrollLayoutModifier(scrollerPosition=")
        sb.append(scrollerPosition)
        sb.append(", cursorOffset=")
        sb.append(cursorOffset)
        sb.append(", transformedText=")
        sb.append(transformedText)
        sb.append(", textLayoutResultProvider=")
        sb.append(textLayoutResultProvider)
        sb.append(')')
        return sb.toString()
    }
}
