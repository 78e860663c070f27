package com.talvinex.hegemonlauncher.screensaver.depth

/**
 * Grilă de ([COLS]+1)×([ROWS]+1) noduri cu adâncimea medie eșantionată din hartă,
 * netezită apoi 3×3.
 */
object MeshWarp {
    /** Dimensiunile grilei, ca coloane × rânduri. */
    const val COLS = 96
    const val ROWS = 54

    /** Mediana valorilor. */
    fun median(values: FloatArray): Float {
        val sorted = values.sortedArray()
        // With an even count this takes the upper middle value, e.g. index 2 of 4. An empty array
        // throws.
        return sorted[values.size / 2]
    }

    /**
     * Eșantionează harta în grilă și netezește spațial cu 3×3.
     * Întoarce (ROWS+1) × (COLS+1) valori, pe rânduri.
     */
    fun buildMesh(values: FloatArray, topW: Int, topH: Int): FloatArray {
        // At least one pixel per cell. A 160×90 map gives 1×1 cells.
        val cellW = maxOf(1, topW / COLS)
        val cellH = maxOf(1, topH / ROWS)
        val raw = FloatArray((COLS + 1) * (ROWS + 1))
        for (i in 0..ROWS) {
            // Node centres are spread so the first lies on row 0 and the last on row topH−1.
            val cy = ((i * (topH - 1)).toFloat() / ROWS).toInt()
            val y0 = maxOf(0, cy - cellH / 2)
            val y1 = minOf(topH - 1, cy + cellH / 2)
            for (j in 0..COLS) {
                val cx = ((j * (topW - 1)).toFloat() / COLS).toInt()
                val x0 = maxOf(0, cx - cellW / 2)
                val x1 = minOf(topW - 1, cx + cellW / 2)
                var sum = 0f
                var count = 0
                // media celulei, eșantionată din 2 în 2 pixeli pe fiecare axă
                var y = y0
                // The window always contains its centre, so count is at least 1 and the division
                // below is safe.
                while (y <= y1) {
                    var x = x0
                    while (x <= x1) {
                        sum += values[y * topW + x]
                        count++
                        x += 2
                    }
                    y += 2
                }
                raw[i * (COLS + 1) + j] = sum / count.toFloat()
            }
        }
        // netezire 3×3 ponderată cu bordare
        val out = FloatArray((COLS + 1) * (ROWS + 1))
        for (i in 0..ROWS) for (j in 0..COLS) {
            var acc = 0f
            for (dy in -1..1) for (dx in -1..1) {
                // Weights 1-2-1 on each axis give 4 at the centre, 2 on edges and 1 at corners,
                // summing to 16. Border nodes reuse the nearest node.
                val w = (if (dx == 0) 2f else 1f) * (if (dy == 0) 2f else 1f)
                acc += w * raw[(i + dy).coerceIn(0, ROWS) * (COLS + 1) + (j + dx).coerceIn(0, COLS)]
            }
            out[i * (COLS + 1) + j] = acc / 16f
        }
        return out
    }
}
