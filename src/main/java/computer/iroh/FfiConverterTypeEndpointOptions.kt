/*
 * Serializes EndpointOptions as six optional fields: preset, a bindAddr string, secretKey bytes,
 * an alpns list of byte arrays, relayMode, and a protocols map from byte arrays to protocol
 * creators. Each field uses an Optional converter, so any of them may be null. Size, write and
 * read go through the fields in one order, and read's positional constructor call depends on that
 * order.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI `RustBuffer` lifter/lowerer/sizer for [EndpointOptions].
 */
public object FfiConverterTypeEndpointOptions : FfiConverterRustBuffer<EndpointOptions> {
    override fun read(buf: ByteBuffer): EndpointOptions = EndpointOptions(
        FfiConverterOptionalTypePreset.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterOptionalByteArray.read(buf),
        FfiConverterOptionalSequenceByteArray.read(buf),
        FfiConverterOptionalTypeRelayMode.read(buf),
        FfiConverterOptionalMapByteArrayTypeProtocolCreator.read(buf),
    )

    /**
     * The six terms mirror write one for one; adding or reordering a field in one place without
     * the other breaks the agreement between size and written bytes.
     */
    override fun allocationSize(value: EndpointOptions) =
        FfiConverterOptionalTypePreset.allocationSize(value.preset) +
            FfiConverterOptionalString.allocationSize(value.bindAddr) +
            FfiConverterOptionalByteArray.allocationSize(value.secretKey) +
            FfiConverterOptionalSequenceByteArray.allocationSize(value.alpns) +
            FfiConverterOptionalTypeRelayMode.allocationSize(value.relayMode) +
            FfiConverterOptionalMapByteArrayTypeProtocolCreator.allocationSize(value.protocols)

    override fun write(value: EndpointOptions, buf: ByteBuffer) {
        FfiConverterOptionalTypePreset.write(value.preset, buf)
        FfiConverterOptionalString.write(value.bindAddr, buf)
        FfiConverterOptionalByteArray.write(value.secretKey, buf)
        FfiConverterOptionalSequenceByteArray.write(value.alpns, buf)
        FfiConverterOptionalTypeRelayMode.write(value.relayMode, buf)
        FfiConverterOptionalMapByteArrayTypeProtocolCreator.write(value.protocols, buf)
    }
}
