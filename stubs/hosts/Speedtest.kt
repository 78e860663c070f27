// Stand-in for the speed-test hosts (speedtest.json names them; the fixed address among them is reached through the
// routing, never called): each download path answers bytes of the size it asks for - __down?bytes=N, garbage.php?ckSize=N
// (N MiB), a file named for its size (100MB.bin, 50Mb.dat, SpeedTest_16MB...), /download (25 MiB). The server lists:
// librespeed's servers.json (gist.githubusercontent.com) and speedtest.net's static list (c.speedtest.net, XML), from
// speedtest.json; raw.githubusercontent.com has no file here (404).
package hosts

import com.google.gson.Gson
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.InputStream

class Speedtest : NanoHTTPD("127.0.0.1", 0) {
    companion object {
        val LISTS = arrayOf("gist.githubusercontent.com", "raw.githubusercontent.com", "c.speedtest.net")
        val HOSTS: Array<String> by lazy { data["hosts"].asJsonArray.map { it.asString }.toTypedArray() }
        private val data by lazy { JsonParser.parseString(File("stubs/hosts/speedtest.json").readText()).asJsonObject }
        private const val MIB = 1024L * 1024
    }

    private val servers get() = data["servers"].asJsonArray.map { it.asJsonObject }

    override fun serve(session: IHTTPSession): Response {
        val host = session.headers["host"].orEmpty().substringBefore(':')
        val uri = session.uri
        return when {
            host == "gist.githubusercontent.com" && uri.endsWith("/servers.json") ->
                newFixedLengthResponse(Response.Status.OK, "application/json", Gson().toJson(servers.mapIndexed { i, s ->
                    mapOf("id" to i + 1, "name" to s["name"].asString, "server" to s["url"].asString, "url" to s["url"].asString,
                        "dlURL" to "garbage.php", "city" to s["city"].asString, "country" to s["country"].asString,
                        "cc" to s["cc"].asString, "lat" to s["lat"].asDouble, "lon" to s["lon"].asDouble)
                }))
            host == "c.speedtest.net" && uri.endsWith(".php") -> newFixedLengthResponse(Response.Status.OK, "text/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings><servers>" + servers.mapIndexed { i, s ->
                    "<server url=\"${s["url"].asString}upload.php\" lat=\"${s["lat"].asDouble}\" lon=\"${s["lon"].asDouble}\" name=\"${s["city"].asString}\" " +
                        "country=\"${s["country"].asString}\" cc=\"${s["cc"].asString}\" sponsor=\"${s["name"].asString}\" id=\"${i + 1}\"/>"
                }.joinToString("") + "</servers></settings>")
            host in LISTS -> newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404: Not Found")
            else -> size(uri, session.parms)?.let { n -> newFixedLengthResponse(Response.Status.OK, "application/octet-stream", Zeros(n), n) }
                ?: newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found")
        }
    }

    /** The size a download path asks for, in bytes; null for a path that is no download. */
    private fun size(uri: String, q: Map<String, String>): Long? = when {
        uri.endsWith("/__down") -> q["bytes"]?.toLongOrNull()?.coerceIn(0, 1024 * MIB)
        uri.endsWith("/garbage.php") -> (q["ckSize"]?.toLongOrNull() ?: 4).coerceIn(1, 1024) * MIB
        uri.endsWith("/download") -> 25 * MIB
        else -> Regex("(\\d+)\\s*(MB|Mb|mb)").find(uri.substringAfterLast('/'))?.groupValues?.get(1)?.toLongOrNull()?.times(MIB)
    }

    /** [n] bytes of nothing, made as they are read. */
    private class Zeros(private var n: Long) : InputStream() {
        override fun read(): Int = if (n-- > 0) 0 else -1.also { n = 0 }
        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (n <= 0) return -1
            val k = minOf(len.toLong(), n).toInt()
            java.util.Arrays.fill(b, off, off + k, 0)
            n -= k
            return k
        }
    }
}
