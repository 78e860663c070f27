package com.talvinex.hegemonlauncher.slm;

import T9.i_2;

import java.util.List;

public interface SmartListManager {

    final class DefaultImpls {
    }

    i_2 findList(String listId);

    boolean exists(String listId);

    List getAll();

    List getItems(String listId);

    long getLastUpdated(String listId);

    String lookupName(String listId);

    void remove(String listId);

    /**
     * Takes the list id, its name and item ids; the raw List is untyped.
     */
    void save(String listId, String listName, List itemIds);
}
