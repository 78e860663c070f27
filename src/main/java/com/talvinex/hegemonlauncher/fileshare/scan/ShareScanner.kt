package com.talvinex.hegemonlauncher.fileshare.scan

import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.ShareProvider
import com.talvinex.hegemonlauncher.fileshare.db.ShareFileDao
import com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.TitleNorm
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/**
 * Сканер Share: обходит выбранные корни коннектора, отбрасывает экстры,
 * классифицирует видеофайлы по NFO/имени (через [ShareMatcher]) и
 * инкрементально обновляет индекс коннектора в [ShareFileDao].
 */
class ShareScanner(
    private val files: ShareFileDao,
    private val matcher: ShareMatcher,
) {
    /** Источник текущего времени в мс. */
    private val now: () -> Long = { System.currentTimeMillis() }

    /**
     * Полный скан коннектора. [onProgress] получает счётчики после каждого
     * учтённого файла. `complete=false`, если обход хотя бы одного корня прерван.
     */
    @Suppress("CyclomaticComplexMethod")
    suspend fun scan(
        connectionId: String,
        roots: List<ShareRootEntity>,
        provider: ShareProvider,
        onProgress: (Progress) -> Unit,
    ): Result {
        // Прошлый индекс коннектора: неизменившиеся файлы не переклассифицируем.
        val prev = files.findByConnection(connectionId).associateBy { it.path }
        // Refs let the recursive walk update one counter and flag shared with the caller.
        val progress = Ref.ObjectRef<Progress>()
        progress.element = Progress(0, 0, 0)
        val matchCache = HashMap<String, ShareMatch?>()
        val nfoCache = HashMap<String, NfoIds>()
        val buf = ArrayList<ShareFileEntity>()
        // Корни дедуплицируем по нормализованному пути.
        val distinct = roots.distinctBy { it.path.trimEnd('/') }
        var complete = true
        for (root in distinct) {
            val rootPath = root.path.trimEnd('/')
            // "/media/Movies/" gives rootPath "/media/Movies" and rootTitle "Movies". An empty
            // path gives an empty title, which classify leaves out.
            val rootTitle = rootPath.substringAfterLast('/', rootPath)
            // Пути, встреченные при обходе этого корня.
            val seen = HashSet<String>()
            val rootComplete = Ref.BooleanRef()
            rootComplete.element = true
            walk(
                provider, rootComplete, root, progress, seen, prev,
                buf, rootTitle, connectionId, nfoCache, matchCache,
                rootPath, 0, emptyList(), null,
                onProgress,
            )
            flush(buf)
            // Файлы прошлого скана этого корня, чьих путей нет в полном обходе, — пропали.
            // Удаляем чанками по [DELETE_CHUNK].
            if (rootComplete.element) {
                // Runs only after a full walk. A partial walk leaves existing files unseen, and
                // deleting them would drop live entries.
                prev.keys
                    .filter { isUnderRoot(it, rootPath) && it !in seen }
                    .chunked(DELETE_CHUNK)
                    .forEach { chunk -> files.deleteByPaths(connectionId, chunk) }
            } else {
                complete = false
            }
        }
        // Файлы прошлого индекса вне всех текущих корней удаляем.
        prev.keys
            .filter { path -> distinct.none { isUnderRoot(path, it.path.trimEnd('/')) } }
            .chunked(DELETE_CHUNK)
            .forEach { chunk -> files.deleteByPaths(connectionId, chunk) }
        // The counters add up over all roots of the connector.
        return Result(progress.element, complete)
    }

    /**
     * Рекурсивный обход каталога [dirPath]. [onProgress] зовётся после каждого
     * учтённого видеофайла. При ошибке листинга, превышении [MAX_DEPTH] или
     * [MAX_FILES] корень помечается неполным через [rootComplete].
     */
    @Suppress("LongParameterList")
    private suspend fun walk(
        provider: ShareProvider,
        rootComplete: Ref.BooleanRef,
        root: ShareRootEntity,
        progress: Ref.ObjectRef<Progress>,
        seen: HashSet<String>,
        prev: Map<String, ShareFileEntity>,
        buf: ArrayList<ShareFileEntity>,
        rootTitle: String,
        connectionId: String,
        nfoCache: HashMap<String, NfoIds>,
        matchCache: HashMap<String, ShareMatch?>,
        dirPath: String,
        depth: Int,
        episodeDirs: List<String>,
        inheritedShowNfo: String?,
        onProgress: (Progress) -> Unit,
    ) {
        // Cancellation is checked once per directory, so a long walk stops between listings.
        coroutineContext.ensureActive()
        val entries = when (val read = provider.list(dirPath)) {
            is Net.Ok -> read.value
            // Каталог недоступен — корень неполный, обход прерываем.
            is Net.Err -> {
                rootComplete.element = false
                return
            }
        }
        val nfoByName = entries
            .filter { !it.isDir && it.name.endsWith(".nfo", ignoreCase = true) }
            .associateBy { it.name.lowercase() }
        // Only SHOWS roots use tvshow.nfo. The nearest one wins, and season subfolders without
        // their own inherit the parent's.
        val showNfoPath: String? = when (root.kind) {
            "SHOWS" -> nfoByName["tvshow.nfo"]?.path ?: inheritedShowNfo
            else -> null
        }
        for (entry in entries) {
            if (entry.isDir) {
                // Directories at MAX_DEPTH are not entered, and the root is marked incomplete so
                // rows below them survive.
                if (depth < MAX_DEPTH) {
                    walk(
                        provider, rootComplete, root, progress, seen, prev,
                        buf, rootTitle, connectionId, nfoCache, matchCache,
                        entry.path, depth + 1, listOf(entry.name) + episodeDirs, showNfoPath,
                        onProgress,
                    )
                } else {
                    rootComplete.element = false
                }
                continue
            }
            if (!MediaNameParser.isVideoFile(entry.name)) continue
            if (MediaNameParser.isExtraFile(entry.name, episodeDirs)) continue
            // Лимит файлов на скан ([MAX_FILES]): при превышении корень неполный,
            // обход прекращаем.
            if (progress.element.seen >= MAX_FILES) {
                // The counter spans the whole scan, not this root. Once it reaches MAX_FILES,
                // every later root also stops at its first video file and counts as incomplete.
                rootComplete.element = false
                return
            }
            // A path enters seen only after passing the filters and the file limit. Files past the
            // limit are never recorded, so the root is marked incomplete, and that keeps their old
            // rows from being deleted as missing.
            seen.add(entry.path)
            // Неизменившийся (size+mtime) файл берём из прошлого индекса; ненайденный
            // переклассифицируем не чаще [RETRY_UNMATCHED_MS]; ручную правку не трогаем.
            val old = prev[entry.path]
            // Reuse needs equal size and mtime. An UNMATCHED row is reused only within
            // RETRY_UNMATCHED_MS (604,800,000 ms) of its last scan. After that it is classified
            // again, unless it is manual.
            val item = if (
                old != null &&
                old.size == entry.size &&
                old.modified == entry.modified &&
                (
                    old.kind != "UNMATCHED" ||
                        now() - old.scannedAt < RETRY_UNMATCHED_MS
                    )
            ) {
                old
            } else if (old != null && old.manual) {
                old.copy(size = entry.size, modified = entry.modified, scannedAt = now())
            } else {
                classify(
                    connectionId, root,
                    nfoCache, matchCache, provider, entry, episodeDirs,
                    nfoByName, showNfoPath, rootTitle,
                )
            }
            // Reference check: a reused row is not written again, so only new or changed rows
            // reach the buffer.
            if (item !== old) buf += item
            val matched = item.kind != "UNMATCHED"
            progress.element = Progress(
                seen = progress.element.seen + 1,
                matched = progress.element.matched + (if (matched) 1 else 0),
                unmatched = progress.element.unmatched + (if (matched) 0 else 1),
            )
            // Буфер сбрасываем инкрементально, каждые [FLUSH_EVERY] файлов.
            if (buf.size >= FLUSH_EVERY) flush(buf)
            onProgress(progress.element)
        }
    }

    @Suppress("LongParameterList", "CyclomaticComplexMethod", "ReturnCount") // ветвление по kind корня
    private suspend fun classify(
        connectionId: String,
        root: ShareRootEntity,
        nfoCache: HashMap<String, NfoIds>,
        matchCache: HashMap<String, ShareMatch?>,
        provider: ShareProvider,
        entry: ShareEntry,
        episodeDirs: List<String>,
        nfoByName: Map<String, ShareEntry>,
        showNfoPath: String?,
        rootTitle: String,
    ): ShareFileEntity {
        val status = MediaNameParser.parseName(
            entry.name,
            episodeDirs + listOfNotNull(rootTitle.takeIf { it.isNotEmpty() }),
        )
        // Fallback when no title is parsed: "clip.mkv" gives "clip", and a name without a dot
        // stays whole.
        val fileTitle = status.title.ifBlank { entry.name.substringBeforeLast('.', entry.name) }
        val base = ShareFileEntity(
            connectionId,
            entry.path,
            entry.name,
            entry.size,
            entry.modified,
            "UNMATCHED",
            0,
            0,
            0,
            0,
            fileTitle,
            status.year ?: 0,
            status.height ?: 0,
            false,
            now(),
        )
        return when (root.kind) {
            "MOVIES" -> {
                // Per-file `<имя>.nfo` сильнее общего `movie.nfo`.
                val baseName = entry.name.substringBeforeLast('.', entry.name)
                // Keys of nfoByName are lowercase, so "Film.MKV" looks up "film.nfo".
                val nfoPath = nfoByName["${baseName.lowercase()}.nfo"]?.path
                    ?: nfoByName["movie.nfo"]?.path
                val nfoMatch = nfoPath?.let { path ->
                    matchIds(fetchNfoIds(nfoCache, provider, path), tv = false)
                }
                // An NFO id takes precedence. The name lookup runs only if the NFO gave nothing
                // and the parser found a title.
                val match = nfoMatch ?: if (status.hasTitle()) {
                    matcher.movie(status.title, status.year)
                } else {
                    null
                }
                if (match != null) {
                    base.copy(
                        kind = "MOVIE",
                        tmdbId = match.tmdbId,
                        title = match.title.ifBlank { base.title },
                        year = match.year ?: base.year,
                    )
                } else {
                    base
                }
            }

            else -> {
                // In non-MOVIES roots, a file without season and episode stays UNMATCHED with no
                // lookup.
                if (!status.hasSeasonAndEpisode()) return base
                // The show NFO path is part of the key, so the same title under different
                // tvshow.nfo files does not share a match. With no year and no NFO, the key ends
                // in "|0|".
                val key = "${TitleNorm.normalize(status.title)}|${status.year ?: 0}|${showNfoPath.orEmpty()}"
                // Кэшируется и отсутствие матча (null).
                val match = if (matchCache.containsKey(key)) {
                    matchCache[key]
                } else {
                    val found = showNfoPath?.let { path ->
                        matchIds(fetchNfoIds(nfoCache, provider, path), tv = true)
                    } ?: matcher.show(status.title, status.year)
                    matchCache[key] = found
                    found
                }
                if (match != null) {
                    val e = status.episode
                    // A show match without an episode number still leaves the file UNMATCHED.
                    if (e != null) {
                        base.copy(
                            kind = "EPISODE",
                            tmdbId = match.tmdbId,
                            season = status.season ?: 0,
                            episode = e,
                            episodeEnd = status.episodeEnd ?: e,
                            title = match.title.ifBlank { base.title },
                            year = match.year ?: base.year,
                        )
                    } else {
                        base
                    }
                } else {
                    base
                }
            }
        }
    }

    /**
     * Матч по id из NFO: `tmdb` маппится в [ShareMatch] напрямую, `imdb`
     * резолвится через [ShareMatcher]; без id — `null`.
     */
    private suspend fun matchIds(ids: NfoIds?, tv: Boolean): ShareMatch? {
        if (ids == null) return null
        // A tmdb id wins over imdb. The empty title and null year make classify keep the parsed
        // title and year.
        ids.tmdb?.let { return ShareMatch(it, "", null) }
        ids.imdb?.let { return matcher.byImdb(it, tv) }
        return null
    }

    /** Читаем/кэшируем `tmdb`/`imdb` из `.nfo`. Обрезка 64 КБ держит чтение лёгким. */
    private suspend fun fetchNfoIds(
        nfoCache: HashMap<String, NfoIds>,
        provider: ShareProvider,
        path: String,
    ): NfoIds {
        nfoCache[path]?.let { return it }
        val ids = when (val read = provider.readFile(65_536, path)) {
            is Net.Ok -> NfoReader.parseNfo(read.value)
            // Нечитаемый `.nfo` даёт пустые id.
            else -> NfoIds(null, null)
        }
        // Пустой результат тоже кэшируем, чтобы не читать тот же `.nfo` повторно.
        nfoCache[path] = ids
        return ids
    }

    /** Сбрасываем буфер в [ShareFileDao] и очищаем его. */
    private suspend fun flush(buf: ArrayList<ShareFileEntity>) {
        if (buf.isEmpty()) return
        files.upsertFiles(buf.toList())
        buf.clear()
    }

    /**
     * Итог скана коннектора: счётчики и признак полноты.
     *
     * `complete=false` = обход хотя бы одного корня прерван (ошибка листинга /
     * лимит [MAX_DEPTH] или [MAX_FILES]).
     */
    data class Result(val progress: Progress, val complete: Boolean)

    /** Счётчики скана: просмотрено, сматчено и не сматчено файлов. */
    data class Progress(
        val seen: Int = 0,
        val matched: Int = 0,
        val unmatched: Int = 0,
    )

    companion object {
        /** Размер буфера, после которого он сбрасывается в DAO. */
        private const val FLUSH_EVERY = 50

        /** Максимальная глубина вложенности каталогов при обходе корня. */
        const val MAX_DEPTH = 8

        /**
         * Лежит ли [path] внутри корня [rootPath]. Пустой [rootPath] — «весь коннектор»,
         * пускаем всё; непустой — путь должен совпасть с корнем или начинаться с `$rootPath/`
         * (иначе `/photos` ошибочно включил бы `/photos2`).
         */
        fun isUnderRoot(path: String, rootPath: String): Boolean {
            if (rootPath.isEmpty()) return true
            return path == rootPath || path.startsWith("$rootPath/")
        }

        /** Лимит файлов на скан; при превышении обход корня считается неполным. */
        const val MAX_FILES = 20_000

        /** Ненайденные файлы переклассифицируем не чаще раза в неделю. */
        const val RETRY_UNMATCHED_MS = 7L * 24 * 3_600_000

        /** Число путей в одном удалении. */
        private const val DELETE_CHUNK = 500
    }
}
