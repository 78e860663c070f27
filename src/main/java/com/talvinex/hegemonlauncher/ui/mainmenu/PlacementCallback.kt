package com.talvinex.hegemonlauncher.ui.mainmenu

import Q0.d0_2
import Q0.e0_2

/** Places [placeable] shifted left by [offset] (case 0) or down by [offset] (otherwise). */
internal class PlacementCallback(
  private val placeable: e0_2,
  private val offset: Int,
  private val caseIndex: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (caseIndex) {
    0 -> {
      // Negative x shifts left: offset 8 places it at x = -8.
      p1 as d0_2; p1.g(placeable, -offset, 0, 0f)
      Unit
    }
    else -> {
      p1 as d0_2; d0_2.j(p1, placeable, 0, offset)
      Unit
    }
  }
}
