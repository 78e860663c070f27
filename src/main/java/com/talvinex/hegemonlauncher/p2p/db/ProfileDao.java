/*
 * Contract for loading and saving a LocalProfileEntity; each call takes a continuation.
 */
package com.talvinex.hegemonlauncher.p2p.db;

public interface ProfileDao {
    Object getProfile(t9.c_2 continuation);

    Object saveProfile(LocalProfileEntity profile, t9.c_2 continuation);
}
