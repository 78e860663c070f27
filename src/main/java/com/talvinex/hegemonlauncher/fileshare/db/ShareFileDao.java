/*
 * Declares the queries over scanned share files: a live flow of one connection's files, lookups by
 * connection, by path, by tmdbId or by a season and episode, a bulk insert, and deletes by
 * connection or by a list of paths. Each call except the flow takes a continuation.
 */
package com.talvinex.hegemonlauncher.fileshare.db;

import M3.ObservableFlow;

import java.util.List;

import r9.Continuation;

import t9.ContinuationImpl;

public interface ShareFileDao {

    Object deleteByConnection(String connectionId, ContinuationImpl continuation);

    Object findFile(String connectionId, String path, Continuation continuation);

    ObservableFlow observeFiles(String connectionId);

    Object findByConnection(String connectionId, Continuation continuation);

    Object findByTmdbId(int tmdbId, Continuation continuation);

    Object findEpisode(int tmdbId, int season, int episode, Continuation continuation);

    Object insertFiles(List files, ContinuationImpl continuation);

    Object deleteByPaths(String connectionId, List paths, ContinuationImpl continuation);
}
