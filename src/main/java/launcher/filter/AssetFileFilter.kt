/*
 * Accepts or rejects a file by one of eight rules chosen by kind, each checking only name,
 * extension, regular-file status or length; any kind outside 0 to 6 takes the last rule.
 */
package launcher.filter

import java.io.File
import java.io.FileFilter

/**
 * File filter applying one of several name, type and size rules, picked by [kind].
 */
class AssetFileFilter(
    private val kind: Int,
) : FileFilter {
    override fun accept(file: File): Boolean {
        when (kind) {
            0 -> {
                // Empty files are rejected, and the suffix test is case-sensitive, so "A.JPG"
                // fails.
                return if (file.isFile && file.name.endsWith(".jpg") && file.length() > 0L) {
                    true
                } else {
                    false
                }
            }
            1 -> {
                return if (file.isFile && file.name.endsWith(".jpg")) {
                    true
                } else {
                    false
                }
            }
            2 -> {
                return file.isFile && file.extension == "json"
            }
            3 -> {
                // No isFile check, so directories pass too.
                return !file.name.endsWith(".tmp")
            }
            4 -> {
                return file.name.endsWith(".depth")
            }
            5 -> {
                return file.isFile && file.extension == "json"
            }
            6 -> {
                return if (file.name.startsWith("addon_subtitle_") && file.name.endsWith(".vtt")) {
                    true
                } else {
                    false
                }
            }
            else -> {
                // Unlike kinds 2 and 5, the extension ignores case, and a file of exactly 262144
                // bytes still passes.
                return file.isFile && file.extension.equals("json", ignoreCase = true) && file.length() <= 256L * 1024L
            }
        }
    }
}
