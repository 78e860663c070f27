/*
 * Writes an OutboxEntity into the `outbox` table. createQuery gives seven placeholders, and bind
 * fills them in column order, checking each of the three text columns for null.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.room.EntityInsertAdapter;

class OutboxInsertAdapter extends EntityInsertAdapter {
    final MailboxDao_Impl dao;

    public OutboxInsertAdapter(MailboxDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR REPLACE means a clash on a key overwrites the whole stored row, including state,
        // instead of failing or being skipped.
        return "INSERT OR REPLACE INTO `outbox` (`idHex`,`nonceHex`,`targetUserHex`,`tmdbId`,`mediaType`,`createdAtMillis`,`state`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(V3.c_2 statement, Object obj) {
        OutboxEntity outboxEntity = (OutboxEntity) obj;
        if (outboxEntity.getIdHex() == null) {
            statement.j(1);
        } else {
            statement.E(1, outboxEntity.getIdHex());
        }
        if (outboxEntity.getNonceHex() == null) {
            statement.j(2);
        } else {
            statement.E(2, outboxEntity.getNonceHex());
        }
        if (outboxEntity.getTargetUserHex() == null) {
            statement.j(3);
        } else {
            statement.E(3, outboxEntity.getTargetUserHex());
        }
        // tmdbId, mediaType, createdAtMillis and state are numeric and go straight to f with no
        // null check.
        statement.f(4, outboxEntity.getTmdbId());
        statement.f(5, outboxEntity.getMediaType());
        statement.f(6, outboxEntity.getCreatedAtMillis());
        statement.f(7, outboxEntity.getState());
    }
}
