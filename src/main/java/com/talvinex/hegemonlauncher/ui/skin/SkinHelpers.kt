package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A rounded shape with this radius in dp; non-positive radii fall back to the plain rectangle. */
fun Float.toDpShape(): Shape = if (this <= 0f) RectangleShape else RoundedCornerShape(this.dp)
