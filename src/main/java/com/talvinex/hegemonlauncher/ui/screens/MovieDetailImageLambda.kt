package com.talvinex.hegemonlauncher.ui.screens

/**
 * Создаёт параметры загрузки изображения с фиксированным размером экрана,
 * форматом PREFER_RGB_565 и заданной стратегией дискового кэша.
 */
internal class MovieDetailImageLambda(
    private val screenWpx: Int,
    private val screenHpx: Int,
) : Function2<e0.q_2, Int, Any> {
    override fun invoke(composer: e0.q_2, changed: Int): Any {
        // Built as a fixed chain: screen-sized target, then RGB_565, then the disk cache strategy,
        // each result cast back to O4.g_2.
        val options = (
            (
                w_2.e(-388989934, composer)
                    .Y(screenWpx, screenHpx) as O4.g_2
                ).k(w4.a_2.PREFER_RGB_565) as O4.g_2
            ).g(y4.k_2.d) as O4.g_2
        composer.r(false)
        return options
    }
}
