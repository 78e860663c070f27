/*
 * Holds one media server's type, uid, name and version as a value: equality and the hash both
 * cover all four fields, so instances describing the same server compare equal and collapse in
 * sets and maps.
 */
package com.talvinex.hegemonlauncher.mediaserver

class ServerInfo(val type: ServerType, val serverUid: String, val name: String, val version: String) {
    override fun toString(): String = "ServerInfo(type=$type, serverUid=$serverUid, name=$name, version=$version)"

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Folds each field in with the usual 31 multiplier, in the same order equals compares
        // them.
        result = 31 * result + serverUid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerInfo) return false

        if (type != other.type) return false
        if (serverUid != other.serverUid) return false
        if (name != other.name) return false
        if (version != other.version) return false

        return true
    }
}
