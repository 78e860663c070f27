package com.talvinex.hegemonlauncher.ui.components.movierow

import java.util.HashMap

/** Реестр доступности фильмов на сервере по их id. */
object ServerAvailabilityRegistry {
    private val search = androidx.compose.runtime.mutableStateMapOf<String, Int>()
    @Volatile private var catalog: Map<String, Int> = emptyMap()
    private val version = androidx.compose.runtime.mutableIntStateOf(0)
    private val serverLogos = androidx.compose.runtime.mutableStateOf<Map<String, Int>>(emptyMap())
    private val suppressed = androidx.compose.runtime.mutableStateOf(false)

    fun clear() = search.clear()

    fun putEntries(entries: Map<String, Int>) {
        val stale = search.keys - entries.keys
        stale.forEach { search.remove(it) }
        search.putAll(entries)
    }

    /** Пока true, findServer всегда возвращает null. */
    fun setSuppressed(value: Boolean) { suppressed.value = value }

    /** Каталог сервера; смена увеличивает version, чтобы читатели перечитали значения. */
    fun setCatalog(ids: HashMap<String, Int>) {
        // The catalog is a plain volatile field. Readers notice a change only through the version
        // bump that follows it.
        catalog = ids
        version.intValue++
    }

    /**
     * Логотипы серверов по ключу.
     */
    fun setServerLogos(logos: Map<String, Int>) {
        serverLogos.value = logos
    }

    fun getServerLogo(description: String?): Int? {
        if (description.isNullOrBlank()) return null
        return serverLogos.value[description]
    }

    fun findServer(id: String): Int? {
        if (suppressed.value) return null
        version.intValue // чтение подписывает на смену каталога
        val cat = catalog
        if (search.isEmpty() && cat.isEmpty()) return null
        // Only all-digit ids or ids starting with "tv_" are looked up. An empty id passes this
        // check because it contains no non-digits.
        if (!id.startsWith("tv_") && id.any { !it.isDigit() }) return null
        // Search entries take precedence over the catalog for the same id.
        return search[id] ?: cat[id]
    }
}
