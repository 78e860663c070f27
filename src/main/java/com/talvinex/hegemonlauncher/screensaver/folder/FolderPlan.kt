package com.talvinex.hegemonlauncher.screensaver.folder

import java.security.MessageDigest
import java.util.ArrayList

/** Pure SAF-folder → screensaver-images filter + hash diff. Entries are keyed by a hash of
 *  docId, size and modified time. */
object FolderPlan {
    private val EXTENSIONS = listOf(".jpg", ".jpeg", ".png", ".webp")

    /** Cap on kept entries, newest first. */
    const val MAX_IMAGES = 200

    class Plan(val toImport: ArrayList<FolderEntry>, val stale: Set<String>)

    /** Lowercase hex sha1(docId|size|modified). */
    fun hashEntry(e: FolderEntry): String {
        val md = MessageDigest.getInstance("SHA-1")
        /**
         * Any change to size or modified time gives a new hash. The edited file is then imported
         * again, and its old hash ends up in stale.
         */
        val bytes = (e.docId + "|" + e.size + "|" + e.modified).toByteArray()
        /**
         * SHA-1 yields 20 bytes, so the result is 40 hex characters.
         */
        return md.digest(bytes).joinToString("") { "%02x".format(it) }
    }

    /**
     * imageHashes: hashEntry of each already-imported row for this theme.
     * Filter (MIME, or extension when the MIME is blank → size>0), cap MAX_IMAGES at newest
     * modified, diff toImport (entries whose hash isn't present) vs stale (present hashes not
     * in the kept set).
     */
    fun plan(found: ArrayList<FolderEntry>, imageHashes: Set<String>): Plan {
        val imageMime = setOf("image/jpeg", "image/png", "image/webp")
        val filtered = found.filter { e: FolderEntry ->
            val mimeOk = e.mime.lowercase() in imageMime
            // The extension is checked only when the MIME is blank. A non-image MIME is rejected
            // even if the name ends in ".jpg".
            val extOk = e.mime.isBlank() && EXTENSIONS.any { e.name.lowercase().endsWith(it) }
            (mimeOk || extOk) && e.size > 0L
        }
        // Cap at the newest MAX_IMAGES by modified.
        val kept = filtered.sortedByDescending { it.modified }.take(MAX_IMAGES)
        val keptHashes = kept.map { hashEntry(it) }.toSet()
        val toImport = kept.filterTo(ArrayList()) { hashEntry(it) !in imageHashes }
        // This includes earlier rows dropped by the MAX_IMAGES cap as well as rows no longer in
        // the folder.
        val stale = imageHashes - keptHashes
        return Plan(toImport, stale)
    }
}
