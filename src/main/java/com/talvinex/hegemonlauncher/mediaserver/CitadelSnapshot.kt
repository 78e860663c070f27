package com.talvinex.hegemonlauncher.mediaserver

/** Libraries plus the snapshot specs, in spec order. */
data class CitadelSnapshot(val libraries: List<RemoteLibrary>, val specs: List<SnapshotSpec>)
