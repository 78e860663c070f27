package com.talvinex.hegemonlauncher.mediaserver

/** Track labels as shown in the picker: trimmed, blanks and repeats dropped, order kept. */
internal fun trackLabels(labels: List<String?>): List<String> =
    labels.mapNotNull { it?.trim()?.takeIf { label -> label.isNotEmpty() } }.distinct()
