/*
 * Immutable pair of flags from the host's answer.
 */
package com.talvinex.hegemonlauncher.p2p.pairing;

/** Decizia gazdei: dacă aprobă și dacă partajează conturile. */
public final class HostDecision {
    private final boolean approved;

    private final boolean shareAccounts;

    /**
     * The two flags are stored independently. Nothing stops shareAccounts from being true while
     * approved is false.
     */
    public HostDecision(boolean approved, boolean shareAccounts) {
        this.approved = approved;
        this.shareAccounts = shareAccounts;
    }

    public final boolean getApproved() {
        return this.approved;
    }

    public final boolean getShareAccounts() {
        return this.shareAccounts;
    }
}
