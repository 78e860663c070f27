/*
 * Marker interface in the cache package that declares no members.
 */
package com.talvinex.hegemonlauncher.cache;

public interface MovieCache {}
