// Stand-in for updates.example (the self-update's release host): /releases/latest.json describes the release in
// updates.json (version, notes, download link, size and SHA-256 of the APK), /releases/hegemon-<version>.apk serves
// that APK - the plainest one, a bare manifest of the package and version, made here with aapt.
package hosts

import com.google.gson.Gson
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest

class Updates : NanoHTTPD("127.0.0.1", 0) {
    private val release by lazy { JsonParser.parseString(File("stubs/hosts/updates.json").readText()).asJsonObject }
    private val versionName get() = release["versionName"].asString
    private val apk: ByteArray by lazy { makeApk(release["package"].asString, release["versionCode"].asLong, versionName) }

    override fun serve(session: IHTTPSession): Response = when (session.uri) {
        "/releases/latest.json" -> newFixedLengthResponse(Response.Status.OK, "application/json", Gson().toJson(mapOf(
            "versionCode" to release["versionCode"].asLong, "versionName" to versionName, "notes" to release["notes"].asString,
            "size" to apk.size, "sha256" to MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) },
            "downloadUrl" to "https://updates.example/releases/hegemon-$versionName.apk")))
        "/releases/hegemon-$versionName.apk" ->
            newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive", apk.inputStream(), apk.size.toLong())
        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html", "<h1>404 Not Found</h1>")
    }

    private fun makeApk(pkg: String, code: Long, name: String): ByteArray {
        val dir = Files.createTempDirectory("stand-in-apk").toFile()
        try {
            File(dir, "AndroidManifest.xml").writeText("""<manifest xmlns:android="http://schemas.android.com/apk/res/android" """ +
                """package="$pkg" android:versionCode="$code" android:versionName="$name"/>""")
            val out = File(dir, "release.apk")
            val framework = System.getProperty("framework.res") ?: "/usr/share/android-framework-res/framework-res.apk"
            val p = ProcessBuilder("aapt", "package", "-M", File(dir, "AndroidManifest.xml").path, "-F", out.path, "-I", framework)
                .redirectErrorStream(true).start()
            p.inputStream.readBytes()
            check(p.waitFor() == 0) { "aapt failed" }
            return out.readBytes()
        } finally {
            dir.deleteRecursively()
        }
    }
}
