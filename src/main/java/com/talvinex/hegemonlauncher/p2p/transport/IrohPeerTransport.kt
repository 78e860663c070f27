/*
 * Runs this device's peer-to-peer node on an iroh endpoint whose identity is the device signing
 * key. start binds the endpoint under a mutex, checks its id against the key and launches an
 * accept loop. stop shuts it down and cancels that loop. sendFrame dials a remote endpoint id,
 * opens a bidirectional stream and sends an empty frame as an opening marker. acceptOne takes
 * incoming connections, waits for that marker and publishes the session on connector. Both sides
 * wrap the stream in IrohSession, whose frames go through FrameCodec.
 */
package com.talvinex.hegemonlauncher.p2p.transport

import android.content.Context
import android.util.Log
import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import computer.iroh.BiStream
import computer.iroh.Connection
import computer.iroh.Endpoint
import computer.iroh.EndpointAddr
import computer.iroh.EndpointId
import computer.iroh.EndpointOptions
import computer.iroh.Incoming
import computer.iroh.IrohAndroid
import computer.iroh.IrohException
import computer.iroh.RecvStream
import computer.iroh.SendStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * [PeerTransport] peste iroh.
 *
 * Un endpoint iroh cu [deviceKey] ca cheie secreta (`EndpointId` trebuie sa fie cheia publica
 * de dispozitiv) si un ALPN dedicat. Sesiunile sunt fluxuri bidirectionale; fiecare cadru
 * trece prin [FrameCodec].
 */
