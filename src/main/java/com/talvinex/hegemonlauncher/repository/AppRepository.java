/*
 * Declares AppRepository as an interface with no members and an empty nested DefaultImpls class.
 */
package com.talvinex.hegemonlauncher.repository;

public interface AppRepository {

    public static final class DefaultImpls {
    }
}
