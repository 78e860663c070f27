/*
 * Gives read access to one SMB disk share through smbj, holding a single client, connection,
 * session and share that are built together and torn down together. openShare reuses the share
 * while it is connected and otherwise rebuilds the whole chain under a lock. withShare and
 * openFile disconnect after a failure and try once more, so a stale connection is replaced on the
 * second try. mapFailure turns errors into FailReason values, and rejected credentials end
 * withShare's retries early. readFile, list and openConnection run on the IO dispatcher and return
 * Net results rather than throwing, except on cancellation.
 */
package com.talvinex.hegemonlauncher.fileshare.smb

import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.mserref.NtStatus
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.mssmb2.SMBApiException
import com.hierynomus.protocol.commons.EnumWithValue
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.SmbConfig
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.session.Session
import com.hierynomus.smbj.share.DiskShare
import com.hierynomus.smbj.share.File
import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.ShareProvider
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.util.AppLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.bouncycastle.jce.provider.BouncyCastleProvider

import java.io.IOException
import java.net.SocketTimeoutException
import java.security.Security
import java.util.EnumSet
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SmbProvider(private val conn: ShareConnectionEntity, private val password: String?) : ShareProvider {

    private var client: SMBClient? = null
    private var connection: Connection? = null
    private var session: Session? = null
    private var share: DiskShare? = null
    /**
     * Guards the four connection fields; openShare and disconnect both take it, so a rebuild and a
     * teardown cannot interleave.
     */
    private val lock = Any()

    /**
     * An empty block only checks that the share can be reached, using withShare's
     * connect-and-retry path.
     */
    override suspend fun openConnection(): Net<Unit> =
        when (val result = withShare { }) {
            is Net.Ok -> Net.Ok(Unit)
            is Net.Err -> result
        }

    override suspend fun readFile(maxBytes: Int, path: String): Net<String> = withContext(Dispatchers.IO) {
        try {
            val file = openFile(path)
            try {
                // At most the first maxBytes bytes are read. Smaller files size the buffer to their
                // end of file.
                val cap = minOf(maxBytes.toLong(), file.fileInformation.standardInformation.endOfFile).toInt()
                val buf = ByteArray(cap)
                var off = 0
                while (off < cap) {
                    // Reads at file offset off into buf at off, so a short read resumes where the
                    // last one stopped; a non-positive count stops early, and only the bytes read
                    // are decoded.
                    val n = file.read(buf, off.toLong(), off, cap - off)
                    if (n <= 0) break
                    off += n
                }
                Net.Ok(String(buf, 0, off, Charsets.UTF_8))
            } finally {
                // A failing close is ignored so it cannot replace the read result or its error.
                runCatching { file.close() }
            }
        } catch (ce: CancellationException) { throw ce }
        catch (e: Throwable) {
            // openFile wraps non-IO errors as IOException(cause), whose message equals
            // cause.toString(); such wrappers are unwrapped so mapFailure sees the original
            // exception.
            val (reason, detail) = mapFailure(e.cause?.takeIf { e is IOException && e.message == it.toString() } ?: e)
            Net.Err(reason, detail)
        }
    }

    /**
     * Leading slashes are dropped and slashes become backslashes, so the root is listed as an
     * empty string; results come directories first, then by case-insensitive name.
     */
    override suspend fun list(path: String): Net<List<ShareEntry>> = withShare { dir ->
        dir.list(path.trimStart('/').replace('/', '\\'))
            .filter { it.fileName != "." && it.fileName != ".." }
            .map {
                // Child paths keep the caller's style: at the root just the name, otherwise
                // list("/a/") gives "/a/b" for child b.
                ShareEntry(
                    path = if (path.trim('/').isEmpty()) it.fileName else "${path.trimEnd('/')}/${it.fileName}",
                    name = it.fileName,
                    isDir = EnumWithValue.EnumUtils.isSet(it.fileAttributes, FileAttributes.FILE_ATTRIBUTE_DIRECTORY),
                    size = it.endOfFile,
                    modified = it.lastWriteTime.toEpochMillis(),
                )
            }
            .sortedWith(SmbProviderNameTieBreak(SmbProviderDirectoriesFirst()))
    }

    override fun close() { disconnect() }

    /** Runs [block] on the connected share, reconnecting once unless the credentials are rejected. */
    private suspend fun <T> withShare(block: (DiskShare) -> T): Net<T> = withContext(Dispatchers.IO) {
        var lastError: Throwable? = null
        // At most two attempts; each failure tears the connection down so the next openShare
        // starts fresh.
        for (attempt in 0 until 2) {
            try {
                return@withContext Net.Ok(block(openShare()))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                lastError = e
                disconnect()
                val (reason, _) = mapFailure(e)
                // Rejected credentials would fail again, so the second attempt is skipped.
                if (reason == FailReason.BAD_CREDENTIALS) break
            }
        }
        // lastError is set here, because the loop only ends without returning after a caught
        // failure.
        val (reason, detail) = mapFailure(lastError)
        AppLogger.e(TAG, "Eșec conectare la \\\\${conn.host}\\${conn.shareName} (reason=$reason)")
        Net.Err(reason, detail)
    }

    /**
     * Closes from the share outward to the client, ignoring each failure so the later closes still
     * run; callers hold lock.
     */
    private fun closeConnections() {
        try { share?.close() } catch (_: Throwable) {}
        try { session?.close() } catch (_: Throwable) {}
        try { connection?.close() } catch (_: Throwable) {}
        try { client?.close() } catch (_: Throwable) {}
        share = null; session = null; connection = null; client = null
    }

    fun openShare(): DiskShare = synchronized(lock) {
        // A connected share is reused; otherwise any half-built chain is released before a new one
        // is built.
        share?.takeIf { it.isConnected }?.let { return it }
        closeConnections()
        // Makes sure the security provider is registered before the first connection.
        bouncyCastleReady
        val smbClient = SMBClient(CONFIG)
        // Each part is stored as soon as it exists, so a later failure leaves it for
        // closeConnections to release.
        client = smbClient
        val c = smbClient.connect(conn.host, conn.port)
        connection = c
        // A blank username selects guest login; a null password becomes an empty one.
        val context =
            if (conn.username.isBlank()) AuthenticationContext.guest()
            else AuthenticationContext(conn.username, (password ?: "").toCharArray(), conn.domain)
        val s = c.authenticate(context)
        session = s
        // A share of any other type is rejected with an IOException.
        val dir = s.connectShare(conn.shareName) as? DiskShare
            ?: throw IOException("Nu e o resursă de fișiere: ${conn.shareName}")
        dir.also { share = it }
    }

    /**
     * Opens an existing file read-only while letting others read, write and delete it; on failure
     * it disconnects and tries once more, then rethrows the last error as an IOException.
     */
    fun openFile(smbPath: String): File {
        var lastError: Throwable? = null
        repeat(2) {
            try {
                return openShare().openFile(
                    smbPath.trimStart('/').replace('/', '\\'),
                    EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null
                )
            } catch (e: Throwable) {
                lastError = e
                disconnect()
            }
        }
        throw lastError as? IOException ?: IOException(lastError)
    }

    fun disconnect() = synchronized(lock) { closeConnections() }

    private fun mapFailure(cause: Throwable?): Pair<FailReason, String?> {
        val name = cause?.javaClass?.simpleName
        if (cause is SMBApiException) {
            return when (cause.status) {
                // Logon failure, access denied, a disabled account and an expired password all
                // count as bad credentials; a missing share reports "share", and other statuses
                // report their name.
                NtStatus.STATUS_LOGON_FAILURE, NtStatus.STATUS_ACCESS_DENIED,
                NtStatus.STATUS_ACCOUNT_DISABLED, NtStatus.STATUS_PASSWORD_EXPIRED ->
                    FailReason.BAD_CREDENTIALS to null
                NtStatus.STATUS_BAD_NETWORK_NAME ->
                    FailReason.BAD_RESPONSE to "share"
                else -> FailReason.BAD_RESPONSE to cause.status!!.name
            }
        }
        // Matched by simple class name, not by type.
        if (name == "AuthenticationException") return FailReason.BAD_CREDENTIALS to null
        val msg = cause?.message
        // Any message containing "timed out" also counts as a timeout.
        if (cause is SocketTimeoutException || cause is TimeoutException || (cause != null && msg != null && msg.contains("timed out", ignoreCase = true))) return FailReason.TIMEOUT to null
        // A null cause ends here with a null detail; errors that are neither IO nor runtime report
        // their class name, and the rest report their message.
        if (cause !is IOException && cause !is RuntimeException) return FailReason.UNREACHABLE to name
        return FailReason.UNREACHABLE to msg
    }

    companion object {
        private const val TAG = "SmbProvider"
        /**
         * One 15-second timeout shared by every client this class builds.
         */
        private val CONFIG: SmbConfig by lazy {
            SmbConfig.builder()
                .withTimeout(15, TimeUnit.SECONDS)
                .build()
        }

        /**
         * Lazy, so the provider is added at most once per process; a failure to add it is caught
         * and only shows in the Boolean.
         */
        private val bouncyCastleReady: Boolean by lazy {
            runCatching { Security.addProvider(BouncyCastleProvider()) }.isSuccess
        }
    }
}
