/*
 * One Function1 whose behaviour is fixed by caseIndex at construction. Each branch casts p1 to the
 * type it expects, so an argument of another type throws ClassCastException. The branches cover a
 * clipped draw, checks on focus key strings, negated or halved offsets, Throwable unwrapping and
 * text, HDR labels and codec names. Any caseIndex outside 0 to 28 reaches the final Boolean
 * branch.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu

import A2.z_2
import K9.q_2
import S0.J_2
import android.media.MediaCodecInfo
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.player.PauseInfoPerson
import com.talvinex.hegemonlauncher.ui.player.PlayerErrorLog
import com.talvinex.hegemonlauncher.ui.premium.PremiumPromptOverlayDisposable
import com.talvinex.hegemonlauncher.ui.screens.HomeScreenDisposable
import com.talvinex.hegemonlauncher.util.EmbeddedSubtitle
import e0.H_2
import p4.m_2
import t0.n_2

/** Single-argument callbacks, chosen by [caseIndex]. */
class MenuCallback(private val caseIndex: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (caseIndex) {
    0 -> {
      // Draws the content clipped to the bounds widened by the menu inset.
      val scope = p1 as J_2
      val insets = MainMenu.resolveInset()
      val start = -scope.f0(insets.start)
      val currentSize = scope.i.d()
      // The size packs two float bit patterns into one Long: the upper 32 bits hold the width and
      // the lower 32 bits the height, and each is widened by its inset.
      val right = Float.fromBits((currentSize ushr 32).toInt()) + scope.f0(insets.end)
      val bottom = Float.fromBits((currentSize and 0xffffffffL).toInt()) + scope.f0(insets.bottom)
      val canvas = scope.i.v
      // The canvas state is saved before clipping and restored in finally, so the clip is undone
      // even if the content throws.
      val savePoint = canvas.K()
      canvas.D().g()
      try {
        ((canvas.v as z_2).v as m_2).D().n(start, 0f, right, bottom, 1)
        scope.a()
      } finally {
        n_2.t(canvas, savePoint)
      }
      Unit
    }

    1 -> {
      // Returns false for every Int.
      p1 as Int; false
    }
    2 -> {
      p1 as String
      // Case 2 also accepts carousel and content-row keys such as "content_row_3", while case 3
      // below accepts only tab keys and the settings button.
      p1.startsWith("tab_") ||
        p1 == "settings_button" ||
        p1 == "spotlight_carousel" ||
        p1.startsWith("spotlight_action_") ||
        p1.startsWith("content_row_")
    }
    3 -> {
      p1 as String; p1.startsWith("tab_") || p1 == "settings_button"
    }
    4 -> -(p1 as Int)
    5 -> -(p1 as Int)
    6 -> (p1 as Throwable).cause
    7 -> PlayerErrorLog.describe(p1 as Throwable)
    8 -> (p1 as Throwable).cause
    // Integer division truncates toward zero, so 10 gives -2 and 3 gives 0.
    9 -> -(p1 as Int) / 4
    10 -> -(p1 as Int) / 4
    11 -> (p1 as Pair<*, *>).first as Comparable<*>
    12 -> ((p1 as Pair<*, *>).second as PauseInfoPerson).sortKey()
    13 -> {
      p1 as Movie
      Unit
    }
    14 -> {
      p1 as Movie
      Unit
    }
    15 -> {
      p1 as EmbeddedSubtitle
      (if (p1.isForced) 1 else 0) + (if (p1.isHearingImpaired) 1 else 0)
    }
    16 -> (p1 as Throwable).cause
    17 -> {
      (p1 as Throwable).let { e -> "${e.javaClass.simpleName}: ${e.message}" }
    }
    18 -> (p1 as Throwable).cause
    19 -> (p1 as Throwable).cause
    20 -> {
      // Decodes a numeric character reference; keeps the matched text if it is invalid.
      p1 as K9.m_2
      p1.a()[1].let { segment ->
        try {
          // Segments starting with x or X are parsed as hexadecimal, the rest as decimal; for
          // example "65" yields "A".
          val code = if (segment.startsWith("x", ignoreCase = true)) q_2.U(
            "X",
            q_2.U(
              "x",
              segment,
            ),
          ).toInt(16) else segment.toInt(10)
          String(Character.toChars(code))
        } catch (e: Exception) {
          p1.c()
        }
      }
    }
    21 -> when (p1 as Int) {
      1 -> "Dolby Vision"
      2 -> "HDR10"
      3 -> "HLG"
      4 -> "HDR10+"
      else -> "type $p1"
    }
    22 -> (p1 as MediaCodecInfo).name
    // Truncating halves, so 7 gives 3.
    23 -> (p1 as Int) / 2
    24 -> (p1 as Int) / 2
    25 -> {
      p1 as H_2
      PremiumPromptOverlayDisposable()
    }
    26 -> {
      p1 as Int
      Unit
    }
    27 -> "app_menu_option_style_opt_${p1 as Int}"
    28 -> {
      p1 as H_2
      HomeScreenDisposable()
    }
    else -> {
      p1 as Boolean
      Unit
    }
  }
}
