package com.talvinex.hegemonlauncher.screensaver

import kotlin.random.Random

/** Instantánea de la configuración del salvapantallas. */
data class ScreensaverConfig(
    val slideSeconds: Int = 30,
    val style: ImageStyle = ImageStyle.AUTO,
    val motion: Motion = Motion.OFF,
    val transition: Transition = Transition.FADE,
    val showClock: Boolean = true,
    val showWeather: Boolean = true,
    /** Brillo máximo de los píxeles de la imagen, en porcentaje (100 = sin atenuar). */
    val maxBrightnessPercent: Int = 100,
    /** Índice en NIGHT_WINDOWS. 0 = nunca. */
    val nightPreset: Int = 0,
    /** Horas tras las cuales el salvapantallas se apaga solo; 0 = nunca. */
    val autoStopHours: Int = 4,
) {
    /** `true` si [hour] cae en la ventana nocturna elegida o si la sesión ya superó
     *  [autoStopHours]. */
    fun shouldSleep(hour: Int, sessionElapsedMs: Long): Boolean {
        // Preset 0 or any index past the list yields null, so no night window applies.
        NIGHT_WINDOWS.getOrNull(nightPreset)?.let { (start, end) ->
            val inWindow = if (start <= end) hour in start until end else hour >= start || hour < end
            if (inWindow) return true
        }
        // Long arithmetic keeps large hour counts from overflowing Int; 4 hours gives 14,400,000
        // ms.
        if (autoStopHours > 0 && sessionElapsedMs >= autoStopHours * 3_600_000L) return true
        return false
    }

    companion object {
        /** Opciones de segundos por imagen. */
        val slideSecondsChoices: List<Int> = listOf(10, 30, 60, 300, 900)
        /** Opciones para el máximo de brillo. */
        val BRIGHTNESS_CHOICES: List<Int> = listOf(100, 80, 60, 40)
        /** Horas de uso tras las que se apaga sola. 0 = nunca. */
        val AUTO_STOP_CHOICES: List<Int> = listOf(0, 1, 2, 4, 8)
        /** Ventanas nocturnas (hora de inicio, hora de fin); null = nunca. */
        val NIGHT_WINDOWS: List<Pair<Int, Int>?> = listOf(null, 21 to 6, 22 to 7, 23 to 8)

        const val TRANSITION_MS = 1500

    }

    /** Movimiento para este slide: con RANDOM se elige uno al azar (sin OFF ni RANDOM);
     *  si no, el fijo. */
    fun resolveMotion(random: Random): Motion =
        if (motion == Motion.RANDOM) Motion.values()
            .filter { it != Motion.OFF && it != Motion.RANDOM }.random(random)
        else motion

    /** Transición para este slide: con RANDOM se elige una al azar; si no, la fija. */
    fun resolveTransition(rng: Random): Transition =
        if (transition == Transition.RANDOM) Transition.values()
            .filter { it != Transition.RANDOM }.random(rng)
        else transition
}
