/*
 * Holds an ML-KEM private key as byte arrays, built either from a 64-byte key generation seed or
 * by slicing an existing encoding. For a seed, the constructor hashes the first half into a matrix
 * seed and a noise seed. It samples the matrix from the XOF and draws secret and error vectors
 * with CBD. It then computes the public vector in the NTT domain, encodes it with the matrix seed,
 * and hashes that encoding. getEncoded joins five fields in the order the parsing branch reads
 * them, so an encoding parses back to the same fields.
 */
package crypto.mlkem;

import dispatch.SelectionRequest;

import digests.Digest;
import digests.Xof;

import vectors.RowItemFactory;

import androidx.recyclerview.widget.x0_2;

import hashing.FieldPoint;

import kem.KemContext;

import bytes.ByteUtils;

import keys.KeyParameterBase;

public final class MlKemPrivateKey extends KeyParameterBase {
    /**
     * From a seed this is the last 32 bytes of the encoded public key; when parsed it is the 32
     * bytes after seedRho.
     */
    public final byte[] implicitRejection;
    /**
     * Second half of the 64-byte seed in the seed branch, or the final 32 bytes of a parsed
     * encoding.
     */
    public final byte[] publicKeyEncoding;
    /**
     * The whole 64-byte seed in the seed branch; null when parsed, and never written by
     * getEncoded.
     */
    public final byte[] publicKeyHash;
    /**
     * The encoded public key without its last 32 bytes, so publicKeyLength − 32 bytes long.
     */
    public final byte[] seedRho;
    public final byte[] secret;
    /**
     * 32-byte digest of the full encoded public key in the seed branch, or the matching 32 bytes
     * of a parsed encoding.
     */
    public final byte[] hashOfPublicKey;

