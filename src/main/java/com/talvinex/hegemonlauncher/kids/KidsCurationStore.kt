package com.talvinex.hegemonlauncher.kids

import com.google.gson.Gson
import com.talvinex.hegemonlauncher.profile.KeyValueStore
import com.talvinex.hegemonlauncher.profile.SharedPrefsKeyValueStore

/**
 * Persistă selecția manuală Kids într-un singur blob JSON sub cheia `curation`.
 * La citire, rândurile fără id sau titlu și valorile goale sunt ignorate;
 * un blob ilizibil duce la un curatoriat gol.
 */
class KidsCurationStore(store: SharedPrefsKeyValueStore) {

    private val store: KeyValueStore = store
    private val gson = Gson()

    fun load(): KidsCuration {
        // A missing key yields an empty curation with seeded false.
        val json = store.getValue(KEY) ?: return KidsCuration()
        return try {
            // A null parse result is treated like a missing blob.
            val dto = gson.fromJson(json, Dto::class.java) ?: return KidsCuration()
            KidsCuration(
                rows = (dto.rows ?: emptyList())
                    // Rândurile fără id sau titlu sunt sărite, nu întregul blob.
                    .filter {
                        // Both fields are nullable in the DTO because Gson can leave them null or
                        // fill them from JSON.
                        it.id != null && !it.id.isBlank() &&
                            it.title != null && !it.title.isBlank()
                    }
                    .map {
                        KidsRow(
                            id = it.id!!,
                            title = it.title!!,
                            items = (it.items ?: emptyList()).filter { id -> !id.isBlank() }.distinct()
                        )
                    },
                apps = (dto.apps ?: emptyList()).filter { it.isNotBlank() }.distinct(),
                seeded = dto.seeded == true
            )
        } catch (e: Exception) {
            KidsCuration()
        }
    }

    /** Citește starea curentă, aplică [transform] și scrie rezultatul întreg. */
    fun update(transform: (KidsCuration) -> KidsCuration): KidsCuration {
        // If transform throws, nothing is written and the stored blob stays as it was.
        val next = transform(load())
        // The whole blob is replaced, so the last write wins over any other value under this key.
        store.putAll(mapOf(
            KEY to gson.toJson(Dto(
                rows = next.rows.map { RowDto(it.id, it.title, it.items) },
                apps = next.apps,
                seeded = next.seeded
            ))
        ))
        // The result is returned as written, without the filtering that load applies.
        return next
    }

    /** Forma JSON a curatoriatului; valorile implicite permit lui Gson să creeze instanța
     *  fără argumente, iar câmpurile absente rămân null. */
    class Dto(
        val rows: List<RowDto>? = null,
        val apps: List<String>? = null,
        val seeded: Boolean? = false
    ) {
        /** Versiunea formatului, scrisă în JSON. */
        private val v: Int? = 1
    }

    class RowDto(val id: String? = null, val title: String? = null, val items: List<String>? = null)

    companion object {
        const val PREFS = "kids_curation"
        private const val KEY = "curation"
        const val LIST_PREFIX = "custom_kids_"
    }
}
