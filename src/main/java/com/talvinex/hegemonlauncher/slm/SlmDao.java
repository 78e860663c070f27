package com.talvinex.hegemonlauncher.slm;

import java.util.List;

/**
 * getAll returns the stored id entries.
 */
public interface SlmDao {
    void clear();

    int count();

    List<SlmIdEntry> getAll();
}
