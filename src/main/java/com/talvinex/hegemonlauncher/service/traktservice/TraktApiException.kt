/*
 * An exception that carries only a message, and its cause is always null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

class TraktApiException(message: String) : Exception(message, null)
