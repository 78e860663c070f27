/*
 * Adapts a media server's user-scoped REST API to the MediaServerSource contract. It turns item
 * DTOs fetched through EmbyFamilyClient into the app's catalog pages, library pages, shelves,
 * search results, watch-next rows, playable matches and list references. Most methods build a
 * request or call a client helper, then map a Net.Ok payload through shared converters while
 * returning a Net.Err unchanged. Shared converters build recent items, media versions, art and
 * matches. The only state kept between calls is playSessions, which ties an item id to the
 * play-session id created when playback starts, so later progress and stop reports for that item
 * reuse it.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

import com.talvinex.hegemonlauncher.mediaserver.CatalogItem
import com.talvinex.hegemonlauncher.mediaserver.CatalogPage
import com.talvinex.hegemonlauncher.mediaserver.ConnectionResult
import com.talvinex.hegemonlauncher.mediaserver.DirectPlayPlan
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.ItemKind
import com.talvinex.hegemonlauncher.mediaserver.ItemTech
import com.talvinex.hegemonlauncher.mediaserver.LibraryFilter
import com.talvinex.hegemonlauncher.mediaserver.LibraryGenre
import com.talvinex.hegemonlauncher.mediaserver.LibraryKind
import com.talvinex.hegemonlauncher.mediaserver.LibraryPage
import com.talvinex.hegemonlauncher.mediaserver.LibrarySort
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.MediaVersion
import com.talvinex.hegemonlauncher.mediaserver.PlaybackState
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteArt
import com.talvinex.hegemonlauncher.mediaserver.RemoteCollection
import com.talvinex.hegemonlauncher.mediaserver.RemoteItemRef
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.RemoteListKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteListRef
import com.talvinex.hegemonlauncher.mediaserver.RemoteMatch
import com.talvinex.hegemonlauncher.mediaserver.ResumeItem
import com.talvinex.hegemonlauncher.mediaserver.ServerInfo
import com.talvinex.hegemonlauncher.mediaserver.ServerItemState
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.Shelf
import com.talvinex.hegemonlauncher.mediaserver.StreamUrls
import com.talvinex.hegemonlauncher.mediaserver.WatchNext
import com.talvinex.hegemonlauncher.mediaserver.WatchedFilter
import com.talvinex.hegemonlauncher.mediaserver.common.IsoDate
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.trackLabels
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Every user-scoped request uses userId, and every RemoteItemRef built here carries
 * expectedServerUid and type as given to the constructor rather than values read back from the
 * server.
 */
