/*
 * Models a production company with a mutable id, name and optional logo path, and builds equality,
 * hashing and text from all three values.
 */
package com.talvinex.hegemonlauncher.model

/**
 * Represents a production company/studio
 */
class Studio {
    var id: Int = 0
    /**
     * Must be assigned before equals, hashCode or toString runs, since each of them reads it.
     */
    lateinit var name: String
    var logoPath: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Studio) return false
        return id == other.id && name == other.name && logoPath == other.logoPath
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (logoPath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Studio(id=$id, name=$name, logoPath=$logoPath)"
}
