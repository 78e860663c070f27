/*
 * Holds a list target's id, display name, service and optional remote id.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

data class RemoteListDestination(
    val id: String,
    val displayName: String,
    val service: ListService,
    val remoteListId: String?,
)
