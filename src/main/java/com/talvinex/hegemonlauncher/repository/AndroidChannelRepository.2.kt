package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

class AndroidChannelRepository {
    /**
     * PIPELINE PRINCIPAL: Obtine TMDB results + programe cu progress.
     */
    suspend fun runProbeAndEnrichChannel(
        ignoreCategorization: Boolean = false,
        channelId: Long
    ): Boolean {
        // Without categorization and without any cached channel list, the probe is deferred and the channel queued.
        val hasPrefsCache = try {
            val json = channelListPrefs.getString("channels_json", null)
            // A stored string of 10 characters or fewer counts as no cache. Any exception while
            // reading prefs also counts as no cache.
            json != null && json.isNotEmpty() && json.length > 10
        } catch (e: Exception) { false }
        val hasCache = cachedChannels != null || hasPrefsCache
        // The probe is deferred only when all three hold: categorization not ready, no cache in
        // memory or prefs, and no override. The queued id returns false so the caller sees nothing
        // was enriched.
        if (!isCategorizationReady && !hasCache && !ignoreCategorization) {
            dbg("[MapEnrich] Categorization not ready and no channel cache for $channelId — deferring probe")
            pendingEnrichQueue.add(channelId)
            return false
        }
        if (hasCache && !isCategorizationReady && !ignoreCategorization) {
            dbg("[MapEnrich] Probe for channel $channelId proceeding via initCategorization fallback (cachedChannels=${cachedChannels != null})")
        }

        try {
            dbg("[MapEnrich] Start enrich for channel $channelId (ignoreCategorization=$ignoreCategorization), isCategorizationReady=$isCategorizationReady, cachedChannels=${cachedChannels?.size}")

            // ===== STEP 1: Obtine lista de canale =====
            var cached = cachedChannels
            if (cached == null) {
                cached = loadChannels()
                // The freshly loaded list is stored so later calls reuse it instead of loading
                // again.
                setCachedChannels(cached)
            }

            val channelInfo = cached.find { it.id == channelId }
            if (channelInfo == null) {
                dbg("[MapEnrich] Channel $channelId not found in cache")
                return false
            }

            // Skip dacă este live
            val normalizedTitle = normalizeTitle(channelInfo.name)
            // Live channels are rejected before the inclusion check and before any program read.
            if (normalizedTitle in channelTitlesFlaggedAsLive) {
                dbg("[MapEnrich] Channel $channelId skipped (LIVE)")
                return false
            }

            // ===== STEP 2: Verifică inclusion strategy =====
            val included = isChannelIncluded(channelInfo)
            if (!included) {
                dbg("[MapEnrich] Channel $channelId not included")
                return false
            }

            // ===== STEP 3: Citește + Procesează programele =====
            val readResult = ensureProgramsUpToDate(channelId)
            if (readResult == null) {
                dbg("[MapEnrich] Failed to read programs for channel $channelId")
                return false
            }

            val programs = readResult.programs

            // ===== OPTIMIZARE DELTA: Skipă dacă nu e nimic nou, dar reintră dacă lipsesc enrichment-urile =====
            if (!readResult.isStructuralChanged && !readResult.isProgressChanged && enrichmentByChannelId.containsKey(channelId)) {
                dbg("[MapEnrich] Channel $channelId skipped (no deltas detected)")
                return false
            }

            // An empty program list stores an empty result and the fingerprint. Later runs with no
            // deltas then skip this channel instead of reading it again.
            if (programs.isEmpty()) {
                dbg("[MapEnrich] No programs for channel $channelId")
                enrichmentByChannelId[channelId] = emptyList()
                readResult.fingerprint?.let { writeChannelFingerprint(channelId, it) }
                return true
            }

            val enrichedContents = mutableListOf<ChannelTmdbEnricher.EnrichedContent>()

            // ===== STEP 4: TMDB hydration =====
            for (p in programs) {
                try {
                    dbg(
                        """
                        |?? RAW ProgramInfo Data (Channel $channelId):
                        |   id: ${p.id}
                        |   title: ${p.title}
                        |   intentUri: ${p.intentUri}
                        |   posterUri: ${p.posterUri}
                        |   lastPlaybackPositionMillis: ${p.lastPlaybackPositionMillis}
                        |   durationMillis: ${p.durationMillis}
                        |   progress: ${if (p.durationMillis > 0) ((p.lastPlaybackPositionMillis.toFloat() / p.durationMillis) * 100).toInt() else 0}%
                        |   ?? CHECKING: Are timestamp-uri sau date pentru sortare cronologica?
                    """.trimMargin()
                    )
                    val year = parseYear(p.title)
                    val episodeInfo = parseEpisodeInfo(p.title)
                    if (episodeInfo != null) {
                        dbg("[MapEnrich] *** PENTRU SORTARE: Parsat ca EPIZOD - Show='${episodeInfo.showTitle}' S${episodeInfo.season}E${episodeInfo.episode} ")
                    } else {
                        dbg("[MapEnrich] *** PENTRU SORTARE: Parsat ca FILM")
                    }
                    // Skip single live program
                    if (isLiveChannelTitle(p.title, channelInfo.name)) {
                        dbg("[MapEnrich] Skipping LIVE program: ${p.title}")
                        continue
                    }
                    if (normalizeTitle(channelInfo.name) in channelTitlesFlaggedAsLive) {
                        dbg("[MapEnrich] Program ignored for LIVE channel")
                        continue
                    }

                    // Throwable is caught here so one failing lookup yields null and the loop
                    // continues with the next program.
                    val enriched = try {
                        when {
                            // ===== YOUTUBE VIDEO =====
                            isYoutubeProgram(p, channelInfo.packageName) -> {
                                dbg("[MapEnrich] Detected YouTube program: '${p.title}'")
                                enrichYouTubeProgram(p)
                            }
                            episodeInfo != null -> {
                                dbg("[MapEnrich] Detected Episode: '${episodeInfo.showTitle}' S${episodeInfo.season}E${episodeInfo.episode}")
                                channelEnricher.enrich(
                                    episodeInfo.showTitle,
                                    year,
                                    isLive = false,
                                    season = episodeInfo.season,
                                    episode = episodeInfo.episode,
                                    intentUri = p.intentUri
                                )
                            }
                            else -> {
                                dbg("[MapEnrich] Detected Movie: '${p.title}'")
                                channelEnricher.enrich(p.title, year, intentUri = p.intentUri)
                            }
                        }
                    } catch (e: Throwable) {
                        dbg("[MapEnrich] Enrichment failed for '${p.title}' on channel ${channelInfo.name}: ${e.message}")
                        null
                    }

                    if (enriched != null) {
                        // matchConfidence carries the playback progress of the program.
                        val progress = if (p.durationMillis > 0)
                            (p.lastPlaybackPositionMillis.toFloat() / p.durationMillis).coerceIn(0f, 1f)
                        else null
                        dbg("[MapEnrich] Progress for '${p.title}': $progress")
                        val enrichedWithProgress = enriched.copy(matchConfidence = progress)
                        enrichedContents.add(enrichedWithProgress)
                        dbg("[MapEnrich] Added enriched content for channel $channelId")
                    } else {
                        dbg("[MapEnrich] TMDB returned null for ${p.title}")
                    }
                } catch (e: Exception) {
                    dbg("[MapEnrich] Failed processing program '${p.title}': ${e.message}")
                }
            }

            // The fingerprint is written only when at least one program produced a result.
            // Otherwise the map entry stays unset, so the next run cannot delta-skip and retries.
            // The call still returns true.
            if (enrichedContents.isNotEmpty()) {
                enrichmentByChannelId[channelId] = enrichedContents
                readResult.fingerprint?.let { writeChannelFingerprint(channelId, it) }
                dbg("[MapEnrich] Done for channel $channelId — ${enrichedContents.size} TMDB results")
            } else {
                dbg("[MapEnrich] No usable TMDB results for channel $channelId (${programs.size} programs)")
            }
            return true
        } catch (e: Exception) {
            dbg("[MapEnrich] Inner exception for channel $channelId: ${e.message}")
            return false
        } finally {
            // This runs on every exit, including early returns and exceptions, so the logger mode
            // is always reset. A failure while resetting is swallowed so it cannot replace the
            // return value.
            try {
                AppLogger.clearSpecificPagesMode()
                dbg("[AppLogger] clearSpecificPages reset after enrich for channel $channelId")
            } catch (e: Exception) {
                // safe to ignore
            }
        }
    }
}
