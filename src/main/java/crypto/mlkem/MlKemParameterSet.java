/*
 * Defines the three ML-KEM parameter sets, each pairing a display name with a rank of 2, 3 or 4.
 * The key classes pass that rank to KemContext, which sizes their encodings from it.
 */
package crypto.mlkem;

import params.ParameterSpec;

public final class MlKemParameterSet implements ParameterSpec {
    public static final MlKemParameterSet MLKEM1024;
    public static final MlKemParameterSet MLKEM512;
    public static final MlKemParameterSet MLKEM768;
    public final String name;
    /**
     * Passed as the first KemContext argument by both key classes, so it fixes vector counts and
     * encoding lengths.
     */
    public final int securityParameter;

    static {
        MLKEM512 = new MlKemParameterSet("ML-KEM-512", 2);
        MLKEM768 = new MlKemParameterSet("ML-KEM-768", 3);
        MLKEM1024 = new MlKemParameterSet("ML-KEM-1024", 4);
    }

    public MlKemParameterSet(String name, int securityParameter) {
        this.name = name;
        this.securityParameter = securityParameter;
    }
}
