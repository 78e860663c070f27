/*
 * Writes a SkinOutboxEntity into `skin_outbox`. createQuery gives seven placeholders, and bind
 * fills them in column order.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.room.EntityInsertAdapter;

class SkinOutboxInsertAdapter extends EntityInsertAdapter {
    final MailboxDao_Impl dao;

    public SkinOutboxInsertAdapter(MailboxDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR REPLACE removes any row that clashes on a key before inserting, so upserting the same
        // id replaces its name, hash, state and timestamp in one statement.
        return "INSERT OR REPLACE INTO `skin_outbox` (`idHex`,`nonceHex`,`targetUserHex`,`name`,`contentHashHex`,`createdAtMillis`,`state`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(V3.c_2 statement, Object obj) {
        SkinOutboxEntity skinOutboxEntity = (SkinOutboxEntity) obj;
        // The five text columns (idHex, nonceHex, targetUserHex, name and contentHashHex) each get
        // the same null check before E.
        if (skinOutboxEntity.getIdHex() == null) {
            statement.j(1);
        } else {
            statement.E(1, skinOutboxEntity.getIdHex());
        }
        if (skinOutboxEntity.getNonceHex() == null) {
            statement.j(2);
        } else {
            statement.E(2, skinOutboxEntity.getNonceHex());
        }
        if (skinOutboxEntity.getTargetUserHex() == null) {
            statement.j(3);
        } else {
            statement.E(3, skinOutboxEntity.getTargetUserHex());
        }
        if (skinOutboxEntity.getName() == null) {
            statement.j(4);
        } else {
            statement.E(4, skinOutboxEntity.getName());
        }
        if (skinOutboxEntity.getContentHashHex() == null) {
            statement.j(5);
        } else {
            statement.E(5, skinOutboxEntity.getContentHashHex());
        }
        // createdAtMillis and state are primitives bound with f, so they need no null branch.
        statement.f(6, skinOutboxEntity.getCreatedAtMillis());
        statement.f(7, skinOutboxEntity.getState());
    }
}
