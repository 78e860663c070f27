package com.talvinex.hegemonlauncher.slm;

import java.util.List;

/**
 * The raw List from getAll carries no element type for callers.
 */
public interface SlmDao {
    void clear();

    int count();

    List getAll();
}
