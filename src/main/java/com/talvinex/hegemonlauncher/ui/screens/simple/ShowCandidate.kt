package com.talvinex.hegemonlauncher.ui.screens.simple

/** Reports a shown candidate to its source; failures are ignored. */
internal suspend fun showCandidate(candidate: Candidate) {
    // runCatching keeps a failed report from cancelling the loop's scope.
    runCatching { candidate.onShown?.invoke(candidate.id) }
}