class IrohPeerTransport(
    context: Context,
    private val deviceKey: SigningKey,
    private val alpn: ByteArray,
) : PeerTransport {

    /**
     * Same transport with DEFAULT_ALPN, so both peers match on the same protocol bytes.
     */
    constructor(context: Context, key: SigningKey) : this(context, key, DEFAULT_ALPN)

    private val appContext = context.applicationContext
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * emit never suspends: once 16 sessions are buffered for a slow collector, a 17th drops the
     * oldest. With no collector at all, the session is not kept.
     */
    private val sessions =
        MutableSharedFlow<PeerSession>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val connector: SharedFlow<PeerSession>
        get() = sessions

    /**
     * Non-null means started; it is written only under startLock, but sendFrame reads it without
     * the lock.
     */
    private var endpoint: Endpoint? = null

    /** Serializeaza [start]/[stop] — sa nu legam doua endpoint-uri in cursa. */
    private val startLock = Mutex()

    /**
     * Porneste nodul. Idempotent: al doilea apel cand e deja viu e no-op.
     */
    override suspend fun start(): Unit = startLock.withLock {
        // A second start while bound returns without binding again.
        if (endpoint != null) return@withLock
        IrohAndroid.installAndroidContext(appContext)
        // Throws TimeoutCancellationException if binding takes longer than 30 s; endpoint stays
        // null then.
        val ep = withTimeout(BIND_TIMEOUT_MS) {
            Endpoint.bind(
                EndpointOptions(
                    secretKey = deviceKey.seed,
                    alpns = listOf(alpn),
                ),
            )
        }
        // ID-ul trebuie sa fie cheia de dispozitiv, byte cu byte.
        check(ep.id().toBytes().contentEquals(deviceKey.publicKey)) {
            "ID-ul endpoint-ului diferă de cheia de dispozitiv"
        }
        // Assigned only after the identity check, so a mismatching endpoint is never published.
        endpoint = ep
        // Asteptam relay-ul cel mult ONLINE_TIMEOUT_MS; la expirare nodul ramane pornit.
        val bound = withTimeoutOrNull(ONLINE_TIMEOUT_MS) {
            ep.online()
            true
        }
        // withTimeoutOrNull yields null on timeout; start still succeeds.
        if (bound != true) {
            Log.w(TAG, "niciun relay în 20 s — nodul e pornit, dar poate fi de negăsit")
        }
        scope.launch {
            // Bucla de acceptare: se opreste cand acceptNext intoarce null sau scope-ul e anulat.
            while (isActive) {
                // Each connection is handled in its own child coroutine, so a slow handshake does
                // not hold up the next acceptNext.
                val incoming = ep.acceptNext() ?: break
                launch { acceptOne(incoming) }
            }
        }
        deviceKey.publicKey.bytesToHex().take(16)
    }

    /** Opreste nodul. Idempotent; curata tot indiferent de cat de viu era. */
    override suspend fun stop(): Unit = startLock.withLock {
        // Shutdown errors are swallowed so that endpoint is always cleared and the loops are
        // always cancelled.
        endpoint?.let { runCatching { it.shutdown() } }
        endpoint = null
        // Cancels only the children, not the scope itself, so a later start can launch a new
        // accept loop.
        scope.coroutineContext.cancelChildren()
    }

    override suspend fun sendFrame(bytes: ByteArray, timeoutMs: Long): PeerSession {
        val ep = checkNotNull(endpoint) { "transportul nu e pornit" }
        // The bytes are parsed as the remote endpoint id, not sent as payload.
        val remote = EndpointId.fromBytes(bytes)
        // The timeout covers all retries. With timeoutMs = 10000 and 2 s pauses, there are at most
        // about five connect attempts before TimeoutCancellationException.
        val conn: Connection = withTimeout(timeoutMs) {
            // Reincercam cat timp lookup-ul inca nu are adrese pentru peer.
            var attempts = 0
            while (true) {
                try {
                    return@withTimeout ep.connect(EndpointAddr(remote, null, emptyList()), alpn)
                } catch (e: IrohException) {
                    val msg = e.message
                    // Only the missing-addresses error is retried; any other IrohException ends
                    // the call at once.
                    if (msg != null && msg.contains("No addressing information")) {
                        attempts++
                        delay(DISCOVERY_RETRY_MS)
                    } else {
                        throw e
                    }
                }
            }
            @Suppress("UNREACHABLE_CODE")
            error("unreachable")
        }
        val session: IrohSession
        try {
            val bi = conn.openBi()
            session = IrohSession(conn, bi)
            // This empty frame is the marker that acceptOne on the peer waits for before it emits
            // the session.
            session.sendPayload(ByteArray(0))
        } catch (t: Throwable) {
            // Failure after connect closes the connection with code 0 and rethrows the original
            // error.
            runCatching { conn.close(0uL, ByteArray(0)) }
            throw t
        }
        return session
    }

    private suspend fun acceptOne(incoming: Incoming) {
        var accepted: Connection? = null
        try {
            val conn = incoming.accept().connect()
            accepted = conn
            // Gives the dialer 15 s to open the stream, then 15 s more for the marker frame.
            val bi = withTimeout(OPEN_TIMEOUT_MS) { conn.acceptBi() }
            val session = IrohSession(conn, bi)
            // Primul cadru trebuie sa fie marker-ul gol; altfel inchidem conexiunea.
            val first = withTimeout(OPEN_TIMEOUT_MS) { session.receiveMessage() }
            // A null result (stream error) or any non-empty first frame closes with code 1.
            if (first != null && first.isEmpty()) {
                sessions.emit(session)
            } else {
                conn.close(1uL, "marker invalid".toByteArray())
            }
        } catch (t: Throwable) {
            // O conexiune primita esuata nu are voie sa doboare nodul.
            Log.w(TAG, "conexiune primită eșuată: ${t.javaClass.simpleName}: ${t.message}")
            // Catches everything, including cancellation from stop, so a failed connection is
            // closed and never reaches the node.
            accepted?.let { runCatching { it.close(1uL, ByteArray(0)) } }
        }
    }

    /**
     * One framed exchange over a single bidirectional stream of one connection.
     */
    class IrohSession(
        private val conn: Connection,
        private val bi: BiStream,
    ) : PeerSession {
        private val sendStream: SendStream = bi.send()
        private val recvStream: RecvStream = bi.recv()
        private val sendLock = Mutex()
        /**
         * Read once at construction, so publicKey keeps working after the connection closes.
         */
        private val remoteDeviceKey: ByteArray = conn.remoteId().toBytes()

        /**
         * The mutex keeps the frames of concurrent senders from interleaving on the stream.
         */
        override suspend fun sendPayload(bytes: ByteArray): Unit = sendLock.withLock {
            sendStream.writeAll(FrameCodec.encode(bytes))
        }

        override suspend fun receiveMessage(): ByteArray? = try {
            // FrameCodec asks for exact byte counts; readExact gets each length as UInt.
            FrameCodec.read { len -> recvStream.readExact(len.toUInt()) }
        } catch (eof: IrohException) {
            // Eroare iroh pe flux: intoarcem null.
            null
        }

        override fun close() {
            runCatching { conn.close(0uL, ByteArray(0)) }
        }

        override val publicKey: ByteArray
            get() = remoteDeviceKey

        override val pathInfo: PathInfo?
            get() {
                // Null when paths cannot be read or none is selected.
                val paths = runCatching { conn.paths() }.getOrNull() ?: return null
                val chosen = paths.firstOrNull { it.isSelected } ?: return null
                val kind = when {
                    // Relay is tested first, so a path flagged as both relay and IP counts as
                    // RELAY.
                    chosen.isRelay -> PathInfo.Kind.RELAY
                    chosen.isIp -> PathInfo.Kind.DIRECT
                    else -> PathInfo.Kind.UNKNOWN
                }
                return PathInfo(kind, chosen.rttMs.toLong())
            }
    }

    companion object {
        private const val TAG = "IrohPeerTransport"

        /** ALPN dedicat sesiunilor: octetii `hegemon/p2p/1`. */
        private val DEFAULT_ALPN: ByteArray = "hegemon/p2p/1".toByteArray()

        /**
         * Limit for Endpoint.bind in start.
         */
        private const val BIND_TIMEOUT_MS = 30_000L

        /**
         * Wait for relay connectivity in start before only logging a warning.
         */
        private const val ONLINE_TIMEOUT_MS = 20_000L

        /**
         * Applied twice per incoming connection: for acceptBi and for the marker frame.
         */
        private const val OPEN_TIMEOUT_MS = 15_000L

        /** Cadenţa re-cererii de adrese. */
        private const val DISCOVERY_RETRY_MS = 2_000L
    }
}
