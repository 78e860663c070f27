package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class CardHoverAnimationJob : AdaptiveAnimationJob() {
    private var cardId: String? = null
    private var isHovering: Boolean = false
    private var onAnimationStart: suspend () -> Unit = {}
    private var onAnimationEnd: suspend () -> Unit = {}
    
    /**
     * onAnimationStart runs before the wait and onAnimationEnd runs delayMs later. If the wait is
     * cancelled, onAnimationEnd is not called.
     */
    override suspend fun performAnimation(delayMs: Long) {
        AppLogger.d("CardHoverAnimationJob", "Animating card ${cardId}, hovering=${isHovering}")
        onAnimationStart()
        delay(delayMs)
        onAnimationEnd()
    }
    
    override val label: String get() {
        return "CardHover(${cardId}, hovering=${isHovering}, fragment=$fragment)"
    }
}
