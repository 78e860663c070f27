/*
 * Collects the distinct emissions of one row's content flow and pushes each list into the Leanback
 * row adapter at the given index. For a row whose key is already in lbJobsMap, a non-empty
 * emission is dropped when the adapter row already reports at least as many items. An empty
 * emission falls back to cached items, then to an empty list for TMDB discovery rows, and
 * otherwise to placeholders sized by the row's itemCount. Before each redraw it makes sure a pager
 * controller exists for the row key, configures it, and reads the latest title from the state
 * holder.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import android.content.Context
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.pager.RowPagerConfig
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardSize
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.toLeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 观察单个行内容 Flow 并更新 Leanback 行 (LB 模式)。
 * 行已有任务且现有条目数不少于新数据时，跳过本次更新。
 */
suspend fun ContentRowViewModel.observeRowContent(
    row: ContentRow,
    lbJobsMap: Map<String, Job>,
    index: Int,
    rowAdapter: LeanbackRowAdapter,
    cache: HomeScreenCompositionCache,
    cardTypeOverride: CardType?,
    lbControllerMap: MutableMap<String, DefaultRowPagerController>,
    onItemFocused: (Movie) -> Unit,
    context: Context,
    onDirectPlay: (Movie) -> Unit,
    onItemClick: (Movie) -> Unit
) {
    try {
        observeRowFlow(row.id)
            .distinctUntilChanged()
            .collect { movies ->
                try {
                    // The same key is looked up in lbJobsMap and in lbControllerMap, so both maps
                    // must be keyed as "row_" followed by the row id.
                    val lbJobKey = "row_${row.id}"
                    if (row.sourceId == "android_channel_watch_next_hegemon") { // 调试：验证 TMDB ID
                        movies.take(10).forEach { 
                            it.tmdbId.toString()
                        }
                    }

                    // 已有任务的行：现有条目数不少于新数据时跳过更新
                    if (lbJobsMap.containsKey(lbJobKey) && movies.isNotEmpty()) {
                        // 通过比较条目数判断是否需要更新
                        val currentCount = try {
                            // currentCount falls back to 0 when the index is outside the adapter,
                            // when the call chain yields null, or when it throws.
                            if (index < rowAdapter.rowCount) {
                                rowAdapter.getRow(index)?.b()?.n() ?: 0
                            } else 0
                        } catch (e: Exception) { 0 }

                        // Example: an adapter row reporting 20 items with a new list of 15 is
                        // skipped, while a new list of 25 is redrawn; a row reporting 0 is always
                        // redrawn.
                        if (currentCount >= movies.size && currentCount > 0) {
                            return@collect
                        }
                        // 新数据条目更多或当前行为空时，允许重绘
                    }

                    val cachedItems = cache.getContentRow(row.id)
                    // Only an empty emission reaches this fallback; a non-empty list is used as
                    // is, even when it is shorter than the cached list.
                    val effectiveItems = movies.ifEmpty {
                        if (!cachedItems.isNullOrEmpty()) {
                            cachedItems
                        } else if (row.source == ContentSource.TMDB &&
                            (row.sourceId.startsWith("discovery_") || row.displayType.name.contains("DISCOVERY"))) {
                            emptyList()
                        } else {
                            createPlaceholders(row.displayType, row.itemCount)
                        }
                    }

                    // A non-null cardTypeOverride takes precedence over the row's own displayType
                    // for every emission.
                    val lbCardType = toLeanbackCardType(cardTypeOverride ?: row.displayType)
                    
                    // Backdrop rows get 4 vertical padding and all other card types 8; further
                    // down, poster cards get 10 card spacing and the rest 20.
                    val rowVerticalPadding = if (lbCardType == LeanbackCardType.BACKDROP) 4 else 8

                    // rowAdapter 越界时静默跳过
                    if (index < rowAdapter.rowCount) {
                        // getOrPut creates one controller per row key and reuses it on later
                        // emissions, so configure runs again on every redraw of the same row.
                        val pagerController = lbControllerMap.getOrPut(lbJobKey) {
                            DefaultRowPagerController(movieRepository, contentRepository, cacheManager = null)
                        }
                        try {
                            pagerController.configure(lbJobKey, RowPagerConfig(0))
                        } catch (e: Exception) {
                            e.message
                        }

                        // 从最新状态读取 title，而非用 row 闭包快照
                        val freshTitle = stateHolder.state.value.contentRows.firstOrNull { it.id == row.id }?.title ?: row.title
                        val cardSpacing = if (lbCardType == LeanbackCardType.POSTER) 10 else 20
                        rowAdapter.updateRow(
                            rowIndex = index,
                            movies = effectiveItems,
                            title = freshTitle,
                            cardType = lbCardType,
                            cardSize = LeanbackCardSize.MEDIUM,
                            showRating = row.isShowRating,
                            spacing = rowVerticalPadding,
                            cardSpacing = cardSpacing,
                            callback = RowCallbackAdapter(onItemFocused, row.id),
                            movieClickHandler = RowMovieClickHandler(context, row, onDirectPlay, onItemClick),
                            mediaCardId = row.id
                        )
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
    } catch (e: Exception) {
        e.message
    }
}
