/*
 * Writes a MailboxTombstoneEntity into `mailbox_tombstones`. createQuery gives four placeholders,
 * and bind fills them from the entity in column order.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.room.EntityInsertAdapter;

class MailboxTombstoneInsertAdapter extends EntityInsertAdapter {
    final MailboxDao_Impl dao;

    public MailboxTombstoneInsertAdapter(MailboxDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR REPLACE deletes any clashing row before inserting, so a newer tombstone with the same
        // key replaces the older kind, bytes and expiry.
        return "INSERT OR REPLACE INTO `mailbox_tombstones` (`envelopeIdHex`,`kind`,`bytes`,`expiresAtMillis`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(V3.c_2 statement, Object obj) {
        MailboxTombstoneEntity mailboxTombstoneEntity = (MailboxTombstoneEntity) obj;
        if (mailboxTombstoneEntity.getEnvelopeIdHex() == null) {
            statement.j(1);
        } else {
            statement.E(1, mailboxTombstoneEntity.getEnvelopeIdHex());
        }
        // kind is numeric and goes straight to f with no null check; only envelopeIdHex and bytes
        // are checked for null.
        statement.f(2, mailboxTombstoneEntity.getKind());
        if (mailboxTombstoneEntity.getBytes() == null) {
            statement.j(3);
        } else {
            statement.h(3, mailboxTombstoneEntity.getBytes());
        }
        statement.f(4, mailboxTombstoneEntity.getExpiresAtMillis());
    }
}
