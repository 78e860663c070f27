/*
 * Pull and push calls take a continuation last; the namespace and the enabled flag are plain
 * getters.
 */
package com.talvinex.hegemonlauncher.p2p.sync;

import java.util.Map;

import t9.c_2;

public interface SyncAdapter {

    public static final class DefaultImpls {
    }

    Object pullChanges(c_2 continuation);

    Object pushChanges(Map map, c_2 continuation);

    String getNamespace();

    Boolean isEnabled();
}
