package com.talvinex.hegemonlauncher.slm;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface SmartListManager {

    final class DefaultImpls {
    }

    Flow<List<String>> findList(String listId);

    boolean exists(String listId);

    List<String> getAll();

    List<String> getItems(String listId);

    long getLastUpdated(String listId);

    String lookupName(String listId);

    void remove(String listId);

    /**
     * Takes the list id, its name and item ids; the raw List is untyped.
     */
    void save(String listId, String listName, List<String> itemIds);
}
