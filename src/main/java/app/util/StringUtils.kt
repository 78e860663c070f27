/*
 * Java-callable wrapper on Kotlin's isBlank: true for empty or whitespace-only text.
 */
package app.util

object StringUtils {
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
