package app.glue

import androidx.compose.runtime.State
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KCallable

/**
 * Bound property reference. [get] reads the value of the receiver state, or for other
 * kinds returns the receiver's simple class name.
 */
class ReferenceGetter(
    flags: Int,
    val kind: Int,
    owner: Class<*>?,
    receiver: Any?,
    name: String,
    signature: String,
) : PropertyReference0(receiver, owner, name, signature, flags) {
    override fun computeReflected(): KCallable<*> = Reflection.property0(this)

    /**
     * Both state kinds read the receiver's value. Other kinds need a non-null receiver, or they
     * throw NullPointerException.
     */
    override fun get(): Any? = when (kind) {
        Kind.FIRST_STATE -> (receiver as State<*>).value
        Kind.SECOND_STATE -> (receiver as State<*>).value
        else -> receiver!!.javaClass.simpleName
    }

    /**
     * Calling the reference gives the same result as get.
     */
    override fun invoke(): Any? = get()

    private object Kind {
        const val FIRST_STATE = 0
        const val SECOND_STATE = 1
    }
}
