/*
 * Writes a PendingOpEntity into `pending_ops`, binding ten values in the column order that
 * createQuery lists.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.room.EntityInsertAdapter;

class PendingOpInsertAdapter extends EntityInsertAdapter {
    final PendingOpDao_Impl dao;

    public PendingOpInsertAdapter(PendingOpDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes an insert that clashes fail with a constraint error instead of skipping
        // or replacing the row. nullif(?, 0) turns an id of 0 into NULL, which SQLite fills with a
        // new rowid when id is an INTEGER PRIMARY KEY. For example, id 0 is stored under the next
        // free key, while id 42 is stored as 42.
        return "INSERT OR ABORT INTO `pending_ops` (`id`,`kind`,`targetKind`,`targetHex`,`tmdbId`,`mediaType`,`origin`,`createdAtMillis`,`attempts`,`notBeforeMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(V3.c_2 statement, Object obj) {
        PendingOpEntity pendingOpEntity = (PendingOpEntity) obj;
        // The id is bound even when it is 0, because the 0 check is done in SQL by nullif.
        statement.f(1, pendingOpEntity.getId());
        statement.f(2, pendingOpEntity.getKind());
        statement.f(3, pendingOpEntity.getTargetKind());
        if (pendingOpEntity.getTargetHex() == null) {
            statement.j(4);
        } else {
            statement.E(4, pendingOpEntity.getTargetHex());
        }
        statement.f(5, pendingOpEntity.getTmdbId());
        statement.f(6, pendingOpEntity.getMediaType());
        // origin is a byte array, so it takes h when present and j when null; targetHex, the text
        // column, takes E.
        if (pendingOpEntity.getOrigin() == null) {
            statement.j(7);
        } else {
            statement.h(7, pendingOpEntity.getOrigin());
        }
        statement.f(8, pendingOpEntity.getCreatedAtMillis());
        statement.f(9, pendingOpEntity.getAttempts());
        statement.f(10, pendingOpEntity.getNotBeforeMillis());
    }
}
