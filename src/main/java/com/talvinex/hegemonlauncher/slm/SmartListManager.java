package com.talvinex.hegemonlauncher.slm;

import kotlinx.coroutines.flow.Flow;

import com.talvinex.hegemonlauncher.model.Movie;

import java.util.ArrayList;
import java.util.LinkedHashSet;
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

    /**
     * Appends the ids of the movies the list does not hold yet (TV ids get the "tv_" prefix) and
     * saves it only when something was added, so observers of the list hear of new items once.
     */
    default void addItemsIfNeeded(String listId, List<Movie> movies) {
        List<String> current = getItems(listId);
        LinkedHashSet<String> ids = new LinkedHashSet<>(current == null ? new ArrayList<String>() : current);
        int before = ids.size();
        for (Movie movie : movies) {
            String id = movie.getId();
            ids.add(movie.isMovie() || id.startsWith("tv_") ? id : "tv_" + id);
        }
        if (ids.size() > before) save(listId, lookupName(listId), new ArrayList<>(ids));
    }
}
