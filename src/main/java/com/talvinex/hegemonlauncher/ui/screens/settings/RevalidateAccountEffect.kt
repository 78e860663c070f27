/*
 * Calls revalidateAccount once when the effect enters composition. It calls it again whenever a
 * different model is passed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

@Composable
fun RevalidateAccountEffect(model: WeTrakrViewModel?) {
    LaunchedEffect(model) {
        // If the model is null, nothing happens.
        model?.revalidateAccount()
    }
}
