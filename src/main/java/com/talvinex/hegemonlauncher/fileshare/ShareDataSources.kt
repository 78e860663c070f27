package com.talvinex.hegemonlauncher.fileshare

import android.net.Uri
import android.util.Base64

/**
 * Constantele si helper-ele URI-ului `hgshare://` - modul prin care se refera un
 * fisier aflat intr-o conexiune de partajare: `hgshare://{serverUid}/{fileId}/{fileName}`,
 * cu `fileId` calea fisierului (base64 url-safe).
 *
 * La deschidere, [ShareRoutingDataSource] delega fiecare URI la DataSource-ul
 * protocolului corect, prin [ShareDataSourceResolver].
 */
object ShareDataSources {
    /** Schema URI-urilor unei redari dintr-o conexiune de partajare. */
    const val SCHEME = "hgshare"

    /** Codeaza o cale arbitrara intr-un segment de path URI (base64 url-safe fara padding). */
    fun encodePath(path: String): String =
        Base64.encodeToString(
            path.toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
        )

    /** Construieste URI-ul `hgshare://{serverUid}/{fileId}/{fileName}` pentru un fisier din conexiune. */
    fun buildUri(serverUid: String, fileId: String?, fileName: String): Uri =
        Uri.Builder()
            .scheme(SCHEME)
            .authority(serverUid)
            .appendPath(fileId)
            .appendPath(fileName)
            .build()

    /**
     * Singleton-ul resolver-ului de conexiuni. [ShareRoutingDataSource] il citeste la
     * fiecare deschidere de URI.
     */
    @Volatile
    var resolver: ShareDataSourceResolver? = null
}
