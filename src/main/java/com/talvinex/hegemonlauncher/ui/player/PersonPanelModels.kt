package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

/**
 * Cache of [PersonDetailViewModel]s keyed by person id. Holds at most five entries;
 * the oldest inserted one is evicted first together with its focus areas.
 */
internal class PersonPanelModels(private val context: Context) {
    /**
     * Built lazily, so a repository and service are only created once a model is first needed.
     */
    private val repository by lazy { MovieRepository(context) }
    private val service by lazy { MovieService(context) }
    private val cache = linkedMapOf<Int, PersonDetailViewModel>()
    private val MAX_ENTRIES = 5

    fun hasModel(personId: Int) = personId in cache

    fun modelFor(personId: Int): PersonDetailViewModel {
        // A cache hit does not reorder the map, so eviction follows insertion order, not last use.
        cache[personId]?.let { return it }
        val vm = PersonDetailViewModel(context, repository, service)
        vm.loadPersonDetails(personId)
        cache[personId] = vm
        // With five entries, inserting a sixth evicts the first-inserted key.
        while (cache.size > MAX_ENTRIES) {
            val evict = cache.keys.first()
            cache.remove(evict)
            TVFocusManager.getInstance().removeAreasWithPrefix("${rowPrefix(evict)}#")
        }
        return vm
    }

    /** Drops all cached view models and their focus areas. */
    fun clearCache() {
        // Keys are read before clearing so every id's focus areas are removed.
        for (id in cache.keys) TVFocusManager.getInstance().removeAreasWithPrefix("${rowPrefix(id)}#")
        cache.clear()
    }
}
