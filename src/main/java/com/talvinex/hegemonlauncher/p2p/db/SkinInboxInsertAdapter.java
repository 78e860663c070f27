/*
 * Writes a SkinInboxEntity into `skin_inbox`. createQuery gives eight placeholders, and bind fills
 * them in column order, checking four text columns and the byte payload for null.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.room.EntityInsertAdapter;

class SkinInboxInsertAdapter extends EntityInsertAdapter {
    final MailboxDao_Impl dao;

    public SkinInboxInsertAdapter(MailboxDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR IGNORE means a second skin with a key that already exists is dropped. The stored
        // name, payload, state and retracted flag stay as first written.
        return "INSERT OR IGNORE INTO `skin_inbox` (`idHex`,`senderUserHex`,`name`,`payload`,`receivedAtMillis`,`retractPubHex`,`state`,`retracted`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(V3.c_2 statement, Object obj) {
        SkinInboxEntity skinInboxEntity = (SkinInboxEntity) obj;
        if (skinInboxEntity.getIdHex() == null) {
            statement.j(1);
        } else {
            statement.E(1, skinInboxEntity.getIdHex());
        }
        if (skinInboxEntity.getSenderUserHex() == null) {
            statement.j(2);
        } else {
            statement.E(2, skinInboxEntity.getSenderUserHex());
        }
        if (skinInboxEntity.getName() == null) {
            statement.j(3);
        } else {
            statement.E(3, skinInboxEntity.getName());
        }
        // The payload is a byte array, so it takes h; the text columns around it take E. A null
        // payload takes j.
        if (skinInboxEntity.getPayload() == null) {
            statement.j(4);
        } else {
            statement.h(4, skinInboxEntity.getPayload());
        }
        // receivedAtMillis is a long and goes straight to f; only the object-typed fields need
        // null checks.
        statement.f(5, skinInboxEntity.getReceivedAtMillis());
        if (skinInboxEntity.getRetractPubHex() == null) {
            statement.j(6);
        } else {
            statement.E(6, skinInboxEntity.getRetractPubHex());
        }
        statement.f(7, skinInboxEntity.getState());
        // Unlike the inbox table, there is no seenSent column here, so retracted, stored as 1 or
        // 0, is the last of eight values.
        statement.f(8, skinInboxEntity.isRetracted() ? 1L : 0L);
    }
}
