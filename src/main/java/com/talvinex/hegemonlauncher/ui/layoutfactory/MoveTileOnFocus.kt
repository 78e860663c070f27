/*
 * Keeps the selected group in step with focus and, in moving mode, turns focus on a direction
 * button into a one-cell move of the chosen bento tile in the controller's draft layout. The
 * current bento config is packed, and the new config is computed from those placements in one of
 * three ways: move the tile into free cells, swap it with its neighbour, or reorder all enabled
 * tiles and repack. Any result is applied through `controller.edit`. Focus then returns to
 * `overlay_lf_move`, so each move needs focus to reach a direction button again.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoConfig
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoDirection
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoNav
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoPacker
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSize
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSection

/**
 * A fókusz szerint követi a kiválasztott csoportot. Mozgatás módban a
 * fókuszált `overlay_lf_mv_*` gomb irányába tolja a dobozt egy cellával;
 * foglalt cél esetén a szomszéddal cserél, vagy a sorrendben elé/mögé teszi.
 */
fun moveTileOnFocus(manager: TVFocusManager, revision: Int, groups: List<LayoutSection>,
    currentFocusId: State<String?>, selectedGroup: MutableState<Int>,
    moving: MutableState<Boolean>, tileKind: BentoKind?, controller: LayoutFactoryController
) {
    // A fókuszált `overlay_lf_group_<i>` indexe lesz a kiválasztott csoport.
    keyIndex("overlay_lf_group_", currentFocusId.value)?.let {
        // A focus id with no group index leaves the selection unchanged.
        if (it != selectedGroup.value) selectedGroup.value = it
    }
    // Outside moving mode, only the group selection above is updated.
    if (moving.value) {
        // Irány a fókuszált mozgató gomb szerint.
        val dir = when (currentFocusId.value) {
            "overlay_lf_mv_left" -> -1 to 0
            "overlay_lf_mv_right" -> 1 to 0
            "overlay_lf_mv_up" -> 0 to -1
            "overlay_lf_mv_down" -> 0 to 1
            else -> null
        }
        // Each pair is (column delta, row delta). Any other focus id, including `overlay_lf_move`,
        // gives null, so nothing is moved and focus is not reset.
        if (dir != null) {
            // `return@run` abandons the edit but still reaches the focus request below.
            run {
                if (tileKind == null) return@run
                val pack = BentoPacker.pack(controller.draft.layout.bentoConfig)
                val kind = tileKind
                // If the tile has no placement in the packed layout, there is nothing to move.
                val pl = pack.placements.firstOrNull { it.kind == kind } ?: return@run
                // A többi doboz által foglalt cellák.
                val occ = Array(BentoPacker.ROWS) { BooleanArray(BentoPacker.COLS) }
                // Ends are exclusive. For example, a tile with rows 1 until 3 marks rows 1 and 2
                // only.
                pack.placements.forEach {
                    if (it.kind != kind)
                        for (r in it.row until it.rowEnd) for (c in it.col until it.colEnd) occ[r][c] = true
                }
                val t = pl.kind
                // This is the target top-left corner. A tile at column 2, row 1 moved right
                // targets (3, 1).
                val tx = pl.col + dir.first
                val ty = pl.row + dir.second
                val newCfg = if (BentoPacker.isFree(occ, tx, ty, pl.colSpan, pl.rowSpan)) {
                    // Szabad a cél: csak ez a doboz kerül át.
                    BentoPacker.resolvePositions(controller.draft.layout.bentoConfig, pack.placements,
                        mapOf(t to (tx to ty)))
                } else {
                    // `dir` has exactly one nonzero part, so testing columns first is safe.
                    val dirE = when {
                        dir.first > 0 -> BentoDirection.RIGHT
                        dir.first < 0 -> BentoDirection.LEFT
                        dir.second > 0 -> BentoDirection.DOWN
                        else -> BentoDirection.UP
                    }
                    // If there is no neighbour in that direction, `other` is null and the config
                    // stays unchanged.
                    val other = BentoNav.neighbor(pack.placements, t, dirE)
                        ?.let { n -> pack.placements.first { it.kind == n } }
                    other?.let { o ->
                        // Csere a szomszéddal, ha a két doboz új helyén nem fedi
                        // egymást és mindkettő elfér a többi között; különben
                        // sorrend szerinti újrapakolás.
                        val rest = pack.placements.filter { it.kind != t && it.kind != o.kind }
                        // A swap puts each tile at the other's top-left corner.
                        val oPos = o.col to o.row
                        val tPos = pl.col to pl.row
                        // A két doboz új helyén nem fedheti egymást.
                        val sizeOk = oPos.first + pl.colSpan <= tPos.first ||
                            tPos.first + o.colSpan <= oPos.first ||
                            oPos.second + pl.rowSpan <= tPos.second ||
                            tPos.second + o.rowSpan <= oPos.second
                        // Example: `t` is 2×1 at (0,0) and `o` is 1×1 at (2,0). The first test
                        // fails, because 2+2 is not ≤ 0. The second passes, because 0+1 ≤ 2, so
                        // the swap is checked against the other tiles.
                        if (sizeOk
                            && BentoPacker.isClearOf(rest, oPos.first, oPos.second, pl.colSpan, pl.rowSpan)
                            && BentoPacker.isClearOf(rest, tPos.first, tPos.second, o.colSpan, o.rowSpan)) {
                            BentoPacker.resolvePositions(controller.draft.layout.bentoConfig, pack.placements,
                                mapOf(t to oPos, o.kind to tPos))
                        } else {
                            // Fallback: enabled tiles are listed by kind in `moveComparator`
                            // order.
                            val enabled = controller.draft.layout.bentoConfig.tiles
                                .filter { it.size != BentoSize.OFF }
                                .sortedWith(moveComparator()).map { it.kind }.toMutableList()
                            enabled.remove(t)
                            val oi = enabled.indexOf(o.kind)
                            // Insert after `o` for right or down, before it otherwise. For
                            // example, [A,B,C] with A moved right of C becomes [B,C] with `oi` =
                            // 1, so A ends up at index 2. If `o` is missing, `oi` is -1 and
                            // `coerceIn` clamps the index to 0.
                            val insAt = (if (dirE == BentoDirection.RIGHT
                                    || dirE == BentoDirection.DOWN) oi + 1 else oi).coerceIn(0, enabled.size)
                            enabled.add(insAt, t)
                            // Új sorrend; a cella-tippek törlődnek.
                            val adj = controller.draft.layout.bentoConfig.tiles.map { tl ->
                                val i = enabled.indexOf(tl.kind)
                                // Orders become 1-based positions in the list. Tiles not in the
                                // list keep their order.
                                tl.copyAt(order = if (i >= 0) i + 1 else tl.order, rowHint = -1, colHint = -1)
                            }
                            val cfg = BentoConfig(adj)
                            val packed = BentoPacker.pack(cfg)
                            // A reorder that leaves any tile unplaced is rejected.
                            if (packed.dropped.isNotEmpty()) {
                                null
                            } else if (packed.placements.size == pack.placements.size
                                && packed.placements.all { it in pack.placements }) {
                                // Az újrapakolás semmin nem változtatott.
                                null
                            } else {
                                // A pakolt helyek cella-tippként rögzülnek.
                                BentoConfig(cfg.tiles.map { tl ->
                                    val placement = packed.placements.firstOrNull { it.kind == tl.kind }
                                    // Packed positions become hints, so the layout keeps this
                                    // pack's result.
                                    if (placement != null) tl.copyAt(rowHint = placement.row, colHint = placement.col) else tl
                                })
                            }
                        }
                    }
                }
                // The draft changes only when a new config was produced.
                newCfg?.let { controller.edit { setBento(it) } }
            }
            // This runs for every direction button, whether or not the tile moved.
            manager.requestFocus(0L, "overlay_lf_move")
        }
    }
}
