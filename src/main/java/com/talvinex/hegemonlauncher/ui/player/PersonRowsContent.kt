/*
 * Builds a lazy list section with one item per entry of persons, forwarding the person details,
 * context, view model and the k1_2 states to every item. Item keys come from
 * PersonRowsItemsIndexed1, content types from PersonRowsItemsIndexed2, and each item's body from
 * PersonRowsItemsIndexed3 wrapped as a composable lambda. All three read the same persons list by
 * index, so they stay consistent with one another.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.talvinex.hegemonlauncher.recommendation.DispatchingFunction2
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

import e0.k1_2

import q0.s_2

/** Content of the person rows list. */
class PersonRowsContent(
    val persons: List<*>,
    val personName: String?,
    val characterName: String?,
    val birthDate: String?,
    val deathDate: String?,
    val profileUrl: String?,
    val modifier: s_2?,
    val context: Context?,
    val viewModel: PersonDetailViewModel?,
    val subtitle: String?,
    val pageState: k1_2?,
    val scrollState: k1_2?,
    val focusState: k1_2?,
    val dialogState: k1_2?,
    val menuState: k1_2?,
) : (LazyListScope) -> Unit {
    override fun invoke(arg: LazyListScope) {
        // Selector 17 chooses the DispatchingFunction2 used for deriving keys; the chat rows in
        // PlayerEffectHandler use the same class with 19.
        val key = DispatchingFunction2(17)
        // The count is persons.size, so an empty list adds no rows and each index from 0 to size-1
        // maps to one person.
        arg.items(
            count = persons.size,
            key = PersonRowsItemsIndexed1(key, persons),
            contentType = PersonRowsItemsIndexed2(persons),
            // Composable lambda key of the item content.
            itemContent = composableLambdaInstance(
                2039820996,
                true,
                PersonRowsItemsIndexed3(
                    persons, personName, characterName, birthDate, deathDate, profileUrl, modifier, persons,
                    context, viewModel, subtitle, pageState, scrollState, focusState, dialogState, menuState,
                ),
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
