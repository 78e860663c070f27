/*
 * Writes an InboxEntity into the `inbox` table for MailboxDao_Impl. createQuery gives the
 * statement with nine placeholders, and bind fills them from the entity's getters in the same
 * column order.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.room.EntityInsertAdapter;

class InboxInsertAdapter extends EntityInsertAdapter {
    final MailboxDao_Impl dao;

    public InboxInsertAdapter(MailboxDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // With OR IGNORE, SQLite skips a row that clashes with an existing key or unique
        // constraint and leaves the stored row as it was, so a second insert with the same key
        // never overwrites state, retracted or seenSent.
        return "INSERT OR IGNORE INTO `inbox` (`idHex`,`senderUserHex`,`tmdbId`,`mediaType`,`receivedAtMillis`,`retractPubHex`,`state`,`retracted`,`seenSent`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(V3.c_2 statement, Object obj) {
        InboxEntity inboxEntity = (InboxEntity) obj;
        // Each nullable text column is checked first because null takes the j call instead of E;
        // the numeric columns are passed straight to f.
        if (inboxEntity.getIdHex() == null) {
            statement.j(1);
        } else {
            statement.E(1, inboxEntity.getIdHex());
        }
        if (inboxEntity.getSenderUserHex() == null) {
            statement.j(2);
        } else {
            statement.E(2, inboxEntity.getSenderUserHex());
        }
        statement.f(3, inboxEntity.getTmdbId());
        statement.f(4, inboxEntity.getMediaType());
        statement.f(5, inboxEntity.getReceivedAtMillis());
        if (inboxEntity.getRetractPubHex() == null) {
            statement.j(6);
        } else {
            statement.E(6, inboxEntity.getRetractPubHex());
        }
        statement.f(7, inboxEntity.getState());
        // SQLite has no boolean type, so retracted and seenSent are stored as 1 for true and 0 for
        // false.
        statement.f(8, inboxEntity.isRetracted() ? 1L : 0L);
        statement.f(9, inboxEntity.isSeenSent() ? 1L : 0L);
    }
}
