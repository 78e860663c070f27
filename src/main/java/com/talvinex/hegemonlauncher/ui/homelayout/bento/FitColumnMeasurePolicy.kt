package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * A coluna é cortada **por linha**, contra a altura disponível, em vez de forçar tamanho.
 * Com foco ([focusPos] >= 0) a pilha inteira é medida e rolada para centrar a posição do foco.
 */
internal class FitColumnMeasurePolicy(
    private val spacing: Dp,
    private val focusPos: () -> Float,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val gapPx = spacing.roundToPx()
        // Children may be smaller than the column, so only the upper bounds are passed down.
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // Sem foco a pilha é natural, limitada à altura disponível; com foco o virtual *é* a
        // altura da pilha e os polos são função dela.
        val focus = focusPos()
        if (focus >= 0f) {
            val placeables = measurables.map { it.measure(childConstraints) }
            val offsets = IntArray(placeables.size)
            var acc = 0
            placeables.indices.forEach { i -> offsets[i] = acc; acc += placeables[i].height + gapPx }
            // Drops the gap added after the last child. With no children the height is 0.
            val full = (acc - gapPx).coerceAtLeast(0)
            // Interpola entre os centros da célula focada e da seguinte pela parte fracionária do foco.
            val idx = focus.toInt().coerceIn(0, placeables.lastIndex.coerceAtLeast(0))
            val next = (idx + 1).coerceIn(0, placeables.lastIndex.coerceAtLeast(0))
            val t = (focus - idx).coerceIn(0f, 1f)
            val curC = if (placeables.isEmpty()) 0f else offsets[idx] + placeables[idx].height / 2f
            val nextC = if (placeables.isEmpty()) 0f else offsets[next] + placeables[next].height / 2f
            val target = curC + (nextC - curC) * t
            // Centres the target in the viewport, clamped between the top and the bottom of the
            // stack. Target 500, height 400 and stack 1000 give a scroll of 300.
            val scroll = (target - constraints.maxHeight / 2f)
                .coerceIn(0f, (full - constraints.maxHeight).coerceAtLeast(0).toFloat()).toInt()
            return layout(
                constraints.maxWidth, constraints.maxHeight, emptyMap(),
            ) {
                placeables.forEachIndexed { i, p -> p.place(0, offsets[i] - scroll) }
            }
        }
        val placed = ArrayList<Pair<Placeable, Int>>()
        var used = 0
        for (m in measurables) {
            val gap = if (placed.isEmpty()) 0 else gapPx
            val p = m.measure(childConstraints)
            // Stops at the first child that does not fit whole, and later shorter children are
            // never tried.
            if (used + gap + p.height > constraints.maxHeight) break
            placed.add(p to (used + gap))
            used += gap + p.height
        }
        return layout(
            constraints.maxWidth, constraints.maxHeight, emptyMap(),
        ) {
            placed.forEach { (p, y) -> p.place(0, y) }
        }
    }
}
