/*
 * Kind 2 iterates an array; any kind above 2 calls the source as a function and wraps the iterator
 * it returns.
 */
package app.sequences

class IterableWrapper(val kind: Int, val source: Any?) : Iterable<Any?> {

	@Suppress("UNCHECKED_CAST")
	override fun iterator(): Iterator<Any?> {
		return when (kind) {
			0 -> K9.b_2(source as K9.c_2)
			1 -> P1.U_2(source as fa.w_2)
			2 -> (source as Array<*>).iterator()
			else -> J9.d_2((source as () -> Any?).invoke() as Iterator<*>)
		}
	}
}
