/*
 * Writes a MailboxEnvelopeEntity into `mailbox_envelopes`. createQuery lists five columns, and
 * bind fills the placeholders in that order from the entity.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.room.EntityInsertAdapter;

class MailboxEnvelopeInsertAdapter extends EntityInsertAdapter {
    final MailboxDao_Impl dao;

    public MailboxEnvelopeInsertAdapter(MailboxDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR IGNORE leaves an existing envelope with the same key untouched, so re-adding the same
        // id keeps the first bytes and timestamps.
        return "INSERT OR IGNORE INTO `mailbox_envelopes` (`idHex`,`bytes`,`expiresAtMillis`,`addedAtMillis`,`mine`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(V3.c_2 statement, Object obj) {
        MailboxEnvelopeEntity mailboxEnvelopeEntity = (MailboxEnvelopeEntity) obj;
        if (mailboxEnvelopeEntity.getIdHex() == null) {
            statement.j(1);
        } else {
            statement.E(1, mailboxEnvelopeEntity.getIdHex());
        }
        // The byte array takes h rather than E; a null array takes j, like a null id.
        if (mailboxEnvelopeEntity.getBytes() == null) {
            statement.j(2);
        } else {
            statement.h(2, mailboxEnvelopeEntity.getBytes());
        }
        statement.f(3, mailboxEnvelopeEntity.getExpiresAtMillis());
        statement.f(4, mailboxEnvelopeEntity.getAddedAtMillis());
        // The mine flag is stored as 1 or 0 because SQLite has no boolean type.
        statement.f(5, mailboxEnvelopeEntity.isMine() ? 1L : 0L);
    }
}
