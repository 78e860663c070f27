/*
 * Minimal string store: read one key at a time, write many at once.
 */
package com.talvinex.hegemonlauncher.profile;

import java.util.Map;

public interface KeyValueStore {
    String getValue(String key);

    void putAll(Map<String, String> map);
}
