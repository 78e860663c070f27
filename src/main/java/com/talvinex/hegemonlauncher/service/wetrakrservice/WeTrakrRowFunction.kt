package com.talvinex.hegemonlauncher.service.wetrakrservice

/** Next step of a cause chain: `null` when [error] has no cause or is its own cause. */
internal fun nextCause(error: Throwable): Throwable? {
    // The identity check stops a throwable that names itself as its cause from looping forever.
    val cause = error.cause
    return if (cause == null || cause === error) null else cause
}

/** Pinned rows first, then by position; rows without a position go last. */
internal val listRowOrder: Comparator<WeTrakrListRow> = compareBy(
    { if (it.pinned == true) 0 else 1 },
    { it.rank ?: Int.MAX_VALUE },
)
