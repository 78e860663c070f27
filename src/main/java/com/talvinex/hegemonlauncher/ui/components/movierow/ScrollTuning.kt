package com.talvinex.hegemonlauncher.ui.components.movierow

/**
 * Параметры прокрутки рядов, перечитываемые из файла настройки.
 */
object ScrollTuning {
    private const val TAG = "ScrollTuning"
    private const val FILE_NAME = "scroll_tuning.txt"
    /** Время последнего чтения файла, для троттлинга. */
    @Volatile private var lastReadMs = 0L

    @Volatile internal var startItemsPerSec = 3.5f
    @Volatile internal var maxItemsPerSec = 9.5f
    /** Время разгона от стартовой до максимальной скорости, в секундах. */
    @Volatile internal var rampSeconds = 1.5f

    fun getRampSeconds(): Float = rampSeconds

    /**
     * Читает файл настройки из `externalFilesDir`.
     *
     * Формат файла: три числа через запятую — `start,max,seconds` (и опционально `stiffness`),
     * например `3.5,9.5,1.5` / `5,50,3,120`. Значения ограничиваются допустимыми диапазонами.
     */
    fun loadTuningFile(context: android.content.Context) {
        try {
            // Троттлинг: чтение файла не чаще раза в секунду.
            val now = System.currentTimeMillis()
            // lastReadMs is set before the file is checked, so a missing or bad file is also
            // retried at most once per second.
            if (now - lastReadMs < 1000L) return
            lastReadMs = now

            val internal = java.io.File(context.getExternalFilesDir(null), FILE_NAME)
            if (!internal.exists()) return
            val parts = internal.readText().trim().split(",")
            // Parsing stops before any assignment if one of the first three values is invalid, so
            // there is never a partial update. For example, "5,50,3,120" gives start 5, max 20
            // (clamped), ramp 3 and stiffness 120.
            if (parts.size < 3) return
            val start = parts[0].trim().toFloatOrNull() ?: return
            val max = parts[1].trim().toFloatOrNull() ?: return
            val seconds = parts[2].trim().toFloatOrNull() ?: return
            startItemsPerSec = start.coerceIn(0.5f, 20f)
            maxItemsPerSec = max.coerceIn(0.5f, 20f)
            rampSeconds = seconds.coerceIn(0.05f, 5f)
            // Опциональный 4-й параметр: жёсткость пружины шага.
            if (parts.size >= 4) {
                // An unparsable fourth value keeps the previous stiffness. The first three values
                // are still applied.
                parts[3].trim().toFloatOrNull()?.let { stepStiffness = it.coerceIn(20f, 10000f) }
            }
        } catch (e: Throwable) {
            // Ошибки чтения игнорируются, остаются прежние значения.
        }
    }

    /**
     * Жёсткость пружины шага прокрутки; переопределяется 4-м числом файла настройки.
     */
    @Volatile private var stepStiffness = 80f
    fun getStartItemsPerSec(): Float = startItemsPerSec
    fun getMaxItemsPerSec(): Float = maxItemsPerSec
    fun getStepStiffness(): Float = stepStiffness

    /** Continuous-scroll speed after holding for [heldSec]: linear from the start to the max speed over [rampSeconds]. */
    fun itemsPerSecond(heldSec: Float): Float {
        val t = if (rampSeconds <= 0f) 1f else (heldSec / rampSeconds).coerceIn(0f, 1f)
        return startItemsPerSec + (maxItemsPerSec - startItemsPerSec) * t
    }
}