open class EmbyFamilySource(
  private val client: EmbyFamilyClient,
  private val userId: String,
  private val expectedServerUid: String,
  override val type: ServerType,
) : MediaServerSource {

  /**
   * Runs two checks in order: the public info, then the user's views. Only when both succeed and
   * the uid matches is ServerInfo returned, built from the public info. A server whose public
   * endpoint answers but whose views request fails still reports that error.
   */
  override suspend fun testConnection(): ConnectionResult {
    val info = when (val pub = client.fetchPublicInfo()) {
      is Net.Ok -> pub.value
      is Net.Err -> return ConnectionResult.Failed(pub.reason, pub.detail)
    }
    // A uid other than the one this source was created for fails with SERVER_CHANGED and no
    // detail, before any user request is sent.
    if (info.serverUid != expectedServerUid) return ConnectionResult.Failed(FailReason.SERVER_CHANGED, null)
    // The parsed views only prove that the user-scoped request works; the libraries themselves are
    // discarded.
    val request = client.request(client.url("Users", userId, "Views")).get().build()
    return when (val views = client.execute(request, client::parseViews)) {
      is Net.Ok -> ConnectionResult.Ok(ServerInfo(type, info.serverUid, info.name, info.version))
      is Net.Err -> ConnectionResult.Failed(views.reason, views.detail)
    }
  }

  /**
   * Sends the same views request as testConnection and returns the parsed libraries or the error
   * as is.
   */
  override suspend fun listLibraries(): Net<List<RemoteLibrary>> {
    val request = client.request(client.url("Users", userId, "Views")).get().build()
    return client.execute(request, client::parseViews)
  }

  /**
   * Collections, and libraries that are neither movies nor shows, give an empty page with zero
   * fetched and zero total, without a request. Other libraries are read newest first by
   * DateCreated.
   */
  override suspend fun catalogPage(library: RemoteLibrary, start: Int, limit: Int): Net<CatalogPage> {
    if (library.isCollection) return Net.Ok(CatalogPage(emptyList(), 0, 0))
    val itemType = when (library.kind) {
      LibraryKind.MOVIES -> "Movie"
      LibraryKind.SHOWS -> "Series"
      else -> return Net.Ok(CatalogPage(emptyList(), 0, 0))
    }
    // The fetched count is the raw DTO count, not the mapped count, so a caller advancing start by
    // it moves past items that recentItemOf dropped. The UHD flag compares width with the 3000
    // threshold: 3840 is true, 1920 is false, and a missing width counts as 0.
    return when (val res = client.itemsPage(userId, library.id, itemType, "DateCreated", true, start, limit, fields = "ProviderIds,MediaSources")) {
      is Net.Ok -> Net.Ok(
        CatalogPage(
          res.value.first.mapNotNull { dto ->
            recentItemOf(dto)?.let { item ->
              CatalogItem(
                item,
                IsoDate.parseIsoDate(dto.DateCreated),
                dto.CommunityRating,
                (dto.Width ?: 0) >= EmbyFamilySource.UHD_MIN_WIDTH,
                ItemTech.of(dto.MediaSources.orEmpty().mapNotNull(::toMediaVersion), dto.MediaSources.orEmpty().any { !it.MediaStreams.isNullOrEmpty() }),
              )
            }
          },
          res.value.first.size,
          res.value.second,
        ),
      )
      is Net.Err -> res
    }
  }

  /**
   * The HLS URL gets a fresh 32-character id: a random UUID of 36 characters minus its four
   * dashes. Each call therefore yields a different HLS URL for the same version.
   */
  override fun resolveStreamUrls(match: RemoteMatch, version: MediaVersion): StreamUrls =
    StreamUrls(
      direct = client.rawStreamUrl(match.ref.remoteId, version.key),
      hls = client.hlsStreamUrl(match.ref.remoteId, version.key, UUID.randomUUID().toString().replace("-", "")),
    )

  /**
   * This source never prepares a direct-play plan, so callers always get null here.
   */
  override suspend fun prepareDirectPlay(match: RemoteMatch, version: MediaVersion): DirectPlayPlan? = null

  // Open play sessions by item id.
  private val playSessions = ConcurrentHashMap<String, String>()

  /**
   * A STOPPED state sends a stop report and drops the session. Otherwise the first report for an
   * item starts a session, and later reports send progress with the stored id. The id is stored
   * only after the start succeeds, so a failed start is retried as a start on the next report.
   */
  override suspend fun reportPlayback(
    remoteId: String,
    sessionId: String?,
    state: PlaybackState,
    positionMs: Long,
    durationMs: Long,
  ): Net<Unit> {
    // Converts at 10,000 ticks per millisecond after clamping negatives to zero; for example,
    // 1,500 ms becomes 15,000,000 ticks.
    val positionTicks = TICKS_PER_MS * positionMs.coerceAtLeast(0L)
    val existing = playSessions[remoteId]
    if (state == PlaybackState.STOPPED) {
      // A stop without a prior start still sends a stop report, using a newly generated session
      // id.
      val session = existing ?: UUID.randomUUID().toString().replace("-", "")
      // The caller's session id is passed when present, otherwise the item id.
      val stopped = client.reportPlayback("Playing/Stopped", remoteId, sessionId ?: remoteId, session, positionTicks, false)
      // The entry is removed whatever the stop result, so a failed stop does not leave an old
      // session id for the next playback of the item.
      playSessions.remove(remoteId)
      if (stopped is Net.Err) return stopped
      // Stopping at 90% of the runtime or later marks the item played.
      if (durationMs > 0L && positionMs.coerceAtLeast(0L).toDouble() / durationMs >= 0.9) {
        // For example, stopping at 4,860,000 ms of a 5,400,000 ms runtime gives exactly 0.9, so
        // the item is marked played. A zero or unknown duration skips the check and avoids
        // dividing by zero.
        val marked = client.setPlayed(userId, remoteId, true)
        if (marked is Net.Err) return marked
      }
      return Net.Ok(Unit)
    }
    val paused = state == PlaybackState.PAUSED
    if (existing == null) {
      val created = UUID.randomUUID().toString().replace("-", "")
      val started = client.reportPlayback("Playing", remoteId, sessionId ?: remoteId, created, positionTicks, paused)
      if (started is Net.Err) return started
      // Stored only after a successful start, so the next non-stop report for this item takes the
      // progress branch.
      playSessions[remoteId] = created
      return Net.Ok(Unit)
    }
    // Progress reuses the stored session id; the paused flag is true only for PAUSED.
    return client.reportPlayback("Playing/Progress", remoteId, sessionId ?: remoteId, existing, positionTicks, paused)
  }

  override suspend fun findMovie(imdbId: String?, tmdbId: Int?): Net<RemoteMatch?> {
    // With neither an IMDb nor a TMDB id there is nothing to search by, so there is no match and
    // no request.
    if (imdbId.isNullOrBlank() && tmdbId == null) return Net.Ok(null)
    // Media sources are requested because matchFor rejects DTOs with no usable source; a found
    // movie without one still returns Ok(null).
    return when (val res = client.findByProviderId(userId, "Movie", imdbId, tmdbId, withMediaSources = true)) {
      is Net.Ok -> Net.Ok(res.value?.let { dto -> matchFor(dto, ItemKind.MOVIE) })
      is Net.Err -> res
    }
  }

  /**
   * Does two lookups: the series by provider ids without media sources, then its episode through
   * findEpisodeIn. A missing series or series id returns Ok(null), and errors pass through.
   */
  override suspend fun findEpisode(imdbShowId: String?, tmdbShowId: Int?, season: Int, episode: Int): Net<RemoteMatch?> {
    if (imdbShowId.isNullOrBlank() && tmdbShowId == null) return Net.Ok(null)
    val show = when (val res = client.findByProviderId(userId, "Series", imdbShowId, tmdbShowId, withMediaSources = false)) {
      is Net.Ok -> res.value ?: return Net.Ok(null)
      is Net.Err -> return res
    }
    val showId = show.Id ?: return Net.Ok(null)
    return findEpisodeIn(season, episode, showId)
  }

  override suspend fun findEpisodeIn(season: Int, episode: Int, seriesId: String): Net<RemoteMatch?> {
    // The server is asked for the whole season; the episode is then picked from the results here.
    val url = client.url("Shows", seriesId, "Episodes").newBuilder()
      .addQueryParameter("UserId", userId)
      .addQueryParameter("Season", season.toString())
      .addQueryParameter("Fields", "ProviderIds,MediaSources")
      .build()
    val request = client.request(url).get().build()
    return when (val res = client.execute(request, client::parseItems)) {
      is Net.Ok -> {
        // Needs an id plus a matching season and episode number, and the first hit wins. For
        // season 2 episode 5, only a DTO with ParentIndexNumber 2 and IndexNumber 5 is taken.
        val dto = res.value.firstOrNull { item ->
          item.Id != null && item.ParentIndexNumber == season && item.IndexNumber == episode
        }
        Net.Ok(dto?.let { matchFor(it, ItemKind.EPISODE) })
      }
      is Net.Err -> res
    }
  }

  /**
   * Returns null for a DTO without an id, or when none of its sources converts to a MediaVersion,
   * so items with no usable source never match.
   */
  private fun matchFor(dto: BaseItemDto, kind: ItemKind): RemoteMatch? {
    val id = dto.Id ?: return null
    val sources = dto.MediaSources.orEmpty().mapNotNull(::toMediaVersion)
    if (sources.isEmpty()) return null
    return RemoteMatch(RemoteItemRef(expectedServerUid, type, id, kind, dto.Name.orEmpty()), sources)
  }

  /**
   * Drops sources with a missing or blank id. It takes the first video stream, and the default
   * audio stream or else the first audio stream.
   */
  private fun toMediaVersion(source: MediaSourceDto): MediaVersion? {
    val id = source.Id?.takeIf { it.isNotBlank() } ?: return null
    val streams = source.MediaStreams.orEmpty()
    val video = streams.firstOrNull { it.Type.equals("Video", ignoreCase = true) }
    val audioStreams = streams.filter { it.Type.equals("Audio", ignoreCase = true) }
    val audio = audioStreams.firstOrNull { it.IsDefault == true } ?: audioStreams.firstOrNull()
    // Dolby Vision wins; otherwise the reported range, then the transfer function decides.
    val dynamicRange = when {
      video == null -> ""
      // For example, a VideoRangeType containing "DolbyVision" gives DOVI even when VideoRange
      // reads HDR. With no range and ColorTransfer smpte2084 the result is HDR10. No video stream
      // gives an empty string.
      video.VideoRangeType?.contains("dolby", ignoreCase = true) == true -> "DOVI"
      !video.VideoRange.isNullOrBlank() -> video.VideoRange
      video.ColorTransfer.equals("smpte2084", ignoreCase = true) -> "HDR10"
      video.ColorTransfer.equals("arib-std-b67", ignoreCase = true) -> "HLG"
      else -> video.Profile.orEmpty()
    }
    // Missing numbers become 0 and missing strings empty. The audio languages come from every
    // audio stream, and the subtitle languages from every stream typed Subtitle, each list passed
    // through trackLabels.
    return MediaVersion(
      id,
      source.Name.orEmpty(),
      source.Container.orEmpty(),
      video?.Codec.orEmpty(),
      video?.Width ?: 0,
      video?.Height ?: 0,
      dynamicRange,
      audio?.Codec.orEmpty(),
      audio?.Language.orEmpty(),
      audio?.Channels ?: 0,
      source.Size ?: 0L,
      source.Bitrate ?: 0L,
      audioLanguages = trackLabels(audioStreams.map { it.Language }),
      subtitleLanguages = trackLabels(streams.filter { it.Type.equals("Subtitle", ignoreCase = true) }.map { it.Language }),
    )
  }

  /**
   * Searches by TMDB id only, with no IMDb id. SHOW maps to Series and any other kind to Movie. A
   * found DTO can still give null through recentItemOf.
   */
  override suspend fun findForRow(kind: RecentKind, tmdbId: Int?): Net<RecentItem?> {
    val itemType = if (kind == RecentKind.SHOW) "Series" else "Movie"
    return when (val res = client.findByProviderId(userId, itemType, null, tmdbId, withMediaSources = false)) {
      is Net.Ok -> Net.Ok(res.value?.let { dto -> recentItemOf(dto) })
      is Net.Err -> res
    }
  }

  /**
   * Only movie and series types, compared case-insensitively, become items; any other type or a
   * missing id gives null.
   */
  private fun recentItemOf(dto: BaseItemDto): RecentItem? {
    val id = dto.Id ?: return null
    val kind = when (dto.Type?.lowercase()) {
      "movie" -> RecentKind.MOVIE
      "series" -> RecentKind.SHOW
      else -> return null
    }
    // The TMDB id must parse to a positive integer. A movie without one falls back to 0, while a
    // series without one is dropped; a "Tmdb" value of "0" gives 0 for a movie and null for a
    // series.
    val tmdb = dto.getProviderId("Tmdb")?.toIntOrNull()?.takeIf { it > 0 }
      ?: if (kind == RecentKind.MOVIE) 0 else return null
    return RecentItem(id, kind, tmdb, dto.getProviderId("Imdb"), dto.Name.orEmpty(), artFor(dto), dto.ProductionYear)
  }

  // Image URLs are built from the item's image tags; no art at all yields null.
  private fun artFor(dto: BaseItemDto): RemoteArt? {
    // Poster, backdrop and logo are requested at widths 400, 1280 and 600. The backdrop uses the
    // first non-blank backdrop tag.
    val id = dto.Id ?: return null
    val art = RemoteArt(
      poster = dto.getImageTag("Primary")?.let { client.imageUrl(id, "Primary", 400, it) },
      backdrop = dto.BackdropImageTags?.firstOrNull { it.isNotBlank() }?.let { client.imageUrl(id, "Backdrop", 1280, it) },
      logo = dto.getImageTag("Logo")?.let { client.imageUrl(id, "Logo", 600, it) },
    )
    return art.takeIf { it.poster != null || it.backdrop != null || it.logo != null }
  }

  /**
   * Delegates to the client's withApiKey.
   */
  override fun buildImageUrl(url: String): String =
    client.withApiKey(url)

  override suspend fun fetchTrailer(remoteId: String): Net<String?> = super.fetchTrailer(remoteId)

  override suspend fun libraryItems(
    library: RemoteLibrary,
    sort: LibrarySort,
    start: Int,
    limit: Int,
    filter: LibraryFilter,
  ): Net<LibraryPage> {
    // A collection queries movies and series together. Regular libraries query the type matching
    // their kind, and other kinds return an empty page without a request.
    val itemType = if (library.isCollection) "Movie,Series" else when (library.kind) {
      LibraryKind.MOVIES -> "Movie"
      LibraryKind.SHOWS -> "Series"
      else -> return Net.Ok(LibraryPage(emptyList(), 0, 0))
    }
    // A comma-separated SortBy adds SortName as the tie-breaker; for example, YEAR sorts by
    // ProductionYear descending, then by name for equal years.
    val (sortBy, desc) = when (sort) {
      LibrarySort.RECENT -> "DateCreated" to true
      LibrarySort.TITLE -> "SortName" to false
      LibrarySort.TITLE_DESC -> "SortName" to true
      LibrarySort.YEAR -> "ProductionYear,SortName" to true
      LibrarySort.YEAR_ASC -> "ProductionYear,SortName" to false
      LibrarySort.RATING -> "CommunityRating,SortName" to true
    }
    // Watched and genre filters apply only to regular libraries, not collections.
    val played = if (library.isCollection) null else when (filter.watched) {
      WatchedFilter.ALL -> null
      WatchedFilter.UNWATCHED -> "IsUnplayed"
      WatchedFilter.WATCHED -> "IsPlayed"
    }
    // The genre id comes from libraryGenres, where each id equals the genre name, so the name is
    // what is sent.
    val genreId = if (library.isCollection) null else filter.genre?.id
    // The fetched count is the raw DTO count and total is the server's total, so paging stays
    // aligned even when recentItemOf drops entries.
    return when (val res = client.itemsPage(userId, library.id, itemType, sortBy, desc, start, 60, played, genreId)) {
      is Net.Ok -> Net.Ok(
        LibraryPage(
          items = res.value.first.mapNotNull { dto -> recentItemOf(dto) },
          fetched = res.value.first.size,
          total = res.value.second,
        ),
      )
      is Net.Err -> res
    }
  }

  /**
   * Collections and unsupported kinds give an empty list without a request. Other libraries ask
   * the Genres endpoint recursively for the library's item type, sorted by name.
   */
  override suspend fun libraryGenres(library: RemoteLibrary): Net<List<LibraryGenre>> {
    if (library.isCollection) return Net.Ok(emptyList())
    val itemType = when (library.kind) {
      LibraryKind.MOVIES -> "Movie"
      LibraryKind.SHOWS -> "Series"
      else -> return Net.Ok(emptyList())
    }
    val url = client.url("Genres").newBuilder()
      .addQueryParameter("UserId", userId)
      .addQueryParameter("ParentId", library.id)
      .addQueryParameter("IncludeItemTypes", itemType)
      .addQueryParameter("SortBy", "SortName")
      .addQueryParameter("Recursive", "true")
      .build()
    val request = client.request(url).get().build()
    // Each genre name is used both as the id and as the label.
    return when (val res = client.execute(request, client::parseItemNames)) {
      is Net.Ok -> Net.Ok(res.value.map { name -> LibraryGenre(name, name) })
      is Net.Err -> res
    }
  }

  /**
   * Every shelf but RECENTLY_WATCHED and UHD_MOVIES is limited to unplayed items. TOP_RATED sorts
   * by rating with name as the tie-breaker, RANDOM_MOVIES sends no sort order, and
   * RECENTLY_WATCHED sorts by DatePlayed.
   */
  override suspend fun shelf(shelf: Shelf, limit: Int): Net<List<RecentItem>> {
    val q = when (shelf) {
      Shelf.UNWATCHED ->
        mapOf("IncludeItemTypes" to "Movie,Series", "Filters" to "IsUnplayed", "SortBy" to "DateCreated", "SortOrder" to "Descending")
      Shelf.TOP_RATED ->
        mapOf("IncludeItemTypes" to "Movie,Series", "Filters" to "IsUnplayed", "SortBy" to "CommunityRating,SortName", "SortOrder" to "Descending")
      Shelf.RANDOM_MOVIES ->
        mapOf("IncludeItemTypes" to "Movie", "Filters" to "IsUnplayed", "SortBy" to "Random")
      Shelf.UHD_MOVIES ->
        mapOf("IncludeItemTypes" to "Movie", "Is4K" to "true", "SortBy" to "DateCreated", "SortOrder" to "Descending")
      Shelf.RECENTLY_WATCHED ->
        mapOf("IncludeItemTypes" to "Movie,Series", "Filters" to "IsPlayed", "SortBy" to "DatePlayed", "SortOrder" to "Descending")
    }
    return when (val res = client.queryItems(userId, q, limit)) {
      is Net.Ok -> {
        // The UHD shelf re-checks the width client-side; items without a known width are kept.
        val items = if (shelf == Shelf.UHD_MOVIES) {
          // A width of 3840 is kept and 1920 is dropped; a null width becomes Int.MAX_VALUE and is
          // kept.
          res.value.filter { dto -> (dto.Width ?: Int.MAX_VALUE) >= UHD_MIN_WIDTH }
        } else {
          res.value
        }
        Net.Ok(items.mapNotNull { recentItemOf(it) })
      }
      is Net.Err -> res
    }
  }

  /**
   * Results that map to the same remoteId are collapsed, and the first occurrence is kept.
   */
  override suspend fun search(limit: Int, query: String): Net<List<RecentItem>> =
    when (val res = client.queryItems(userId, mapOf("SearchTerm" to query, "IncludeItemTypes" to "Movie,Series"), limit)) {
      is Net.Ok -> Net.Ok(res.value.mapNotNull { d -> recentItemOf(d) }.distinctBy { it.remoteId })
      is Net.Err -> res
    }

  /**
   * Passes the flag through to the client's played call for this user.
   */
  override suspend fun setWatched(remoteId: String, watched: Boolean): Net<Unit> =
    client.setPlayed(userId, remoteId, watched)

  override suspend fun setFavorite(remoteId: String, favorite: Boolean): Net<Unit> =
    client.setFavorite(userId, remoteId, favorite)

  // Personal item state: favorite and played.
  override suspend fun itemState(remoteId: String): Net<ServerItemState> =
    when (val res = client.item(userId, remoteId)) {
      is Net.Ok -> res.value?.let { Net.Ok(ServerItemState(it.UserData?.IsFavorite, it.UserData?.Played)) }
        ?: Net.Err(FailReason.BAD_RESPONSE, null)
      is Net.Err -> res
    }

  /**
   * A series becomes a SHOW match with no versions. An episode goes through matchFor as EPISODE,
   * and any other type is treated as a movie, which needs at least one usable source or gives
   * null.
   */
  override suspend fun getItem(remoteId: String): Net<RemoteMatch?> =
    when (val res = client.item(userId, remoteId)) {
      is Net.Ok -> Net.Ok(
        res.value?.let { dto ->
          if (dto.Type?.lowercase() == "series") {
            dto.Id?.let {
              RemoteMatch(
                RemoteItemRef(expectedServerUid, type, it, ItemKind.SHOW, dto.Name.orEmpty()),
                emptyList(),
              )
            }
          } else {
            matchFor(dto, if (dto.Type?.lowercase() == "episode") ItemKind.EPISODE else ItemKind.MOVIE)
          }
        },
      )
      is Net.Err -> res
    }

  /**
   * Passes no parent id, whereas recentlyAddedIn passes the given one; both map through
   * recentItemOf.
   */
  override suspend fun recentlyAdded(limit: Int): Net<List<RecentItem>> =
    when (val res = client.latestItems(limit, userId, null)) {
      is Net.Ok -> Net.Ok(res.value.mapNotNull { d -> recentItemOf(d) })
      is Net.Err -> res
    }

  override suspend fun recentlyAddedIn(limit: Int, parentId: String): Net<List<RecentItem>> =
    when (val res = client.latestItems(limit, userId, parentId)) {
      is Net.Ok -> Net.Ok(res.value.mapNotNull { d -> recentItemOf(d) })
      is Net.Err -> res
    }

  /**
   * The resume request decides success, and its error is returned. The next-up request is
   * best-effort: on failure that row is simply empty. One seriesCache serves both rows, so each
   * series is fetched at most once per call.
   */
  override suspend fun watchNext(limit: Int): Net<WatchNext> {
    val resumeUrl = client.url("Users", userId, "Items", "Resume").newBuilder()
      .addQueryParameter("MediaTypes", "Video")
      .addQueryParameter("Limit", limit.toString())
      .addQueryParameter("Fields", "ProviderIds")
      .addQueryParameter("EnableImages", "true")
      .addQueryParameter("ImageTypeLimit", "1")
      .addQueryParameter("EnableImageTypes", "Primary,Backdrop,Logo")
      .addQueryParameter("EnableUserData", "true")
      .build()
    val resume = when (val res = client.execute(client.request(resumeUrl).get().build(), client::parseItems)) {
      is Net.Ok -> res.value
      is Net.Err -> return res
    }
    val nextUpUrl = client.url("Shows", "NextUp").newBuilder()
      .addQueryParameter("UserId", userId)
      .addQueryParameter("Limit", limit.toString())
      .addQueryParameter("Fields", "ProviderIds")
      .addQueryParameter("EnableImages", "false")
      .addQueryParameter("EnableUserData", "false")
      .build()
    // A failed next-up request gives an empty list instead of failing the whole result.
    val nextUp = (client.execute(client.request(nextUpUrl).get().build(), client::parseItems) as? Net.Ok)?.value.orEmpty()
    val seriesCache = HashMap<String, BaseItemDto?>()
    val continueItems = resume.mapNotNull { map(seriesCache, it) }
    // These are TMDB ids, so a next-up entry of a show that already has an episode in the continue
    // row is dropped.
    val continueShowIds = continueItems.filter { it.kind == RecentKind.SHOW }.map { it.tmdbId }.toSet()
    // Next-up shows already in the continue row are dropped.
    val nextItems = nextUp.mapNotNull { map(seriesCache, it) }
      .filter { it.kind == RecentKind.SHOW && it.tmdbId !in continueShowIds }
      .map { it.copy(progress = null) }
    return Net.Ok(WatchNext(continueItems, nextItems))
  }

  /**
   * Progress prefers the played percentage: 42.5 gives 0.425. Otherwise it uses position over
   * runtime: 18,000,000,000 over 72,000,000,000 ticks gives 0.25. Without either it is null, and
   * values are clamped to 0..1.
   */
  private suspend fun map(seriesCache: HashMap<String, BaseItemDto?>, dto: BaseItemDto): ResumeItem? {
    val id = dto.Id ?: return null
    val position = dto.UserData?.PlaybackPositionTicks?.takeIf { it > 0 }
    // Played percentage wins; otherwise the resume position over the runtime.
    val progress = dto.UserData?.PlayedPercentage?.takeIf { it > 0.0 }?.let { pct -> (pct / 100.0).toFloat().coerceIn(0f, 1f) }
      ?: position?.let { ticks ->
        dto.RunTimeTicks?.takeIf { it > 0 }?.let { total -> (ticks.toDouble() / total).toFloat().coerceIn(0f, 1f) }
      }
    when (dto.Type?.lowercase()) {
      "movie" -> {
        // A movie without a positive TMDB id is kept with 0, unlike episodes below.
        val tmdb = dto.getProviderId("Tmdb")?.toIntOrNull()?.takeIf { it > 0 } ?: 0
        val art = artFor(dto)
        return ResumeItem(
          id,
          RecentKind.MOVIE,
          tmdb,
          dto.getProviderId("Imdb"),
          dto.Name.orEmpty(),
          progress = progress,
          art = art,
          year = dto.ProductionYear,
        )
      }

      "episode" -> {
        // An episode becomes a show entry keyed by its series id, with the series' provider ids
        // and art. It is dropped when the series can't be fetched or has no positive TMDB id.
        val seriesId = dto.SeriesId ?: return null
        val series = seriesOf(seriesCache, seriesId) ?: return null
        val tmdb = series.getProviderId("Tmdb")?.toIntOrNull()?.takeIf { it > 0 } ?: return null
        val art = artFor(series)
        // The series name wins over the episode's SeriesName; the season, episode number and title
        // come from the episode.
        return ResumeItem(
          seriesId,
          RecentKind.SHOW,
          tmdb,
          series.getProviderId("Imdb"),
          series.Name ?: dto.SeriesName.orEmpty(),
          dto.ParentIndexNumber,
          dto.IndexNumber,
          dto.Name,
          progress,
          art,
        )
      }

      else -> return null
    }
  }

  /**
   * Null results are cached too, so a series whose fetch failed is not requested again within the
   * same watchNext call.
   */
  private suspend fun seriesOf(cache: HashMap<String, BaseItemDto?>, seriesId: String): BaseItemDto? {
    if (cache.containsKey(seriesId)) return cache[seriesId]
    val dto = (client.item(userId, seriesId) as? Net.Ok)?.value
    cache[seriesId] = dto
    return dto
  }

  /**
   * Requests up to 200 children of the list; SortBy is sent only when a sort is given.
   */
  override suspend fun fetchListItems(list: RemoteListRef, sort: String?): Net<List<RecentItem>> =
    // Collections and playlists both list their items as children of the list.
    when (val res = client.queryItems(userId, buildMap { put("ParentId", list.id); if (sort != null) put("SortBy", sort) }, 200)) {
      is Net.Ok -> Net.Ok(res.value.mapNotNull { recentItemOf(it) })
      is Net.Err -> res
    }

  /**
   * The playlist request decides success and its error is returned. Playlists come first in the
   * result, followed by collections.
   */
  override suspend fun serverLists(): Net<List<RemoteListRef>> {
    val playlists = when (val pl = client.itemsOfType(userId, "Playlist")) {
      is Net.Ok -> pl.value
      is Net.Err -> return pl
    }
    // Collections are best-effort: a server denying BoxSets should not blank the playlist list.
    val collections = (client.itemsOfType(userId, "BoxSet") as? Net.Ok<List<BaseItemDto>>)?.value.orEmpty()
    return Net.Ok(toListRefs(playlists, RemoteListKind.PLAYLIST) + toListRefs(collections, RemoteListKind.COLLECTION))
  }

  private fun toListRefs(dtos: List<BaseItemDto>, kind: RemoteListKind): List<RemoteListRef> =
    dtos.mapNotNull { dto ->
      // Entries without an id are skipped; a blank title falls back to the id.
      val id = dto.Id ?: return@mapNotNull null
      // For example, a name of "   " falls back to the id.
      RemoteListRef(id, dto.Name?.ifBlank { null } ?: id, kind)
    }

  /**
   * Queries box sets sorted by name. A ChildCount of 1 is skipped and a null ChildCount is kept.
   */
  override suspend fun collections(limit: Int): Net<List<RemoteCollection>> =
    when (val box = client.queryItems(userId, mapOf("IncludeItemTypes" to "BoxSet", "SortBy" to "SortName"), 30)) {
      is Net.Ok -> Net.Ok(
        box.value.mapNotNull { dto ->
          val id = dto.Id ?: return@mapNotNull null
          // Collections with fewer than two items are skipped; an unknown size is kept.
          if ((dto.ChildCount ?: Int.MAX_VALUE) < 2) return@mapNotNull null
          // The poster uses the Primary tag at width 400, the same as the posters built by artFor.
          val poster = dto.getImageTag("Primary")?.let { client.imageUrl(id, "Primary", 400, it) }
          RemoteCollection(id, dto.Name.orEmpty(), poster)
        },
      )
      is Net.Err -> box
    }

  private companion object {
    // Minimum video width counted as 4K/UHD.
    const val UHD_MIN_WIDTH = 3000
    /**
     * At 10,000 ticks per millisecond, one tick is 100 nanoseconds.
     */
    const val TICKS_PER_MS = 10_000L
  }
}
