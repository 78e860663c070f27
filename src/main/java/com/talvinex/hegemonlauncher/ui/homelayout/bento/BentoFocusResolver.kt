package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.navtree.NavResult
import com.talvinex.hegemonlauncher.ui.navtree.NavigationResolver
import kotlin.math.abs

/**
 * Focus resolver for the bento home section. It works on the semantic focus ids
 * of the section's boxes and cards:
 * - `spotlight_carousel` is the CONTINUE box.
 * - `bento_<kind>` is a box; `bento_<kind>_item_<i>` is a NEXT/ECHO card.
 * - `bento_row_<n>_item_<i>` is a card of recent row 1 or 2.
 *
 * Ids it does not recognise, and horizontal moves inside a row that has room,
 * are left to the legacy resolver.
 *
 * [placements] and [cardCount] are read on every call, so the resolver always
 * sees the current layout.
 */
internal class BentoFocusResolver(
    private val placements: () -> List<BentoPlacement>,
    private val cardCount: (BentoKind) -> Int,
) : NavigationResolver {

    /** Target for UP out of the section when no box lies above. */
    private val tabTarget = "tab_2"

    override fun resolve(
        dir: NavigationDirection,
        focusedId: String,
    ): NavResult {
        val focus = parseFocus(focusedId) ?: return NavResult.Legacy
        // While the spotlight is entered, its box keeps focus; any other focus
        // leaves the spotlight mode and resolves normally.
        if (BentoSectionMode.isSpotlightEntered()) {
            if (focus.kind == BentoKind.CONTINUE && focus.card == null) {
                return NavResult.Blocked
            }
            BentoSectionMode.setSpotlightEntered(false)
        }
        val geometric = when (dir) {
            NavigationDirection.UP -> BentoDirection.UP
            NavigationDirection.DOWN -> BentoDirection.DOWN
            NavigationDirection.LEFT -> BentoDirection.LEFT
            NavigationDirection.RIGHT -> BentoDirection.RIGHT
            else -> return NavResult.Legacy
        }
        // NEXT and ECHO cards form a vertical list: step through it, block at
        // either end and block horizontal moves.
        if (focus.card != null) {
            if (focus.kind == BentoKind.NEXT || focus.kind == BentoKind.ECHO) {
                val last = cardCount(focus.kind) - 1
                return when {
                    geometric == BentoDirection.UP && focus.card > 0 ->
                        NavResult.Target(itemId(focus.kind, focus.card - 1))
                    geometric == BentoDirection.DOWN && focus.card < last ->
                        NavResult.Target(itemId(focus.kind, focus.card + 1))
                    else -> NavResult.Blocked
                }
            }
        }
        // Recent-row cards: horizontal moves inside the row go to the legacy
        // resolver, everything else is blocked.
        if (focus.card != null) {
            val last = cardCount(focus.kind) - 1
            return when (geometric) {
                BentoDirection.LEFT -> if (focus.card > 0) NavResult.Legacy else NavResult.Blocked
                BentoDirection.RIGHT -> if (focus.card < last) NavResult.Legacy else NavResult.Blocked
                else -> NavResult.Blocked
            }
        }
        val current = placements()
        val neighbor = BentoNav.neighbor(current, focus.kind, geometric)
            ?: verticalFallback(focus.kind, geometric)
        if (neighbor != null) return NavResult.Target(targetId(neighbor))
        return when {
            geometric == BentoDirection.UP && focus.kind == BentoKind.CONTINUE -> NavResult.Legacy
            geometric == BentoDirection.UP -> NavResult.Target(tabTarget)
            else -> NavResult.Blocked
        }
    }

    /**
     * For UP/DOWN without a direct neighbor: the nearest box fully above (UP) or
     * below (DOWN) the focused box, ties broken by the smallest column distance.
     */
    private fun verticalFallback(kind: BentoKind, nav: BentoDirection): BentoKind? {
        if (nav != BentoDirection.UP && nav != BentoDirection.DOWN) return null
        val all = placements()
        val a = all.firstOrNull { it.kind == kind } ?: return null
        val others = all.filter { it.kind != kind }
        val candidates = if (nav == BentoDirection.UP) {
            others.filter { it.rowEnd <= a.row }
        } else {
            others.filter { it.row >= a.rowEnd }
        }
        return candidates.minWithOrNull(
            compareBy<BentoPlacement> { if (nav == BentoDirection.UP) a.row - it.rowEnd else it.row - a.rowEnd }
                .thenBy { abs(it.col - a.col) },
        )?.kind
    }

    companion object {
        /** Focus id of the spotlight carousel, the CONTINUE box. */
        const val SPOTLIGHT_ID = "spotlight_carousel"

        /** Prefix of recent-row card ids (`bento_row_<n>_item_<i>`). */
        const val ROW_PREFIX = "bento_row"

        fun itemId(kind: BentoKind, card: Int) = "bento_${kind.key}_item_$card"

        /**
         * Parses a semantic [focusedId] into kind + card index. Card = null is the
         * box itself (`bento_<kind>` or the spotlight carousel); an indexed id is a
         * NEXT/ECHO card (`bento_<kind>_item_<i>`) or a recent-row card
         * (`bento_row_<n>_item_<i>`, n = 1 or 2). Returns null for anything else.
         */
        fun parseFocus(focusedId: String): Focus? {
            if (focusedId == SPOTLIGHT_ID) return Focus(BentoKind.CONTINUE, null)
            if (!focusedId.startsWith("bento_")) return null
            if (focusedId.startsWith("${ROW_PREFIX}_")) {
                val parts = focusedId.removePrefix("${ROW_PREFIX}_").split('_')
                if (parts.size != 3 || parts[1] != "item") return null
                val kind = when (parts[0]) {
                    "1" -> BentoKind.ROW1
                    "2" -> BentoKind.ROW2
                    else -> return null
                }
                val card = parts[2].toIntOrNull()?.takeIf { it >= 0 } ?: return null
                return Focus(kind, card)
            }
            val parts = focusedId.removePrefix("bento_").split('_')
            val kind = BentoKind.fromKey(parts[0]) ?: return null
            return when {
                kind == BentoKind.CONTINUE -> null
                (kind == BentoKind.NEXT || kind == BentoKind.ECHO) && parts.size == 3 && parts[1] == "item" ->
                    parts[2].toIntOrNull()?.takeIf { it >= 0 }
                        ?.let { Focus(kind, it) }
                parts.size == 1 -> Focus(kind, null)
                else -> null
            }
        }

        /** Semantic id of a box: the spotlight carousel for CONTINUE, `bento_<key>` otherwise. */
        fun targetId(kind: BentoKind): String =
            if (kind == BentoKind.CONTINUE) SPOTLIGHT_ID else "bento_${kind.key}"
    }

    /** [kind] plus the card index for NEXT/ECHO and recent-row cards; null for boxes. */
    data class Focus(val kind: BentoKind, val card: Int?)
}
