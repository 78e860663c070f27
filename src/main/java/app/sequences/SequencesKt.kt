package app.sequences

import G6.r3

fun <T> Iterator<T>.asSequence(): Sequence<T> = J9.a_2(TaggedSequence<T>(1, this))

fun <T> Sequence<T>.filter(predicate: (T) -> Boolean): Sequence<T> = J9.i_2(this, true, predicate)

/**
 * Returns null both for an empty sequence and for a null first element, so the two cannot be told
 * apart.
 */
fun <T> Sequence<T>.firstOrNull(): T? {
	val iterator = iterator()
	if (!iterator.hasNext()) {
		return null
	}
	return iterator.next()
}

fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): Sequence<T> {
	return if (seed == null) J9.g_2.a else J9.c_2(C3.h(6, seed), nextFunction)
}

fun <T> Sequence<T>.joinToString(separator: String, transform: ((T) -> CharSequence)? = null): String {
	val builder = StringBuilder()
	builder.append("")
	var count = 0
	for (element in this) {
		// The separator goes before every element but the first; three elements give two
		// separators.
		if (++count > 1) {
			builder.append(separator)
		}
		r3.a(builder, element, transform)
	}
	builder.append("")
	return builder.toString()
}

/**
 * Reads to the end, so it never returns on an infinite sequence.
 */
fun <T> Sequence<T>.last(): T {
	val iterator = iterator()
	if (!iterator.hasNext()) {
		throw NoSuchElementException("Sequence is empty.")
	}
	var last = iterator.next()
	while (iterator.hasNext()) {
		last = iterator.next()
	}
	return last
}

// Maps every element and drops the null results.
fun <T> Sequence<T>.mapNotNull(transform: (T) -> Any?): Sequence<Any?> {
	return J9.i_2(FilteredSequence(this, transform, 1), false, B8.a_2(27))
}

fun <T> sequenceOf(vararg elements: T): Sequence<T> {
	return if (elements.isEmpty()) J9.g_2.a else TaggedSequence<T>(3, elements)
}

fun <T> Sequence<T>.take(n: Int): Sequence<T> {
	// Negative counts throw; a count of 0 returns without calling iterator() on this.
	if (n < 0) {
		val message = "Requested element count $n is less than zero."
		throw IllegalArgumentException(message.toString())
	}
	return if (n == 0) J9.g_2.a else if (this is J9.f_2) this.a(n) else J9.e_2(this, n, 1)
}

fun <T> Sequence<T>.toList(): List<T> {
	val iterator = iterator()
	if (!iterator.hasNext()) {
		return emptyList()
	}
	val first = iterator.next()
	if (!iterator.hasNext()) {
		return listOf(first)
	}
	val list = ArrayList<T>()
	list.add(first)
	while (iterator.hasNext()) {
		list.add(iterator.next())
	}
	return list
}
