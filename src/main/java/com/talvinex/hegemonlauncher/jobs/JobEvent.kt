package com.talvinex.hegemonlauncher.jobs

/**
 * Every event must supply a name, detail text and a timestamp.
 */
abstract class JobEvent {
    abstract val detail: String

    abstract val name: String

    abstract val timestamp: Long
}
