/*
 * Base type for color spaces that carry a non-empty name, a model value and an id in -1..63;
 * subclasses supply component ranges, packing and conversion, and equality requires the same
 * class, id and name plus ColorModels.isSame on the models.
 */
package colorspace

public abstract class ColorSpace {
    public val name: String
    public val model: Long
    public val id: Int

    constructor(name: String, model: Long, id: Int) {
        this.name = name
        this.model = model
        this.id = id
        require(name.length != 0) { "The name of a color space cannot be null and must contain at least 1 character" }
        // Both checks run after the fields are assigned; an id of 64 or -2 throws
        // IllegalArgumentException.
        require(id in -1..63) { "The id must be between -1 and 63" }
    }

    abstract fun getMinValue(component: Int): Float
    abstract fun getMaxValue(component: Int): Float
    abstract fun toPacked(r: Float, g: Float, b: Float): Long
    abstract fun fromPacked(packed: Float, g: Float, b: Float): Float
    abstract fun transformTo(packed: Float, g: Float, b: Float, h: Float, t: ColorSpace): Long
    open fun isRgb(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ColorSpace
        if (id != other.id) return false
        // Model values are compared through ColorModels.isSame rather than with ==.
        return name == other.name && ColorModels.isSame(model, other.model)
    }

    override fun hashCode(): Int {
        var result: Int = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    final override fun toString(): String = "$name (id=$id, model=${ColorModels.describe(model)})"
}
