/*
 * Connects the recommendation side of the P2P runtime to the app's movie data. onWatched reaches
 * the runtime only while P2pBootstrap's sync toggle is on. It records watch signals on a private
 * IO scope, so the caller is never blocked. movieOf turns a MovieRef back into a Movie, checking
 * the cache first and the repository second.
 */
package com.talvinex.hegemonlauncher.social

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 推荐引擎的接入点：记录看完信号，把 [MovieRef] 解析成 [Movie]。
 */
object RecsGlue {

    private const val TAG = "RecsGlue"

    /** 用户看完一部时调用：同步开启时把看完信号交给 P2P runtime。 */
    fun onWatched(context: Context, internalMovieId: String) {
        // This returns silently, with no log, when sync is off or the id does not parse into a
        // MovieRef.
        val rt = runtime(context) ?: return
        val ref = MovieRef.parse(internalMovieId) ?: return
        // The caller returns before markWatched runs. A failure in markWatched is only logged.
        scope.launch {
            runCatching { rt.markWatched(ref) }
                .onFailure { AppLogger.w(TAG, "记录看完信号失败：${it.message}", it) }
        }
    }

    /**
     * 把 [MovieRef] 解析成完整 [Movie]。
     * 先查本机缓存；未命中再从仓库拉详情，失败返 null。
     */
    suspend fun movieOf(context: Context, ref: MovieRef): Movie? {
        // A cache hit keyed by ref.toIdString() returns at once and skips the repository call.
        MovieCacheManager.getInstance(context).getMovieDetails(ref.toIdString())?.let { return it }
        return runCatching {
            // isMovie is true only for MediaType.MOVIE. A repository exception is logged and
            // becomes null, the same result as a miss.
            MovieRepository(context).getMovieDetail(
                movieId = ref.toIdString(),
                isMovie = ref.type == MediaType.MOVIE,
            )?.movie
        }.onFailure { AppLogger.w(TAG, "解析电影详情失败：${ref.toIdString()}：${it.message}", it) }.getOrNull()
    }

    /** 同步未开启时返回 null。 */
    fun runtime(context: Context): P2pRuntime? =
        if (P2pBootstrap.isSyncEnabled(context)) P2pRuntime.getOrCreate(context.applicationContext) else null

    fun getRuntimeIfEnabled(context: Context): P2pRuntime? = runtime(context)

    /**
     * Because of the SupervisorJob, one failed markWatched coroutine does not cancel the others
     * running in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
