/*
 * Describes a share backend as continuation-taking operations that connect, list paths to a depth
 * and resolve a path, plus a plain close.
 */
package com.talvinex.hegemonlauncher.fileshare;

import r9.Continuation;

import t9.ContinuationImpl;

public interface ShareProvider {

    Object connect(ContinuationImpl continuation);

    Object list(int depth, String path, Continuation continuation);

    Object resolve(String path, ContinuationImpl continuation);

    void close();

    final class DefaultImpls {}
}
