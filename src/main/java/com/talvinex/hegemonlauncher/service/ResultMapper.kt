package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.service.movieservice.PersonSearchResult

/**
 * Maps content load results and person search results, selected by [kind].
 */
class ResultMapper(val kind: Int) : (Any?) -> Any? {

    /**
     * Kinds 0 and 1 both mark the result as loading and clear the error. Kind 2 ends loading and
     * keeps any error. Any other kind needs a PersonSearchResult and returns a String.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val result = value as ContentRowService.ContentLoadResult
                result.copy(isLoading = true, error = null)
            }
            1 -> (value as ContentRowService.ContentLoadResult).copy(isLoading = true, error = null)
            2 -> (value as ContentRowService.ContentLoadResult).copy(isLoading = false)
            else -> {
                // Key built from the person's name and id
                val result = value as PersonSearchResult
                // Example: name "A" and id 7 give "A:7".
                result.name + ":" + result.id
            }
        }
    }
}
