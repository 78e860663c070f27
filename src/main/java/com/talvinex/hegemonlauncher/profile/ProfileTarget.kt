/*
 * Names one stored item to delete: its storage kind and profile-suffixed name.
 */
package com.talvinex.hegemonlauncher.profile

data class ProfileTarget(val kind: StorageKind, val name: String)
