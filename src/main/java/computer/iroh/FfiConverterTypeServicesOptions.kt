/*
 * Converts ServicesOptions to and from a byte buffer as five optional fields: apiSecret,
 * apiSecretFromEnv, sshKeyPem, name and metricsIntervalMs. read, allocationSize and write must all
 * follow this same order.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypeServicesOptions: FfiConverterRustBuffer<ServicesOptions> {
    override fun read(buf: ByteBuffer): ServicesOptions {
        // Arguments are positional and must follow the constructor's parameter order. Swapping the
        // adjacent string reads for sshKeyPem and name would still run, but it would swap their
        // values silently.
        return ServicesOptions(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    /**
     * The total must equal the bytes write produces. Each optional converter sizes its own field,
     * whether it is null or present.
     */
    override fun allocationSize(value: ServicesOptions): ULong = (
            FfiConverterOptionalString.allocationSize(value.apiSecret)
            + FfiConverterOptionalBoolean.allocationSize(value.apiSecretFromEnv)
            + FfiConverterOptionalString.allocationSize(value.sshKeyPem)
            + FfiConverterOptionalString.allocationSize(value.name)
            + FfiConverterOptionalULong.allocationSize(value.metricsIntervalMs)
    )

    override fun write(value: ServicesOptions, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.apiSecret, buf)
        FfiConverterOptionalBoolean.write(value.apiSecretFromEnv, buf)
        FfiConverterOptionalString.write(value.sshKeyPem, buf)
        FfiConverterOptionalString.write(value.name, buf)
        FfiConverterOptionalULong.write(value.metricsIntervalMs, buf)
    }
}
