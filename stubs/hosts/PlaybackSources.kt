// Stand-in start: the playback sources - the addon hosts and plex.tv (routed by their names), and the media server
// and the WebDAV share, which a user adds in Settings by the addresses printed here.
package hosts

import fi.iki.elonen.NanoHTTPD
import java.io.IOException

object PlaybackSources {
    lateinit var mediaServer: MediaServer
    lateinit var share: WebDavShare

    /** Starts them; the two LAN servers on their usual ports where those are free. */
    fun start() {
        StandInHosts.route(Addons().also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }, *Addons.HOSTS)
        StandInHosts.route(PlexTv().also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }, "plex.tv")
        mediaServer = listen(8096, ::MediaServer)
        share = listen(8097, ::WebDavShare)
        println("Media server stand-in (Jellyfin; Emby under /emby): ${mediaServer.address()}  user ${MediaServer.USER}, password ${MediaServer.PASSWORD}")
        println("WebDAV share stand-in: ${share.address()}  user ${WebDavShare.USER}, password ${WebDavShare.PASSWORD}")
    }

    private fun <T : NanoHTTPD> listen(port: Int, make: (Int) -> T): T =
        try { make(port).also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) } } catch (e: IOException) { make(0).also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) } }
}
