/*
 * Declares an empty interface whose only member is an empty nested class.
 */
package com.talvinex.hegemonlauncher.database;

public interface AppDao {
   final class DefaultImpls {
   }
}
