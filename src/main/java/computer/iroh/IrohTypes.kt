package computer.iroh

// Records, enums, errors and interfaces of the generated iroh-ffi binding that the files here name,
// written back from their converters (field order and types as read and written there).

data class PathStatsRecord(
    var rttMs: ULong,
    var udpTxDatagrams: ULong,
    var udpTxBytes: ULong,
    var udpRxDatagrams: ULong,
    var udpRxBytes: ULong,
    var cwnd: ULong,
    var congestionEvents: ULong,
    var lostPackets: ULong,
    var lostBytes: ULong,
    var currentMtu: UInt,
) {
    companion object
}

data class PathSnapshot(
    var id: String,
    var isSelected: Boolean,
    var remoteAddr: String,
    var isIp: Boolean,
    var isRelay: Boolean,
    var rttMs: ULong,
    var stats: PathStatsRecord,
) {
    companion object
}

sealed class PathEvent {
    data class Opened(val id: String, val remoteAddr: String, val localAddr: String) : PathEvent()
    data class Closed(val id: String, val remoteAddr: String, val localAddr: String, val lastStats: PathStatsRecord) : PathEvent()
    data class Selected(val id: String, val remoteAddr: String, val localAddr: String) : PathEvent()
    data class Lagged(val missed: ULong) : PathEvent()

    companion object
}

sealed class IncomingAddr : Disposable {
    data class Ip(val addr: String) : IncomingAddr()
    data class Relay(val url: String, val endpointId: EndpointId) : IncomingAddr()
    data class Custom(val description: String) : IncomingAddr()

    override fun destroy() {
        if (this is Relay) Disposable.destroy(endpointId)
    }

    companion object
}

data class RelayConfig(
    var url: String,
    var quicPort: UShort? = null,
    var authToken: String? = null,
) {
    companion object
}

data class ServicesOptions(
    var apiSecret: String? = null,
    var apiSecretFromEnv: Boolean? = null,
    var sshKeyPem: String? = null,
    var name: String? = null,
    var metricsIntervalMs: ULong? = null,
) {
    companion object
}

data class DiagnosticsSummary(
    var endpointId: String,
    var directAddrs: List<String>,
    var irohVersion: String,
    var irohServicesVersion: String,
    var hasNetReport: Boolean,
    var upnp: Boolean?,
    var pcp: Boolean?,
    var natPmp: Boolean?,
) {
    companion object
}

data class ConnectionStats(
    var udpTxDatagrams: Long,
    var udpTxBytes: Long,
    var udpRxDatagrams: Long,
    var udpRxBytes: Long,
    var lostPackets: Long,
    var lostBytes: Long,
) {
    companion object
}

data class CounterStats(var value: UInt, var description: String) {
    companion object
}

enum class Side {
    CLIENT,
    SERVER;

    companion object
}

sealed class CallbackException : kotlin.Exception() {
    class Exception : CallbackException()

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CallbackException> {
        override fun lift(error_buf: RustBuffer.ByValue): CallbackException = FfiConverterTypeCallbackError.lift(error_buf)
    }
}

interface IrohExceptionInterface {
    fun debugMessage(): String
    fun isKind(kind: IrohErrorKind): Boolean
    fun kind(): IrohErrorKind
    fun message(): String

    companion object
}

interface EndpointIdInterface {
    @Throws(IrohException::class)
    fun verify(message: ByteArray, signature: Signature)
    fun toBytes(): ByteArray
    fun fmtShort(): String

    companion object
}

interface EndpointAddrInterface {
    fun directAddresses(): List<String>
    fun id(): EndpointId
    fun relayUrl(): String?

    companion object
}

interface SendStreamInterface {
    suspend fun finish()
    suspend fun id(): String
    suspend fun priority(): Int
    suspend fun reset(errorCode: ULong)
    suspend fun setPriority(p: Int)
    suspend fun stopped(): ULong?
    suspend fun write(buf: ByteArray): ULong
    suspend fun writeAll(buf: ByteArray)

    companion object
}

interface RecvStreamInterface {
    suspend fun bytesRead(): ULong
    suspend fun id(): String
    suspend fun read(sizeLimit: UInt): ByteArray
    suspend fun readExact(size: UInt): ByteArray
    suspend fun readToEnd(sizeLimit: UInt): ByteArray
    suspend fun receivedReset(): ULong?
    suspend fun stop(code: ULong)

    companion object
}

interface RelayMapInterface {
    fun contains(url: String): Boolean
    fun get(url: String): RelayConfig?
    fun insert(config: RelayConfig)
    fun isEmpty(): Boolean
    fun len(): UInt
    fun remove(url: String): Boolean
    fun urls(): List<String>

    companion object
}

interface ServicesClientInterface {
    suspend fun name(): String?
    suspend fun ping()
    suspend fun pushMetrics()
    suspend fun setName(name: String)
    suspend fun submitNetworkDiagnostics(jsonData: Boolean): DiagnosticsSummary

    companion object
}

/** Callback interfaces: implemented in Kotlin and handed to Rust, or wrapping a Rust object (`*Impl`). */
interface PathEventCallback {
    suspend fun onEvent(event: PathEvent)

    companion object
}

interface PathChangeCallback {
    suspend fun onChange(paths: List<PathSnapshot>)

    companion object
}

interface Preset {
    fun apply(builder: EndpointBuilder)

    companion object
}

interface ProtocolCreator {
    fun create(endpoint: Endpoint): ProtocolHandler

    companion object
}

interface ProtocolHandler {
    suspend fun accept(conn: Connection)
    suspend fun shutdown()

    companion object
}

interface HomeRelayCallback {
    suspend fun onChange(url: String)

    companion object
}

interface NetworkChangeCallback {
    suspend fun onChange()

    companion object
}

interface AddrChangeCallback {
    suspend fun onChange(addrs: List<String>)

    companion object
}
