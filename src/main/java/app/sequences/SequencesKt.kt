/*
 * Sequence helpers built on TaggedSequence and FilteredSequence, or passed through to the standard
 * library. A sequence from asSequence can be iterated only once, and sequenceOf with no arguments
 * returns the empty sequence.
 */
package app.sequences

import kotlin.sequences.generateSequence as stdGenerateSequence
import kotlin.sequences.take as stdTake

fun <T> Iterator<T>.asSequence(): Sequence<T> = TaggedSequence<T>(1, this).constrainOnce()

/**
 * FilteredSequence kind 0 keeps an element only when the predicate result == true.
 */
fun <T> Sequence<T>.filter(predicate: (T) -> Boolean): Sequence<T> = FilteredSequence(this, predicate, 0) as Sequence<T>

fun <T> Sequence<T>.firstOrNull(): T? {
	val iterator = iterator()
	if (!iterator.hasNext()) {
		return null
	}
	return iterator.next()
}

fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): Sequence<T> {
	return stdGenerateSequence(seed, nextFunction)
}

fun <T> Sequence<T>.joinToString(separator: String, transform: ((T) -> CharSequence)? = null): String {
	val builder = StringBuilder()
	builder.append("")
	var count = 0
	for (element in this) {
		// The separator goes before every element except the first, so the elements a, b, c with
		// separator ", " give "a, b, c".
		if (++count > 1) {
			builder.append(separator)
		}
		// Without a transform, each element is rendered by toString, which gives "null" for a null
		// element.
		builder.append(transform?.invoke(element) ?: element.toString())
	}
	builder.append("")
	return builder.toString()
}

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
	return FilteredSequence(FilteredSequence(this, transform, 1), { it != null }, 0)
}

fun <T> sequenceOf(vararg elements: T): Sequence<T> {
	return if (elements.isEmpty()) emptySequence() else TaggedSequence<T>(3, elements)
}

fun <T> Sequence<T>.take(n: Int): Sequence<T> {
	if (n < 0) {
		val message = "Requested element count $n is less than zero."
		throw IllegalArgumentException(message)
	}
	// When n is 0, the code returns the empty sequence without touching the source.
	return if (n == 0) emptySequence() else this.stdTake(n)
}

fun <T> Sequence<T>.toList(): List<T> {
	val iterator = iterator()
	if (!iterator.hasNext()) {
		return emptyList()
	}
	val first = iterator.next()
	// A single element gives listOf(first); an ArrayList is built only for two or more elements.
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
