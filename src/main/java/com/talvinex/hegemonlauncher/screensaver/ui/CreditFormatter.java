package com.talvinex.hegemonlauncher.screensaver.ui;

import K9.q_2;
import K9.x_2;

import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity;

/**
 * Builds the credit text for a screensaver image entity.
 */
public final class CreditFormatter {
    public static final int $stable = 0;
    public static final CreditFormatter INSTANCE = new CreditFormatter();

    private CreditFormatter() {
    }

    public static String buildCredit(ScreensaverImageEntity screensaverImageEntity, B9.c_2 pickLabelLookup) {
        String pickLabel;
        String copyright = null;
        String title = null;
        String license = screensaverImageEntity.getLicense();
        String author = null;
        // Only a license that passes the "pick:" test feeds the lookup, which is given q_2.U
        // applied to "pick:" and the license.
        if (!x_2.t(license, "pick:", false) || pickLabelLookup == null) {
            pickLabel = null;
        } else {
            pickLabel = (String) pickLabelLookup.invoke(q_2.U("pick:", license));
        }
        // A license that passes the "pick:" test is never shown as a license. It only serves the
        // pick label.
        if (x_2.t(license, "pick:", false)) {
            license = null;
        }
        if (license == null) {
            license = "";
        }
        // Blank, CC0 and public-domain licences get no copyright sign
        int freeLicense = !q_2.L(license) && !x_2.t(license, "CC0", true) && !q_2.A(license, "public domain", true) ? 0 : 1;
        String rawAuthor = screensaverImageEntity.getAuthor();
        if (!q_2.L(rawAuthor)) {
            author = rawAuthor;
        }
        if (author != null) {
            // "© " is put in front of the author only when freeLicense is 0.
            copyright = (freeLicense == 0 ? "© " : "") + author;
        }
        String rawTitle = screensaverImageEntity.getTitle();
        if (!q_2.L(rawTitle)) {
            title = rawTitle;
        }
        String pickCredit = pickLabel != null && !q_2.L(pickLabel) ? pickLabel : null;
        // From here the license is either a part of its own or null, and a null part is left out.
        if (q_2.L(license)) {
            license = null;
        }
        String source = screensaverImageEntity.getSourceName();
        if (q_2.L(source)) {
            source = null;
        }
        return o9.m_2.S(o9.l_2.w(new String[]{title, pickCredit, copyright, license, source}), " · ", null, null, null, 62);
    }
}
