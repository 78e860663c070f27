// Stand-in: part of a small working replacement of the native iroh_ffi library and its missing
// binding classes (Connection, BiStream), with only the members the app calls. Loopback transport
// (see UniffiLib.kt): one connection carries one bi-directional stream.
package computer.iroh

open class Connection(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle) {
    private val stream: LoopStream get() = native()

    fun remoteId(): EndpointId = EndpointId(UniffiWithHandle, UniffiLib.newHandle(stream.remote))

    fun alpn(): ByteArray = stream.alpn

    @Throws(IrohException::class)
    suspend fun openBi(): BiStream = BiStream(UniffiWithHandle, uniffiCloneHandle())

    @Throws(IrohException::class)
    suspend fun acceptBi(): BiStream = BiStream(UniffiWithHandle, uniffiCloneHandle())

    fun close(errorCode: ULong, reason: ByteArray) = stream.close()

    /** The one direct loopback path. */
    fun paths(): List<PathSnapshot> = listOf(
        PathSnapshot("0", true, stream.remoteAddr, isIp = true, isRelay = false, rttMs = 0UL,
            stats = PathStatsRecord(0UL, 0UL, 0UL, 0UL, 0UL, 0UL, 0UL, 0UL, 0UL, 1500U)),
    )
}

open class BiStream(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle) {
    fun send(): SendStream = SendStream(UniffiWithHandle, uniffiCloneHandle())

    fun recv(): RecvStream = RecvStream(UniffiWithHandle, uniffiCloneHandle())
}