    public MlKemPrivateKey(MlKemParameterSet mlKemParameterSet, final byte[] encoding) {
        super(mlKemParameterSet, true);
        final KemContext kemContext = new KemContext(mlKemParameterSet.securityParameter, 1);
        int publicKeyLength = kemContext.publicKeyLength;
        int secretLength = kemContext.secretVectorLength;
        // A 64-byte input is the key generation seed, anything else an encoded private key
        if (encoding.length == 64) {
            // Only bytes 0–31 feed the seed digest; bytes 32–63 are just stored, in
            // publicKeyEncoding and inside publicKeyHash.
            byte[] keySeed = ByteUtils.copyRange(encoding, 0, 32);
            byte[] publicKey = ByteUtils.copyRange(encoding, 32, encoding.length);
            x0_2 engine = (x0_2) kemContext.ringContext;
            KemContext ringParams = (KemContext) engine.e;
            RowItemFactory polynomialVector = new RowItemFactory(ringParams, (byte) 0);
            RowItemFactory polynomialVector2 = new RowItemFactory(ringParams, (byte) 0);
            RowItemFactory polynomialVector3 = new RowItemFactory(ringParams, (byte) 0);
            final byte[] seedHash = new byte[64];
            int rank = engine.a;
            // Appends the rank as one byte, so for rank 3 the digest input is the 32 seed bytes
            // followed by 0x03.
            byte[] seedInput = new byte[keySeed.length + 1];
            System.arraycopy(keySeed, 0, seedInput, 0, keySeed.length);
            seedInput[keySeed.length] = (byte) rank;
            FieldPoint symmetric = (FieldPoint) engine.f;
            Digest seedDigest = (Digest) symmetric.seedDigest;
            seedDigest.update(seedInput, 0, seedInput.length);
            seedDigest.doFinal(seedHash, 0);
            byte[] rho = new byte[32];
            byte[] noiseSeed = new byte[32];
            // The first half of the 64-byte digest seeds the matrix, the second half the noise.
            System.arraycopy(seedHash, 0, rho, 0, 32);
            System.arraycopy(seedHash, 32, noiseSeed, 0, 32);
            final RowItemFactory[] rows = new RowItemFactory[rank];
            for (int i = 0; i < rank; i++) {
                rows[i] = new RowItemFactory(ringParams, (byte) 0);
            }
            // Samples the matrix entries from the XOF output by rejection
            final int blockLength = engine.d * 168;
            final byte[] xofBuffer = new byte[blockLength + 2];
            for (int s = 0; s < rank; s++) {
                for (int j = 0; j < rank; j++) {
                    Xof xof = (Xof) symmetric.xof;
                    xof.reset();
                    // Each entry's XOF input is rho, then column index j, then row index s, so
                    // entry (s, j) gets its own stream.
                    final byte[] xofInput = new byte[34];
                    System.arraycopy(rho, 0, xofInput, 0, 32);
                    xofInput[32] = (byte) j;
                    xofInput[33] = (byte) s;
                    xof.update(xofInput, 0, 34);
                    xof.doOutput(xofBuffer, 0, blockLength);
                    // The sampler returns how many of the 256 coefficients it filled; the loop
                    // below draws more output until all 256 are set.
                    int sampled = x0_2.i(((SelectionRequest[]) rows[s].rows)[j], 0, 256, xofBuffer, blockLength);
                    int available = blockLength;
                    for (; sampled < 256; sampled += x0_2.i(((SelectionRequest[]) rows[s].rows)[j], sampled, 256 - sampled, xofBuffer, available)) {
                        // Moves the 0–2 bytes that don't fill a 3-byte group to the front so they
                        // join the fresh XOF output.
                        int leftover = available % 3;
                        System.arraycopy(xofBuffer, available - leftover, xofBuffer, 0, leftover);
                        xof.doOutput(xofBuffer, leftover, 336);
                        available = leftover + 168;
                    }
                }
            }
            // One nonce counter runs across both loops: for rank 3 the secret vector takes nonces
            // 0–2 and the error vector 3–5, so no two polynomials share a noise stream.
            byte b = 0;
            for (int t = 0; t < rank; t++) {
                ((SelectionRequest[]) polynomialVector.rows)[t].sampleCbd(noiseSeed, b);
                b = (byte) (b + ((byte) 1));
            }
            for (int k0 = 0; k0 < rank; k0++) {
                ((SelectionRequest[]) polynomialVector3.rows)[k0].sampleCbd(noiseSeed, b);
                b = (byte) (b + ((byte) 1));
            }
            // Both vectors go to the NTT domain so the matrix product below is a pointwise
            // basemul.
            polynomialVector.toNtt();
            polynomialVector3.toNtt();
            int row = 0;
            while (row < rank) {
                SelectionRequest accumulator = ((SelectionRequest[]) polynomialVector2.rows)[row];
                RowItemFactory matrixRow = rows[row];
                SelectionRequest product = new SelectionRequest(ringParams);
                // The first column's product is written straight into the accumulator, replacing
                // its contents; later columns go through product and are added.
                SelectionRequest.basemul(accumulator, ((SelectionRequest[]) matrixRow.rows)[0], ((SelectionRequest[]) polynomialVector.rows)[0]);
                for (int k1 = 1; k1 < ringParams.rank; k1++) {
                    SelectionRequest.basemul(product, ((SelectionRequest[]) matrixRow.rows)[k1], ((SelectionRequest[]) polynomialVector.rows)[k1]);
                    for (int c = 0; c < 256; c++) {
                        ((short[]) accumulator.coefficients)[c] += ((short[]) product.coefficients)[c];
                    }
                }
                accumulator.reduce();
                // Brings the row into Montgomery form
                for (int c = 0; c < 256; c++) {
                    short reduced = ModularArithmetic.montgomeryReduce(((short[]) accumulator.coefficients)[c] * 1353);
                    ((short[]) accumulator.coefficients)[c] = reduced;
                }
                row++;
            }
            // Adds the error vector to each row, then every row is reduced.
            for (int l = 0; l < polynomialVector2.rowCount; l++) {
                SelectionRequest sum = ((SelectionRequest[]) polynomialVector2.rows)[l];
                SelectionRequest addend = ((SelectionRequest[]) polynomialVector3.rows)[l];
                for (int c = 0; c < 256; c++) {
                    ((short[]) sum.coefficients)[c] += ((short[]) addend.coefficients)[c];
                }
            }
            for (int m = 0; m < polynomialVector2.rowCount; m++) {
                ((SelectionRequest[]) polynomialVector2.rows)[m].reduce();
            }
            final byte[][] keyPair = new byte[2][];
            keyPair[0] = new byte[engine.b];
            byte[] encoded = polynomialVector2.encode();
            // Public key layout: engine.c bytes of the encoded vector followed by the 32-byte rho,
            // engine.b bytes in all.
            System.arraycopy(encoded, 0, keyPair[0], 0, engine.c);
            System.arraycopy(rho, 0, keyPair[0], engine.c, 32);
            keyPair[1] = polynomialVector.encode();
            byte[][] parts = new byte[6][];
            byte[] secretBytes = new byte[secretLength];
            System.arraycopy(keyPair[1], 0, secretBytes, 0, secretLength);
            byte[] publicKeyDigest = new byte[32];
            byte[] encodedPublicKey = keyPair[0];
            FieldPoint fieldContext = (FieldPoint) kemContext.fieldContext;
            Digest keyDigest = (Digest) fieldContext.keyDigest;
            // Hashes the whole public key encoding, rho included.
            keyDigest.update(encodedPublicKey, 0, encodedPublicKey.length);
            keyDigest.doFinal(publicKeyDigest, 0);
            byte[] publicKeyCopy = new byte[publicKeyLength];
            System.arraycopy(keyPair[0], 0, publicKeyCopy, 0, publicKeyLength);
            int length = publicKeyLength - 32;
            // Splitting at publicKeyLength − 32 separates the vector encoding from rho, which ends
            // up in implicitRejection.
            parts[0] = ByteUtils.copyRange(publicKeyCopy, 0, length);
            parts[1] = ByteUtils.copyRange(publicKeyCopy, length, publicKeyLength);
            parts[2] = secretBytes;
            parts[3] = publicKeyDigest;
            // Rebuilds the original 64-byte input from its two halves.
            byte[] fullSeed = ByteUtils.concat(keySeed, publicKey);
            parts[4] = publicKey;
            parts[5] = fullSeed;
            this.secret = parts[2];
            this.hashOfPublicKey = parts[3];
            this.publicKeyEncoding = parts[4];
            this.seedRho = parts[0];
            this.implicitRejection = parts[1];
            this.publicKeyHash = parts[5];
        } else {
            // Layout read here: secret, then publicKeyLength − 32 bytes, then three 32-byte
            // fields, secretLength + publicKeyLength + 64 bytes in all; with 1152 and 1184 that is
            // 2400.
            this.secret = ByteUtils.copyRange(encoding, 0, secretLength);
            this.seedRho = ByteUtils.copyRange(encoding, secretLength, secretLength + publicKeyLength - 32);
            int offset = publicKeyLength - 32 + secretLength;
            int rejectionEnd = offset + 32;
            this.implicitRejection = ByteUtils.copyRange(encoding, offset, rejectionEnd);
            int hashEnd = offset + 64;
            this.hashOfPublicKey = ByteUtils.copyRange(encoding, rejectionEnd, hashEnd);
            this.publicKeyEncoding = ByteUtils.copyRange(encoding, hashEnd, offset + 96);
            this.publicKeyHash = null;
        }
    }

    /**
     * Writes the fields in the parsing order, so a parsed key re-encodes to its input; the seed
     * held in publicKeyHash is left out.
     */
    public final byte[] getEncoded() {
        byte[] hash = this.hashOfPublicKey;
        byte[] keyEncoding = this.publicKeyEncoding;
        return ByteUtils.concatAll(new byte[][]{this.secret, this.seedRho, this.implicitRejection, hash, keyEncoding});
    }
}
