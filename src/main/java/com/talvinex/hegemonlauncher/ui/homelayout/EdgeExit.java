/*
 * Holds fixed timing and distance constants and computes the offset that moves an element out of
 * its panel through the nearest edge.
 */
package com.talvinex.hegemonlauncher.ui.homelayout;

import kotlin.NoWhenBranchMatchedException;

import kotlin.ranges.RangesKt;

public final class EdgeExit {
    public static final int $stable = 0;
    public static final EdgeExit INSTANCE = new EdgeExit();
    public static final long EXIT_MS = 420;
    public static final long CLOSE_DETAILS_MS = 380;
    public static final long CLOSE_HOME_RETURN_MS = 840;
    public static final int REVEAL_MS = 460;
    public static final float HORIZONTAL_PREFERENCE = 1.15f;
    public static final float MARGIN_PX = 24.0f;

    private EdgeExit() {
    }

    // Picks the nearest edge (horizontal distances weighted down by HORIZONTAL_PREFERENCE)
    // and returns the offset that carries the element past it plus a margin.
    public static EdgeVector exitVector(float startRightPx, float startBottomPx, float startLeftPx, float startTopPx, float panelWidthPx, float panelHeightPx) {
        // Horizontal gaps are divided by 1.15, so a left or right edge wins unless it is more than
        // 15% farther away than the nearest vertical edge. For example, left 100 against top 90
        // scores 86.96, so the element goes LEFT.
        float leftScore = startLeftPx / HORIZONTAL_PREFERENCE;
        float rightGap = panelWidthPx - startRightPx;
        float rightScore = rightGap / HORIZONTAL_PREFERENCE;
        float nearest = leftScore;
        float bottomGap = panelHeightPx - startBottomPx;
        for (float score : new float[]{rightScore, startTopPx, bottomGap}) {
            nearest = Math.min(nearest, score);
        }
        // Ties fall to LEFT, then RIGHT, then UP, then DOWN. A score that matches none of them,
        // such as a NaN, falls to DOWN.
        EdgeDirection edgeDirection = nearest == leftScore ? EdgeDirection.LEFT : nearest == rightScore ? EdgeDirection.RIGHT : nearest == startTopPx ? EdgeDirection.UP : EdgeDirection.DOWN;
        // startLeftPx is reused to hold the unweighted gap to the chosen edge, so the 1.15 factor
        // affects only which edge is chosen, not the distance.
        switch (edgeDirection) {
            case LEFT:
                break;
            case RIGHT:
                startLeftPx = rightGap;
                break;
            case UP:
                startLeftPx = startTopPx;
                break;
            case DOWN:
                startLeftPx = bottomGap;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // A negative gap, from an element already past the edge, is clamped to 0, which leaves
        // only the 24 margin. In the example above the offset is 100 + 24 = 124, scaled by LEFT's
        // getDx and getDy.
        float offset = RangesKt.coerceAtLeast(startLeftPx, 0.0f) + MARGIN_PX;
        return new EdgeVector(edgeDirection.getDx() * offset, edgeDirection.getDy() * offset);
    }
}
