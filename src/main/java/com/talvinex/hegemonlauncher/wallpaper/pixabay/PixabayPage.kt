/*
 * One page of parsed clips, plus whether Pixabay reports more.
 */
package com.talvinex.hegemonlauncher.wallpaper.pixabay

import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive

data class PixabayPage(val clips: List<DaLive>, val hasMore: Boolean)
