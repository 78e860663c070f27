package com.talvinex.hegemonlauncher.ui.mainmenu

import G6.T2_2
import Q0.u_2
import e0.r_2
import o9.m_2
import q0.s_2
import y0.b_2

class MenuLensState(
    val peak: Float,
    initial: b_2?,
    val lift: Long,
) {
    /**
     * Both endpoints start at the initial packed value, or 0L when there is none, so the first
     * move has no distance.
     */
    private val fromState = r_2.C(b_2(initial?.a ?: 0L))
    private val toState   = r_2.C(b_2(initial?.a ?: 0L))
    /**
     * Progress starts at 1f, so a new state counts as finished and not mid-move.
     */
    val progress = u.e_2.a(1f)
    /**
     * The state counts as placed only when an initial value was given.
     */
    private val placedState = r_2.C(initial != null)
    val centers: s_2<String, b_2> = s_2()

    private val children = HashMap<String, u_2>()
    private var container: u_2? = null

    val from: Long get() = fromState.value.a
    val to: Long get() = toState.value.a
    val isPlaced: Boolean get() = placedState.value

    fun attachContainer(ctr: u_2) {
        container = ctr
        // Centers for children added before the container arrive are computed here. Iteration runs
        // over the result of m_2.s0, not the live key set.
        for (tag in m_2.s0(children.keys)) updateCenter(tag)
    }

    fun addChild(tag: String, child: u_2) {
        children[tag] = child
        updateCenter(tag)
    }

    // Stores the child's center in the container's coordinates, once both are attached.
    fun updateCenter(tag: String) {
        val ctr = container ?: return
        val child = children[tag] ?: return
        // Skip until both the container and the child report i(). A later attach or add retries.
        if (!ctr.i() || !child.i()) return
        // Halves the upper and lower 32-bit halves of child.m() to get the midpoint.
        val mid = (child.m() shr 32).toInt() / 2f to (child.m() and 0xFFFFFFFFL).toInt() / 2f
        // Repacks the two float bit patterns into one Long, with the first in the upper half.
        val c = ctr.f(child, (mid.first.toRawBits().toLong() shl 32) or (mid.second.toRawBits().toLong() and 0xFFFFFFFFL))
        // Writes only when no center is stored yet or b_2.c rejects the stored value.
        if (centers[tag]?.let { b_2.c(it.a, c) } != true) centers[tag] = b_2(c)
    }

    fun setFrom(t: Long) { fromState.value = b_2(t) }
    fun setTo(t: Long) { toState.value = b_2(t) }
    fun markPlaced() { placedState.value = true }

    fun interpolatedCenter(): Long = b_2.h(from, b_2.i(b_2.g(to, from), progress.e()))

    // Sine bump over the clamped progress, highest halfway through the move.
    fun pulse(): Float = Math.sin((T2_2.j(progress.e(), 0f, 1f) * 3.1415927f).toDouble()).toFloat()
}
