package com.talvinex.hegemonlauncher.billing

/** What the in-app "Web account" panel should show. */
sealed interface WebAccountUi {
    /**
     * A single shared instance carrying no data, so every Starting value is the same object.
     */
    object Starting : WebAccountUi

    /** A payment to complete at [url]. */
    data class Payment(val url: String) : WebAccountUi

    /** An account code and the URL to enter it at. */
    data class Code(val code: String, val url: String, val pageUrl: String) : WebAccountUi

    /** An invite-only notice with a link to request access. */
    data class Invite(val url: String = "https://app.example/account") : WebAccountUi

    /** Something went wrong; [network] marks a network failure. */
    data class Failed(val network: Boolean) : WebAccountUi

    /** Render nothing. */
    object Hidden : WebAccountUi
}
