/*
 * Declares one operation mapping a flow of SlmIdEntry lists to id-string lists.
 */
package com.talvinex.hegemonlauncher.slm;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface SlmStore {
    Flow<List<String>> observeIds(Flow<List<SlmIdEntry>> source);
}
