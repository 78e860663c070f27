package com.talvinex.hegemonlauncher.ui;

/**
 * Estado de UI
 */
public enum UiState {
    LOADING,
    READY
}
