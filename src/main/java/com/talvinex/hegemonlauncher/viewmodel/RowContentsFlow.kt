/*
 * Maps each state emission to its list of content rows.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val ContentRowViewModel.rowContentsFlow: Flow<List<*>>
    get() = container.stateFlow.map { it.contentRows }
