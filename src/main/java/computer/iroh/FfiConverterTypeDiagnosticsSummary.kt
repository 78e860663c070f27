/*
 * Serializes DiagnosticsSummary field by field: endpointId, the directAddrs string list, two
 * version strings, the Boolean hasNetReport, then three optional Booleans for upnp, pcp and
 * natPmp. read, allocationSize and write walk these fields in one shared order. read's positional
 * constructor call depends on that order matching the constructor's parameters.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI `RustBuffer` lifter/lowerer/sizer for [DiagnosticsSummary].
 */
public object FfiConverterTypeDiagnosticsSummary : FfiConverterRustBuffer<DiagnosticsSummary> {
    /**
     * The last three reads are identical calls, so reordering upnp, pcp or natPmp in the
     * constructor or in write would not fail; it would swap their values.
     */
    override fun read(buf: ByteBuffer): DiagnosticsSummary = DiagnosticsSummary(
        FfiConverterString.read(buf),
        FfiConverterSequenceString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterOptionalBoolean.read(buf),
        FfiConverterOptionalBoolean.read(buf),
        FfiConverterOptionalBoolean.read(buf),
    )

    override fun allocationSize(value: DiagnosticsSummary) =
        FfiConverterString.allocationSize(value.endpointId) +
            FfiConverterSequenceString.allocationSize(value.directAddrs) +
            FfiConverterString.allocationSize(value.irohVersion) +
            FfiConverterString.allocationSize(value.irohServicesVersion) +
            FfiConverterBoolean.allocationSize(value.hasNetReport) +
            FfiConverterOptionalBoolean.allocationSize(value.upnp) +
            FfiConverterOptionalBoolean.allocationSize(value.pcp) +
            FfiConverterOptionalBoolean.allocationSize(value.natPmp)

    override fun write(value: DiagnosticsSummary, buf: ByteBuffer) {
        FfiConverterString.write(value.endpointId, buf)
        FfiConverterSequenceString.write(value.directAddrs, buf)
        FfiConverterString.write(value.irohVersion, buf)
        FfiConverterString.write(value.irohServicesVersion, buf)
        // hasNetReport goes through the non-optional Boolean converter, so unlike the three fields
        // after it, it can never be null.
        FfiConverterBoolean.write(value.hasNetReport, buf)
        FfiConverterOptionalBoolean.write(value.upnp, buf)
        FfiConverterOptionalBoolean.write(value.pcp, buf)
        FfiConverterOptionalBoolean.write(value.natPmp, buf)
    }
}
