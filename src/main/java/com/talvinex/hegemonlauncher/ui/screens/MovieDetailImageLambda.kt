package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.Composer
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Создаёт параметры загрузки изображения с фиксированным размером экрана,
 * форматом PREFER_RGB_565 и заданной стратегией дискового кэша.
 */
internal class MovieDetailImageLambda(
    private val screenWpx: Int,
    private val screenHpx: Int,
) : Function2<Composer, Int, Any> {
    override fun invoke(composer: Composer, changed: Int): Any {
        // Built as a fixed chain: screen-sized target, then RGB_565, then the disk cache strategy,
        // each result cast back to O4.g_2.
        val options = (
            (
                run { composer.startReplaceGroup(-388989934); RequestOptions() }
                    .override(screenWpx, screenHpx) as RequestOptions
                ).format(DecodeFormat.PREFER_RGB_565) as RequestOptions
            ).diskCacheStrategy(DiskCacheStrategy.RESOURCE) as RequestOptions
        composer.endReplaceGroup()
        return options
    }
}
