/*
 * Delegates loading the given person's details to the view model.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

fun loadPersonOnEntry(viewModel: PersonDetailViewModel, personId: Int) = viewModel.loadPersonDetails(personId)
