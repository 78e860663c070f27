/*
 * Renders the wizard's accounts step as a vertical chain of provider buttons followed by the
 * shared navigation row. Each provider adds a button whose selected state follows its
 * authentication flow. While that provider's device link is pending it also shows a code caption,
 * and once it is signed in, a read-only list of its toggles. UP/DOWN links thread the buttons in
 * list order and end on Next.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors

/**
 * Accounts: one button per tracker (OK starts or cancels its device link, showing the code and
 * address while linking), then each provider's toggles and the scrobble toggle. Next is always
 * allowed whether or not Trakt ([traktSignedIn]) is linked.
 */
@Composable
fun ColumnScope.AccountsStep(
    state: AccountsState,
    traktSignedIn: Boolean,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    val step = WelcomeStep.ACCOUNTS
    // Focus ids are keyed by list position, not provider id, so reordering the providers reorders
    // the focus chain.
    val ids = state.providers.indices.map { stepFocusId(step, "$it") }
    val nextId = stepFocusId(step, "next")
    val backId = stepFocusId(step, "back")
    state.providers.forEachIndexed { index, provider ->
        val signedIn by provider.isAuthenticated.collectAsState()
        val code by provider.code.collectAsState()
        val url by provider.url.collectAsState()
        WizButton(
            label = provider.name,
            focusId = ids[index],
            focusOptions = buildMap {
                // The first button gets no UP link. The last one's DOWN falls through to Next,
                // e.g. with two providers button 1 leads DOWN to the next id.
                if (index > 0) put(NavigationDirection.UP, ids[index - 1])
                put(NavigationDirection.DOWN, ids.getOrElse(index + 1) { nextId })
            },
            modifier = Modifier.fillMaxWidth(),
            selected = signedIn,
            showCheck = true,
            onClick = { if (!signedIn) state.toggleConnect(provider) },
        )
        // The caption appears only for the provider currently connecting, before sign-in and once
        // a code has arrived. A missing url prints as empty text.
        if (state.connecting == provider.id && !signedIn && code != null) {
            caption("${url.orEmpty()}  ${code.orEmpty()}")
        }
        // Toggle rows are plain text with a trailing check when on, so they take no focus and are
        // skipped by the UP/DOWN chain.
        if (signedIn) {
            provider.toggles.forEach { toggle ->
                val on by toggle.state.collectAsState()
                Text(
                    text = stringResource(toggle.labelRes) + if (on) " ✓" else "",
                    color = FactoryColors.textDim,
                    fontSize = 14.sp,
                )
            }
        }
    }
    // The last provider button's id is passed here, or null when the list is empty.
    navButtons(step, ids.lastOrNull(), true, onNext, onBack, nextId, backId)
}
