/*
 * Supplies the fixed set of mood prompts, pairing each stable id with a localized question read
 * from string resources. After the list is built, each entry's totalCount is set to the list's
 * size, so it equals the number of moods listed.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import android.content.Context
import androidx.compose.runtime.Immutable
import com.talvinex.hegemonlauncher.R

/**
 * Marks instances as unchanging for Compose, which lets it skip recomposing when an equal MoodData
 * is passed again.
 */
@Immutable
data class MoodData(val id: String, val question: String, val totalCount: Int) {
    companion object {
        /**
         * Questions are read from the given Context when this is called, so a list built earlier
         * keeps the wording from that time.
         */
        fun createMoods(context: Context) = listOf(
            MoodData("feeling_lonely", context.getString(R.string.mood_feeling_lonely), 10),
            MoodData("need_energy", context.getString(R.string.mood_need_energy), 10),
            MoodData("want_to_escape", context.getString(R.string.mood_want_to_escape), 10),
            MoodData("feeling_nostalgic", context.getString(R.string.mood_feeling_nostalgic), 10),
            MoodData("need_comfort", context.getString(R.string.mood_need_comfort), 10),
            MoodData("want_adventure", context.getString(R.string.mood_want_adventure), 10),
            MoodData("feeling_romantic", context.getString(R.string.mood_feeling_romantic), 10),
            MoodData("need_a_laugh", context.getString(R.string.mood_need_a_laugh), 10),
            MoodData("want_to_think", context.getString(R.string.mood_want_to_think), 10),
            MoodData("feeling_brave", context.getString(R.string.mood_feeling_brave), 10)
        ).let { moods -> moods.map { it.copy(totalCount = moods.size) } } // Every mood carries the total number of moods
    }
}
