package com.talvinex.hegemonlauncher.billing;

/**
 * The app's server touch points.
 */
public final class WebAccountConfig {
    public static final int $stable = 0;
    /** The account page. */
    public static final String ACCOUNT_URL = "https://portal.example/account";
    /**
     * Counted in days, unlike the millisecond intervals below.
     */
    public static final int DEFAULT_GRACE_DAYS = 7;
    /** The backend endpoint (index.php API). */
    private static final String ENDPOINT = "https://portal.example/index.php?option=com_portal&format=raw&task=api.";
    /**
     * Intervals are in milliseconds: 3000 is 3 seconds, 5000 is 5 and 8000 is 8.
     */
    public static final long LINK_POLL_MS = 3000L;
    public static final long PAYMENT_POLL_MS = 5000L;
    public static final long RETRY_MS = 8000L;
    /** The site's public domain, bare (no scheme, no path). */
    public static final String SITE_NAME = "portal.example";
    /** The subscribe page. */
    public static final String SUBSCRIBE_URL = "https://portal.example/index.php?option=com_portal&view=subscribe";
    public static final WebAccountConfig INSTANCE = new WebAccountConfig();

    private WebAccountConfig() {}
}
