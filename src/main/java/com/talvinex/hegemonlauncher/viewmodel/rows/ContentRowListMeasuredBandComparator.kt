package com.talvinex.hegemonlauncher.viewmodel.rows

import E.w_2

/**
 * Comparator for the measured band-row sort: orders the measured items
 * ascending by their `a` value.
 */
internal class ContentRowListMeasuredBandComparator<T> : Comparator<T> {

    /**
     * Ascending by `a`; equal values return 0, so a stable sort keeps their input order.
     */
    override fun compare(
        o1: T,
        o2: T,
    ): Int = compareValues((o1 as w_2).a, (o2 as w_2).a)
}
