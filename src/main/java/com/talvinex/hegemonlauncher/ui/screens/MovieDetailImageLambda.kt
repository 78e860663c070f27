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
        // Built as a fixed chain: screen-sized target, then RGB_565, then the disk cache strategy.
        val options = (
            (
                run { composer.startReplaceGroup(-388989934); RequestOptions() }
                    .override(screenWpx, screenHpx)
                ).format(DecodeFormat.PREFER_RGB_565)
            ).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        composer.endReplaceGroup()
        return options
    }
}
