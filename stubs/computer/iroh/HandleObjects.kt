// Stand-in: part of a small working replacement of the native iroh_ffi library: the handle-backed
// binding objects the binding files name (keys, signatures, relay mode, tickets, watch handles and
// Rust-side callback implementations), with only the members they call. Loopback transport (see
// UniffiLib.kt); none of these is used by it beyond passing handles.
package computer.iroh

open class SecretKey(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle)

open class Signature(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle) {
    companion object {
        fun fromBytes(bytes: ByteArray): Signature = Signature(UniffiWithHandle, UniffiLib.newHandle(bytes.copyOf()))
    }
}

open class RelayMode(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle)

open class EndpointTicket(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle)

open class WatchHandle(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle)

private fun notInLoopback(what: String): Nothing =
    throw UniffiLib.irohError(IrohErrorKind.CALLBACK, "$what has no Rust-side implementation in the loopback stand-in")

/**
 * Unlike the generated Impl classes, which forward each call to the native object behind the
 * handle, every Impl here throws an IrohException of kind CALLBACK.
 */
open class PresetImpl(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle), Preset {
    override fun apply(builder: EndpointBuilder) = notInLoopback("Preset")
}

open class ProtocolCreatorImpl(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle), ProtocolCreator {
    override fun create(endpoint: Endpoint): ProtocolHandler = notInLoopback("ProtocolCreator")
}

open class ProtocolHandlerImpl(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle), ProtocolHandler {
    override suspend fun accept(conn: Connection) = notInLoopback("ProtocolHandler")
    override suspend fun shutdown() = notInLoopback("ProtocolHandler")
}

open class PathEventCallbackImpl(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle), PathEventCallback {
    override suspend fun onEvent(event: PathEvent) = notInLoopback("PathEventCallback")
}

open class PathChangeCallbackImpl(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle), PathChangeCallback {
    override suspend fun onChange(paths: List<PathSnapshot>) = notInLoopback("PathChangeCallback")
}

open class HomeRelayCallbackImpl(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle), HomeRelayCallback {
    override suspend fun onChange(url: String) = notInLoopback("HomeRelayCallback")
}

open class NetworkChangeCallbackImpl(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle), NetworkChangeCallback {
    override suspend fun onChange() = notInLoopback("NetworkChangeCallback")
}

open class AddrChangeCallbackImpl(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle), AddrChangeCallback {
    override suspend fun onChange(addrs: List<String>) = notInLoopback("AddrChangeCallback")
}
