// Stand-in routing: starts the stand-ins of the premium account, updates, ratings and art, weather, trailer search,
// speed-test and screensaver picture (museums, NASA, Wikimedia Commons) hosts, and routes their hosts (StandInHosts.start
// calls it).
package hosts

import fi.iki.elonen.NanoHTTPD

internal fun startMoreHosts() {
    fun <T : NanoHTTPD> T.started() = also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    StandInHosts.route(AccountBackend().started(), "backend.example")
    StandInHosts.route(Updates().started(), "updates.example")
    StandInHosts.route(Omdb().started(), "www.omdbapi.com")
    StandInHosts.route(Fanart().started(), "webservice.fanart.tv")
    StandInHosts.route(Pictures().started(), *Pictures.HOSTS)
    StandInHosts.route(Weather().started(), *Weather.HOSTS)
    StandInHosts.route(YouTube().started(), "www.googleapis.com")
    StandInHosts.route(Speedtest().started(), *Speedtest.LISTS, *Speedtest.HOSTS)
    StandInHosts.route(Museums().started(), *Museums.HOSTS)
    StandInHosts.route(NasaImages().started(), *NasaImages.HOSTS)
    StandInHosts.route(Commons().started(), *Commons.HOSTS)
}
