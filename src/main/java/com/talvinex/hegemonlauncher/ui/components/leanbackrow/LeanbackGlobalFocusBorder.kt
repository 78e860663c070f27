/*
 * Draws one white stroked rounded rectangle over a FrameLayout to mark the focused leanback card,
 * using a single process-wide instance. attachTo creates the view on first use and moves it into
 * the given parent, above its siblings. updateFocusBorder only works after that; without an
 * instance it logs a warning and returns. Each update computes a target rectangle from the card's
 * pixel size, anchored at a fixed x taken from a dimension resource and a fixed y of 35dp. It then
 * either animates currentRect toward that target or snaps to it and fades in.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Lightweight stroke-only border overlay that draws a white rounded rectangle around
 * the currently focused leanback card.
 */
class LeanbackGlobalFocusBorder(context: Context) : View(context) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    /**
     * onDraw paints currentRect, targetRect holds the position from the latest update, and the
     * animator moves the first toward the second.
     */
    private val currentRect = RectF()
    private val targetRect = RectF()
    private var cornerRadius = 16f
    private var targetCornerRadius = 16f
    private var isShowing = false
    private var currentRowIndex = -1
    private var currentCardType: LeanbackCardType? = null
    private var positionAnimator: ValueAnimator? = null

    private val density = context.resources.displayMetrics.density
    private val borderStrokeWidth = 2 * density
    private val cardCornerRadius = 8 * density

    private val FIXED_X_POSITION = context.resources.getDimensionPixelSize(R.dimen.overlay_viewport_x).toFloat()
    private val FIXED_Y_POSITION = 35 * density

    companion object {
        private const val TAG = "LeanbackGlobalFocusBorder"
        @Volatile
        private var INSTANCE: LeanbackGlobalFocusBorder? = null

        fun getInstance(): LeanbackGlobalFocusBorder? = INSTANCE

        fun attachTo(parentLayout: FrameLayout) {
            val instance = INSTANCE ?: synchronized(this) {
                INSTANCE ?: LeanbackGlobalFocusBorder(parentLayout.context.applicationContext).also {
                    INSTANCE = it
                }
            }
            // Attaching again to the same parent returns early, so the z-order and elevation are
            // not applied a second time.
            val existingParent = instance.parent
            if (existingParent == parentLayout) return
            (existingParent as? ViewGroup)?.removeView(instance)
            parentLayout.addView(
                instance,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            instance.bringToFront()
            instance.elevation = 100f
            AppLogger.d(TAG, "Attached to overlay parent, bringToFront + elevation=100f")
        }

        fun updateFocusBorder(rowIndex: Int, cardType: LeanbackCardType, cardSize: LeanbackCardSize) {
            val border = getInstance() ?: run {
                AppLogger.w(TAG, "updateFocusBorder called but no instance")
                return
            }
            val context = border.context
            AppLogger.d(TAG, "updateFocusBorder: row=$rowIndex cardType=$cardType prevRow=${border.currentRowIndex} isShowing=${border.isShowing}")

            // The skip check compares only the row and the card type, so a different cardSize on
            // the same row and type leaves a showing border unchanged.
            if (rowIndex == border.currentRowIndex && cardType == border.currentCardType && border.isShowing) {
                return
            }

            border.currentRowIndex = rowIndex
            border.currentCardType = cardType
            border.computeTargetRect(cardType, cardSize, context)
            AppLogger.d(TAG, "updateFocusBorder target=${border.targetRect} current=${border.currentRect}")

            // The border animates only when it is already visible and has a real starting
            // rectangle. On the first update or after hide, it jumps straight to the target and
            // fades in instead.
            if (border.isShowing && !border.currentRect.isEmpty) {
                border.startPositionAnimation()
            } else {
                border.currentRect.set(border.targetRect)
                border.cornerRadius = border.targetCornerRadius
                border.show()
                border.invalidate()
            }
        }

        // Looks for the row index tag on the view, its children and grandchildren, then up to five ancestors.
        private fun resolveRowIndex(view: View): Int? {
            (view.getTag(R.id.tag_row_index) as? Int)?.let {
                return it
            }
            // The first match wins: each direct child is checked before that child's own children,
            // and the tag counts only if it is an Int.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    (view.getChildAt(i).getTag(R.id.tag_row_index) as? Int)?.let {
                        return it
                    }
                    val child = view.getChildAt(i)
                    if (child is ViewGroup) {
                        for (j in 0 until child.childCount) {
                            (child.getChildAt(j).getTag(R.id.tag_row_index) as? Int)?.let {
                                return it
                            }
                        }
                    }
                }
            }
            var parent = view.parent
            var depth = 0
            // The walk stops after five ancestors, or at the first parent that is not a View, such
            // as the root of the view hierarchy.
            while (parent is View && depth < 5) {
                (parent.getTag(R.id.tag_row_index) as? Int)?.let {
                    return it
                }
                parent = parent.parent
                depth++
            }
            AppLogger.d(TAG, "resolveRowIndex: no row_index tag found")
            return null
        }
    }

    init {
        // The overlay is neither focusable nor clickable, so it never takes D-pad focus or touches
        // from the cards beneath it.
        isFocusable = false
        isClickable = false
        isFocusableInTouchMode = false
        setBackgroundColor(Color.TRANSPARENT)
        alpha = 0f
        borderPaint.strokeWidth = borderStrokeWidth
        // These lines replace the 16f field defaults with 8dp, the radius that every target also
        // uses.
        cornerRadius = cardCornerRadius
        targetCornerRadius = cardCornerRadius
        AppLogger.d(TAG, "Init instance, display density=$density, initial alpha=0f")
    }

    fun resolveRowIndexFromView(focusedView: View) {
        val rowIndex = resolveRowIndex(focusedView)
        if (rowIndex == null) {
            AppLogger.w(TAG, "resolveRowIndexFromView: could not resolve rowIndex")
            return
        }
        val adapter = LeanbackRowAdapter.getAdapterForScreen("home")
        val presenterRow = adapter.getRow(rowIndex)
        val cardType = when (val rowAdapter = presenterRow?.adapter) {
            is LeanbackMovieAdapter -> rowAdapter.cardType
            else -> LeanbackCardType.POSTER
        }
        val data = Triple(rowIndex, cardType, "home")

        val (newRowIndex, newCardType, newScreenType) = data
        if (newRowIndex != currentRowIndex || newCardType != currentCardType || !isShowing) {
            AppLogger.d(TAG, "resolveRowIndexFromView: resolved rowIndex=$newRowIndex prevRow=$currentRowIndex isShowing=$isShowing screenType=$newScreenType")
        }
    }

    private fun computeTargetRect(cardType: LeanbackCardType, cardSize: LeanbackCardSize, context: Context) {
        val (cardWidth, cardHeight) = LeanbackRowUtils.getCardPixelSize(context, cardType, cardSize)
        // Poster cards move 10dp to the left, so at density 2 the left edge is the dimension value
        // minus 20px.
        val adjustmentX = if (cardType == LeanbackCardType.POSTER) -10f * density else 0f
        val left = FIXED_X_POSITION + adjustmentX
        val shadowMift = 8f * density
        // The card is centred vertically against the backdrop card height, then pushed down 8dp.
        // At density 2 the fixed y is 70px, so a 400px card against a 300px backdrop height gives
        // a top of 70 - 50 + 16 = 36px.
        val top = FIXED_Y_POSITION - (cardHeight - context.resources.getDimensionPixelSize(R.dimen.backdrop_card_height)) / 2f + shadowMift
        targetRect.set(left, top, left + cardWidth, top + cardHeight)
        targetCornerRadius = cardCornerRadius

        AppLogger.d(TAG, "computeTargetRect cardType=$cardType targetRect=$targetRect")
    }

    private fun startPositionAnimation() {
        // Cancelling any running animator leaves a single listener writing currentRect.
        positionAnimator?.cancel()

        // The start is copied from the rectangle as currently drawn, so a move cut off midway
        // carries on from the border's present position rather than from the previous target.
        val startRect = RectF(currentRect)
        val startRadius = cornerRadius

        positionAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                // At progress 0.5, a left edge moving from 100px to 300px sits at 200px. The
                // decelerate interpolator makes progress rise quickly at first and slowly near the
                // end of the 200ms.
                currentRect.left = lerp(startRect.left, targetRect.left, progress)
                currentRect.top = lerp(startRect.top, targetRect.top, progress)
                currentRect.right = lerp(startRect.right, targetRect.right, progress)
                currentRect.bottom = lerp(startRect.bottom, targetRect.bottom, progress)
                cornerRadius = lerp(startRadius, targetCornerRadius, progress)
                invalidate()
            }
        }
        positionAnimator?.start()
    }

    /**
     * This is linear interpolation, so lerp(100, 200, 0.25) returns 125.
     */
    private fun lerp(start: Float, end: Float, fraction: Float): Float {
        return start + (end - start) * fraction
    }

    fun show() {
        AppLogger.d(TAG, "show(): before alpha=${alpha} isShowing=$isShowing")
        if (isShowing) return
        // isShowing is set before the fade starts, so onDraw already paints the rectangle while
        // alpha is still rising.
        isShowing = true
        animate().alpha(1f).setDuration(100).start()
    }

    fun hide() {
        AppLogger.d(TAG, "hide(): isShowing=$isShowing")
        if (!isShowing) {
            AppLogger.d(TAG, "hide(): already hidden")
            return
        }
        isShowing = false
        // Row -1 and a null card type match no real update, so the next updateFocusBorder always
        // recomputes the target.
        currentRowIndex = -1
        currentCardType = null
        AppLogger.d(TAG, "hide(): animating to alpha=0f")
        animate().alpha(0f).setDuration(100).start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the border is showing and a target has been set.
        if (!isShowing || currentRect.isEmpty) {
            return
        }
        canvas.drawRoundRect(currentRect, cornerRadius, cornerRadius, borderPaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping the animator keeps its listener from invalidating a detached view.
        positionAnimator?.cancel()
    }
}
