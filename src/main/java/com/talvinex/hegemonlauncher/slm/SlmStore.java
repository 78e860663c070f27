package com.talvinex.hegemonlauncher.slm;

/**
 * This interface declares no methods, so implementing it adds nothing.
 */
public interface SlmStore {
}
