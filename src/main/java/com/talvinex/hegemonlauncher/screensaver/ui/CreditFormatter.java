/*
 * Builds a one-line image credit from a screensaver image entity by joining its non-blank title,
 * an optional pick label, an author credit, the license and the source name with " · ". A "pick:"
 * license is never shown itself. Instead, its remainder can yield a label through the optional
 * lookup. The author credit gets a "© " prefix depending on the license.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity;

public final class CreditFormatter {
    public static final int $stable = 0;
    public static final CreditFormatter INSTANCE = new CreditFormatter();

    private CreditFormatter() {
    }

    /**
     * The entity's license, author, title and source name are read with startsWith or trim and no
     * null check, so each must be non-null. pickLabelLookup may be null. Example: title "Dunes",
     * author "Lee", license "CC BY 4.0" and a blank source give "Dunes · © Lee · CC BY 4.0".
     */
    public static String buildCredit(ScreensaverImageEntity screensaverImageEntity, Function1<? super String, String> pickLabelLookup) {
        String pickLabel;
        String copyright = null;
        String title = null;
        String license = screensaverImageEntity.getLicense();
        String author = null;
        // Only a "pick:" license feeds the lookup, which is given the license without the prefix.
        if (!license.startsWith("pick:") || pickLabelLookup == null) {
            pickLabel = null;
        } else {
            pickLabel = pickLabelLookup.invoke(license.substring("pick:".length()));
        }
        // The raw pick id is dropped so it never appears as a license, and the null then becomes
        // "". As a result, a pick entry counts as blank below and its author never gets the sign.
        if (license.startsWith("pick:")) {
            license = null;
        }
        if (license == null) {
            license = "";
        }
        // Blank, CC0 and public-domain licences get no copyright sign
        int freeLicense = !license.trim().isEmpty() && !license.regionMatches(true, 0, "CC0", 0, 3) && !license.toLowerCase(Locale.ROOT).contains("public domain") ? 0 : 1;
        String rawAuthor = screensaverImageEntity.getAuthor();
        if (!rawAuthor.trim().isEmpty()) {
            author = rawAuthor;
        }
        if (author != null) {
            copyright = (freeLicense == 0 ? "© " : "") + author;
        }
        String rawTitle = screensaverImageEntity.getTitle();
        if (!rawTitle.trim().isEmpty()) {
            title = rawTitle;
        }
        String pickCredit = pickLabel != null && !pickLabel.trim().isEmpty() ? pickLabel : null;
        // Blanking happens only after freeLicense is computed, so an empty license still
        // suppresses the sign but is left out of the output.
        if (license.trim().isEmpty()) {
            license = null;
        }
        String source = screensaverImageEntity.getSourceName();
        if (source.trim().isEmpty()) {
            source = null;
        }
        List<String> parts = new ArrayList<>();
        // The order is fixed and null parts are skipped, so an entity whose fields are all blank
        // yields "".
        for (String part : new String[]{title, pickCredit, copyright, license, source}) {
            if (part != null) parts.add(part);
        }
        return String.join(" · ", parts);
    }
}
