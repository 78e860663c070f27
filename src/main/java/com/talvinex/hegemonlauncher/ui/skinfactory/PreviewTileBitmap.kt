package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.iconstyle.IconKind
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft
import com.talvinex.hegemonlauncher.iconstyle.IconStyler

/**
 * Renders the styled icon of [pkg] for a preview tile at the given size.
 */
fun previewTileBitmap(
  styler: IconStyler,
  pkg: String,
  kind: IconKind,
  draft: IconStyleDraft,
  w: Int,
  h: Int,
): Bitmap? = styler.renderBitmap(pkg, kind, draft.toStyle(), w, h)
