/*
 * Registers the launcher's TV focus areas with the TVFocusManager from getInstance() and sends
 * focus requests to it. Each area gets an id, and may get a parent area, the areas reached by
 * moving up, down, left or right, and a default focus target. There are three groups: the home
 * screen (top_menu, spotlight_area, content_row_area, apps_area), the app settings menu and
 * content pair, and the movie detail chain from header down to related. registerAreas runs its
 * registrations once, guarded by a flag, and requestFocus calls it first if it has not finished,
 * so focus can be requested before any explicit set-up.
 */
package com.talvinex.hegemonlauncher.ui.focus

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * 注册全局焦点区域。
 */
object TVFocusRegistry {
    /**
     * Fetched once when the object is first used, so every registration and every focus request
     * goes to this same manager instance.
     */
    private val manager = TVFocusManager.getInstance()
    private const val TAG = "TVFocusRegistry"
    /**
     * Set to true only after the last registration, so if a registerArea call throws partway
     * through, the flag stays false and the next call starts again from home_screen, registering
     * the earlier areas a second time.
     */
    private var initialized = false

    /**
     * Idempotent: once a full run has completed, any later call returns at once without touching
     * the manager.
     */
    fun registerAreas() {
        if (initialized) {
            return
        }
        
        // Links are plain area ids and may name an area registered further down, as top_menu's
        // downAreaId names spotlight_area. Each link is one-way and set on its own area:
        // content_row_area points down to apps_area, but apps_area declares no up link here.
        AppLogger.d(TAG) { "注册焦点区域..." }

        // home_screen：主页区域
        manager.registerArea(
            TVFocusArea(
                areaId = "home_screen",
            )
        )

        // top_menu：顶部菜单
        manager.registerArea(
            TVFocusArea(
                areaId = "top_menu",
                downAreaId = "spotlight_area",
            )
        )

        // app_settings_area：应用设置主区域
        manager.registerArea(
            TVFocusArea(
                areaId = "app_settings_area",
            )
        )

        // spotlight_area：聚焦区域
        manager.registerArea(
            TVFocusArea(
                areaId = "spotlight_area",
                parentAreaId = "home_screen",
                upAreaId = "top_menu",
                downAreaId = "content_row_area",
            )
        )

        // apps_area：应用区域
        manager.registerArea(
            TVFocusArea(
                areaId = "apps_area",
            )
        )

        // settings_drawer：设置抽屉区域
        manager.registerArea(
            TVFocusArea(
                areaId = "settings_drawer",
                defaultFocusId = "settings_profile_pill",    // 指向标题栏个人资料胶囊区域
            )
        )

        // app_settings_menu_area：应用设置左侧菜单区域
        manager.registerArea(
            TVFocusArea(
                areaId = "app_settings_menu_area",
                parentAreaId = "app_settings_area",
                rightAreaId = "app_settings_content_area",
            )
        )

        // app_settings_content_area：应用设置右侧内容区域
        manager.registerArea(
            TVFocusArea(
                areaId = "app_settings_content_area",
                parentAreaId = "app_settings_area",
                leftAreaId = "app_settings_menu_area",
            )
        )

        // content_row_area：内容区域
        manager.registerArea(TVFocusArea(areaId = "content_row_area", parentAreaId = "home_screen", upAreaId = "spotlight_area", downAreaId = "apps_area"))

        // movie_detail_area：详情区域
        manager.registerArea(
            TVFocusArea(
                areaId = "movie_detail_area",
            )
        )

        // movie_detail_header_area：详情-头部区域
        manager.registerArea(
            TVFocusArea(
                areaId = "movie_detail_header_area",
                parentAreaId = "movie_detail_area",
                downAreaId = "movie_detail_info_area",
            )
        )

        // movie_detail_info_area：详情-信息区域
        manager.registerArea(
            TVFocusArea(
                areaId = "movie_detail_info_area",
                parentAreaId = "movie_detail_area",
                upAreaId = "movie_detail_header_area",
                downAreaId = "movie_detail_description_area",
            )
        )

        // movie_detail_description_area：详情-简介区域
        manager.registerArea(
            TVFocusArea(
                areaId = "movie_detail_description_area",
                parentAreaId = "movie_detail_area",
                upAreaId = "movie_detail_info_area",
                downAreaId = "movie_detail_cast_area",
            )
        )

        // movie_detail_cast_area：详情-演员区域
        manager.registerArea(
            TVFocusArea(
                areaId = "movie_detail_cast_area",
                parentAreaId = "movie_detail_area",
                upAreaId = "movie_detail_description_area",
                downAreaId = "movie_detail_related_area",
            )
        )

        // movie_detail_related_area：详情-相关推荐区域
        manager.registerArea(
            TVFocusArea(
                areaId = "movie_detail_related_area",
                parentAreaId = "movie_detail_area",
                upAreaId = "movie_detail_cast_area",
            )
        )

        initialized = true
    }

    /**
     * 确保区域已注册并请求焦点。
     */
    fun requestFocus(focusId: String) {
        // Lazy set-up means a caller can request focus without calling registerAreas or
        // TVFocusInitializer first.
        if (!initialized) {
            registerAreas()
        }
        // focusId is passed through unchanged, with 0L as the first argument on every call.
        manager.requestFocus(0L, focusId)
    }
}
