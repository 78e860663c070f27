// Stand-in for the image hosts the cards, backdrops and logos load from: image.tmdb.org (/t/p/<size>/<file>),
// i.ytimg.com (video thumbnails) and wsrv.nl (the image proxy, ?url=...&w=&h=). Answers a plain solid PNG of the
// requested size (a JPEG for a .jpg file), its colour taken from the path, so pictures show and differ.
package hosts

import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

class Images : NanoHTTPD("127.0.0.1", 0) {
    companion object {
        val HOSTS = arrayOf("image.tmdb.org", "i.ytimg.com", "wsrv.nl")
        private val thumbs = mapOf("default" to (120 to 90), "mqdefault" to (320 to 180), "hqdefault" to (480 to 360),
            "sddefault" to (640 to 480), "maxresdefault" to (1280 to 720))
    }

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        val (w, h) = when {
            uri.startsWith("/t/p/") -> {
                val size = uri.removePrefix("/t/p/").substringBefore('/')
                val file = uri.substringAfterLast('/')
                val n = size.drop(1).toIntOrNull() ?: 780
                // Posters and people are 2:3, logos 4:1, the rest (backdrops, stills) 16:9.
                val tall = file.endsWith("p.jpg") || file.startsWith("person") || file.startsWith("season")
                val ratio = if (tall) 1.5 else if (file.endsWith("l.png")) 0.25 else 9 / 16.0
                if (size.startsWith("h")) (n / ratio).toInt() to n else n to (n * ratio).toInt()
            }
            uri.startsWith("/vi/") -> thumbs[uri.substringAfterLast('/').substringBefore('.')] ?: (480 to 360)
            uri == "/" && session.parms["url"] != null ->
                (session.parms["w"]?.toIntOrNull() ?: 300) to (session.parms["h"]?.toIntOrNull() ?: 450)
            else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        }
        val key = uri + session.parms["url"].orEmpty()
        // A .jpg file comes as a JPEG, as the host sends it (the screensaver's downloader takes no PNG under that name).
        val jpg = uri.endsWith(".jpg")
        val bytes = (if (jpg) ::jpeg else ::png)(w.coerceIn(1, 2000), h.coerceIn(1, 2000), key.hashCode())
        return newFixedLengthResponse(Response.Status.OK, if (jpg) "image/jpeg" else "image/png", bytes.inputStream(), bytes.size.toLong())
    }

    /** A [w] x [h] JPEG of one colour from [seed] (the colour [png] paints). */
    internal fun jpeg(w: Int, h: Int, seed: Int): ByteArray {
        val rgb = (40 + (seed and 0x7f) shl 16) or (40 + (seed shr 8 and 0x7f) shl 8) or (40 + (seed shr 16 and 0x7f))
        val image = java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(rgb); fillRect(0, 0, w, h); dispose() }
        return ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    /** A [w] x [h] PNG of one colour from [seed]. */
    internal fun png(w: Int, h: Int, seed: Int): ByteArray {
        val rgb = byteArrayOf((40 + (seed and 0x7f)).toByte(), (40 + (seed shr 8 and 0x7f)).toByte(), (40 + (seed shr 16 and 0x7f)).toByte())
        val raw = ByteArrayOutputStream()
        DeflaterOutputStream(raw).use { z ->
            val row = ByteArray(1 + 3 * w).also { r -> for (x in 0 until w) System.arraycopy(rgb, 0, r, 1 + 3 * x, 3) }
            repeat(h) { z.write(row) }
        }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            data.writeInt(body.size)
            val typed = type.toByteArray() + body
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(w); writeInt(h); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", raw.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
