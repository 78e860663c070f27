package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import kotlin.math.PI
import kotlin.math.sin

class MenuLensState(
    val peak: Float,
    initial: Offset?,
    val lift: Offset,
) {
    /**
     * Both endpoints start at the initial packed value, or 0L when there is none, so the first
     * move has no distance.
     */
    var from: Offset by mutableStateOf(initial ?: Offset.Zero)
    var to: Offset by mutableStateOf(initial ?: Offset.Zero)
    /**
     * Progress starts at 1f, so a new state counts as finished and not mid-move.
     */
    val progress = Animatable(1f)
    /**
     * The state counts as placed only when an initial value was given.
     */
    private var placedState by mutableStateOf(initial != null)
    val centers: SnapshotStateMap<String, Offset> = mutableStateMapOf()

    private val children = HashMap<String, LayoutCoordinates>()
    private var container: LayoutCoordinates? = null

    val isPlaced: Boolean get() = placedState

    fun attachContainer(ctr: LayoutCoordinates) {
        container = ctr
        // Centers for children added before the container arrive are computed here. Iteration runs
        // over a copy of the key set, not the live one.
        for (tag in children.keys.toList()) updateCenter(tag)
    }

    fun addChild(tag: String, child: LayoutCoordinates) {
        children[tag] = child
        updateCenter(tag)
    }

    // Stores the child's center in the container's coordinates, once both are attached.
    fun updateCenter(tag: String) {
        val ctr = container ?: return
        val child = children[tag] ?: return
        // Skip until both the container and the child are attached. A later attach or add retries.
        if (!ctr.isAttached || !child.isAttached) return
        // The child's midpoint, in the container's coordinates.
        val mid = Offset(child.size.width / 2f, child.size.height / 2f)
        val c = ctr.localPositionOf(child, mid)
        // Writes only when no center is stored yet or the stored one differs.
        if (centers[tag] != c) centers[tag] = c
    }

    fun markPlaced() { placedState = true }

    fun interpolatedCenter(): Offset = from + (to - from) * progress.value

    // Sine bump over the clamped progress, highest halfway through the move.
    fun pulse(): Float = sin(progress.value.coerceIn(0f, 1f) * PI.toFloat())
}
