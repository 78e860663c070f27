/*
 * Saves the current row order; exceptions propagate to the caller uncaught.
 */
package com.talvinex.hegemonlauncher.viewmodel

private suspend fun ContentRowViewModel.persistRowOrderBlocking() {
    contentRowRepository.persistCurrentOrder()
}
