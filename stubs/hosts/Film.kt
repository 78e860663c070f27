// Stand-in: the video files that addon streams, the media server and the WebDAV share hand out. One small film
// (tracks.mp4: 40 s, H.264 video, an English and a French AAC track, two English text tracks), served with byte
// ranges as a file host serves it.
package hosts

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.Response
import java.io.File

object Film {
    /** The film, beside this file (the start command and the tests run from the project's root). */
    val FILE = File("stubs/hosts/tracks.mp4")

    /** The film's streams as a media server reports them: type, codec, language. */
    val STREAMS = listOf(Triple("Video", "h264", null), Triple("Audio", "aac", "eng"), Triple("Audio", "aac", "fre"),
        Triple("Subtitle", "mov_text", "eng"), Triple("Subtitle", "mov_text", "eng"))

    const val SECONDS = 40

    /** [file] (or the part the Range header asks for) as the answer to [session]. */
    fun serve(session: NanoHTTPD.IHTTPSession, file: File = FILE, type: String = "video/mp4"): Response {
        val bytes = file.readBytes()
        val range = Regex("""bytes=(\d*)-(\d*)""").find(session.headers["range"].orEmpty())
        if (range == null) return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, type, bytes.inputStream(), bytes.size.toLong())
            .apply { addHeader("Accept-Ranges", "bytes") }
        val (a, b) = range.destructured
        val start = a.toLongOrNull() ?: (bytes.size - b.toLong())
        val end = (if (a.isEmpty()) null else b.toLongOrNull())?.coerceAtMost(bytes.size - 1L) ?: (bytes.size - 1L)
        if (start >= bytes.size || start > end) return NanoHTTPD.newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "")
            .apply { addHeader("Content-Range", "bytes */${bytes.size}") }
        val part = bytes.copyOfRange(start.toInt(), end.toInt() + 1)
        return NanoHTTPD.newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, type, part.inputStream(), part.size.toLong()).apply {
            addHeader("Accept-Ranges", "bytes")
            addHeader("Content-Range", "bytes $start-$end/${bytes.size}")
        }
    }
}
