/*
 * Declares account storage: an observer query returning l_2, and continuation-taking calls that
 * list, fetch by id, insert and delete accounts.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import M3.l_2;

public interface MediaAccountDao {
    l_2 observeAccounts();

    Object getAccounts(r9.c_2 continuation);

    Object getAccount(String id, t9.c_2 continuation);

    Object insertAccount(MediaAccountEntity mediaAccountEntity, t9.c_2 continuation);

    Object deleteAccount(String id, r9.c_2 continuation);
}
