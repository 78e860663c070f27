package com.talvinex.hegemonlauncher.ui.homelayout

/** The screen edge an element leaves through, as a unit step (dx, dy) towards that edge. */
enum class EdgeDirection(val dx: Float, val dy: Float) {
    LEFT(-1f, 0f),
    RIGHT(1f, 0f),
    UP(0f, -1f),
    DOWN(0f, 1f),
}
