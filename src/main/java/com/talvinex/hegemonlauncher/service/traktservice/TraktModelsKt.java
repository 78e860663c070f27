/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvinex.hegemonlauncher.service.traktservice;

public final class TraktModelsKt {
}
