/*
 * Maps one installed package to a row of the apps table, keyed by packageName. Each row holds
 * metadata, yes/no flags stored as Int, and a cached permissions byte array. Equality is
 * overridden so that only packageName and the permission bytes are compared.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "apps")
data class AppEntity(
    @PrimaryKey
    val packageName: String,

    val name: String?,
    val className: String?,
    val versionName: String?,
    val versionCode: Int,

    // Resource paths
    val iconPath: String?,
    val bannerPath: String?,
    val logoPath: String?,
    val adaptiveIconPath: String?,

    // Enhanced metadata
    val categoryId: Int,
    val isSystemApp: Int,
    val isUpdatedSystemApp: Int,

    val targetSdkVersion: Int,
    val minSdkVersion: Int,

    val installTime: Long,
    val lastUpdateTime: Long,
    val installSource: String?,
    val apkSize: Long,
    val dataDir: String?,

    // Usage tracking
    val lastUsed: Long,
    val usageCount: Int,
    val isLaunchable: Int,

    val hasLeanbackSupport: Int,
    val isEnabled: Int,
    val description: String?,
    val developer: String?,

    // Cached permissions
    val permissionsBlob: ByteArray?,

    val isDebuggable: Int,
    val lastScanned: Long,
    val isValid: Int,
    val needsUpdate: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEntity) return false

        if (packageName != other.packageName) return false
        // ByteArray compares by identity with ==, so the contents are compared with contentEquals.
        // For example, two rows with the same packageName and the same permission bytes but
        // different usageCount count as equal.
        if (permissionsBlob != null) {
            if (other.permissionsBlob == null) return false
            if (!permissionsBlob.contentEquals(other.permissionsBlob)) return false
        } else if (other.permissionsBlob != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packageName.hashCode()
        // Uses the same two fields as equals, hashing the bytes with contentHashCode, so entities
        // that are equal also hash alike.
        result = 31 * result + (permissionsBlob?.contentHashCode() ?: 0)
        return result
    }

    companion object
}
