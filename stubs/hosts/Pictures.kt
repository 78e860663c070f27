// Stand-in for assets.fanart.tv, where fanart.tv's art lives (/fanart/<movies|tv>/<id>/<kind>/<file>): a plain solid
// picture of the size fanart.tv gives that kind, its colour taken from the path (painted as Images paints).
package hosts

import fi.iki.elonen.NanoHTTPD

class Pictures : NanoHTTPD("127.0.0.1", 0) {
    companion object {
        val HOSTS = arrayOf("assets.fanart.tv")
    }

    private val painter = Images()

    override fun serve(session: IHTTPSession): Response {
        val parts = session.uri.trim('/').split('/')
        if (parts.size != 5 || parts[0] != "fanart") return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        val kind = parts[3]
        val (w, h) = when {
            kind.endsWith("logo") -> 800 to 310
            kind.endsWith("poster") -> 1000 to 1426
            kind.endsWith("background") -> 1920 to 1080
            kind.endsWith("banner") -> 1000 to 185
            kind.endsWith("disc") -> 1000 to 1000
            else -> 1000 to 562
        }
        val bytes = painter.png(w, h, session.uri.hashCode())
        return newFixedLengthResponse(Response.Status.OK, "image/png", bytes.inputStream(), bytes.size.toLong())
    }
}
