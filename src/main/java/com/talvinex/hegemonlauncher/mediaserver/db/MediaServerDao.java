/*
 * Declares media server storage: an observer query, reads of all servers or one by id or server
 * uid, an insert, getServerFlow by id, two single-field updates and a delete.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import M3.l_2;

import t9.i_2;

public interface MediaServerDao {
    l_2 observeServers();

    Object getServers(t9.c_2 continuation);

    Object getServer(String id, t9.c_2 continuation);

    Object getServerByUid(String serverUid, r9.c_2 continuation);

    Object insertServer(MediaServerEntity mediaServerEntity, t9.c_2 continuation);

    Object getServerFlow(String id, i_2 continuation);

    Object updateLastConnectedAt(String id, long timestamp, r9.c_2 continuation);

    Object setSyncPlayback(String id, r9.c_2 continuation, boolean enabled);

    Object deleteServer(String id, i_2 continuation);
}
