/*
 * Represents an ML-KEM public key as a vector encoding plus a trailing 32-byte seed. One
 * constructor splits an encoding at its last 32 bytes, the other takes the two parts, and
 * getEncoded joins them back in that order.
 */
package crypto.mlkem;

import bytes.ByteUtils;

import keys.KeyParameterBase;

public final class MlKemPublicKey extends KeyParameterBase {
    public final byte[] vector;
    public final byte[] seed;

    public MlKemPublicKey(MlKemParameterSet mlKemParameterSet, byte[] encoding) {
        super(mlKemParameterSet, false);
        this.vector = ByteUtils.copyRange(encoding, 0, encoding.length - 32);
        this.seed = ByteUtils.copyRange(encoding, encoding.length - 32, encoding.length);
    }

    public final byte[] getEncoded() {
        return ByteUtils.concat(this.vector, this.seed);
    }

    public MlKemPublicKey(MlKemParameterSet mlKemParameterSet, byte[] vector, byte[] seed) {
        super(mlKemParameterSet, false);
        this.vector = ByteUtils.copyOf(vector);
        this.seed = ByteUtils.copyOf(seed);
    }
}
