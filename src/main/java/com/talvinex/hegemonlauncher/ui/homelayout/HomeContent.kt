package com.talvinex.hegemonlauncher.ui.homelayout

/**
 * UI model wrapper holding the ordered list of [RowModel] objects
 * rendered by a [RowsPresenter].
 */
data class HomeContent(
    val rows: List<RowModel>
) {
    /**
     * Holds the fixed source ID string for the Watch Next channel.
     */
    companion object {
        /** Source ID of the "Watch Next" channel. */
        const val WATCH_NEXT_SOURCE_ID = "android_channel_watch_next_hegemon"
    }
}
