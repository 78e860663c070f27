/*
 * Key-value state store contract whose five methods each take a continuation last; readString
 * returns Serializable and writeItems takes an ArrayList, while the rest return Object.
 */
package com.talvinex.hegemonlauncher.p2p.sync;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import t9.c_2;

public interface SyncStateStore {
    Object removeEntry(String key, Continuation continuation);

    Object pruneBefore(long timeMillis, Continuation continuation);

    Object readAll(Continuation continuation);

    Serializable readString(String str, c_2 continuation);

    Object writeItems(ArrayList list, c_2 continuation);
}
