package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.update.AppUpdateRow
import com.talvinex.hegemonlauncher.update.updateRowFocusId
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.AppVersionUtil
import kotlinx.coroutines.launch

@Composable
fun AboutSettings(index: Int, rowId: String) {
    val ctx = LocalContext.current
    val appName = stringResource(R.string.app_title_prefix)
    val appVersion =
        remember(ctx, appName) { "$appName v${AppVersionUtil.getAppVersionName(ctx)}" }
    val aboutListState = rememberScrollState()
    val currentFocusId by TVFocusManager.getInstance().currentFocusState.collectAsState()

    // Restarts on every focus change. The prefix test also matches "app_settings_content_item_42",
    // so focusing the privacy panel is logged too.
    LaunchedEffect(currentFocusId) {
        if (currentFocusId?.startsWith("app_settings_content_item_4") == true) {
            AppLogger.d("AboutSettings", "Focused menu item: $currentFocusId")
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(aboutListState)
    ) {
        SectionHeader(title = stringResource(R.string.about))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp)
        ) {
            Text(
                text = appVersion,
                modifier = Modifier.padding(vertical = 12.dp),
                color = Pal.textPrimary,
                style = MaterialTheme.typography.h6
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
        ) {
            Text(
                text = stringResource(R.string.app_description),
                modifier = Modifier.padding(bottom = 12.dp),
                color = Pal.textSecondary,
                style = MaterialTheme.typography.body1
            )
        }
        // The second argument is built from this section's index; index 4 gives
        // "app_settings_menu_item_4", the same id used as the panel's LEFT target below.
        AppUpdateRow(rowId, "app_settings_menu_item_$index")
        Divider(
            modifier = Modifier.padding(vertical = 16.dp),
            color = glassColor(Pal.divider)
        )
        // Holds whether the privacy panel has focus; it is remembered so a recomposition does not
        // reset it.
        val privV = remember { mutableStateOf(false) }
        // Kept separate from aboutListState, so the privacy text scrolls inside its 200 dp box
        // while the outer page stays put.
        val privacyScrollState = rememberScrollState()

        val coroutineScope = rememberCoroutineScope()
        // Lets the focus manager scroll the privacy text while it holds focus.
        LaunchedEffect(Unit) {
            // Runs once when the screen enters composition. The callbacks launch on the
            // composition-bound scope, so pending animations are cancelled once the screen leaves.
            // A negative amount scrolls up, so each step moves 50 px either way, matching
            // scrollAmount.
            TVFocusManager.getInstance().registerScrollableElement(
                focusId = "app_settings_content_item_42",
                scrollState = privacyScrollState,
                scrollAmount = 50f,
                onScrollUp = {
                    coroutineScope.launch {
                        privacyScrollState.animateScrollBy(-50f)
                    }
                },
                onScrollDown = {
                    coroutineScope.launch {
                        privacyScrollState.animateScrollBy(50f)
                    }
                },
            )
        }
        // Must use the same id string as the registration and the tvFocusable call; renaming only
        // one of them leaves the three out of step.
        DisposableEffect(Unit) {
            onDispose {
                TVFocusManager.getInstance().unregisterScrollable("app_settings_content_item_42")
            }
        }

        // Rebuilt on every recomposition. UP is added only when updateRowFocusId returns non-null;
        // otherwise the map holds just the LEFT rule.
        val navMap = mutableMapOf(NavigationDirection.LEFT to "app_settings_menu_item_$index")
        updateRowFocusId()?.let { navMap[NavigationDirection.UP] = it }
        // Modifier order matters here. Height and the first padding apply outside the focusable
        // area, while the padding after tvFocusable insets the content within it, giving 4 dp when
        // focused and 2 dp otherwise.
        val ib = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .padding(vertical = 4.dp)
            .tvFocusable(
                "app_settings_content_item_42",
                rowId,
                navigationRules = navMap,
                onFocusChanged = { privV.value = it }
            )
            .padding(if (privV.value) 4.dp else 2.dp)
        Box(modifier = ib) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(privacyScrollState)
            ) {
                Text(
                    text = stringResource(R.string.privacy_and_information),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.h6
                )
                // If body2 is 14 sp, the line height comes out at 16.8 sp.
                Text(
                    text = stringResource(R.string.privacy_disclaimer),
                    color = Pal.textSecondary,
                    textAlign = TextAlign.Justify,
                    lineHeight = MaterialTheme.typography.body2.fontSize * 1.2,
                    style = MaterialTheme.typography.body2
                )
            }
        }
        Divider(
            modifier = Modifier.padding(vertical = 16.dp),
            color = glassColor(Pal.divider)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
        ) {
            // Sits outside the privacy panel, so it moves only with the outer page scroll.
            Text(
                text = stringResource(R.string.copyright),
                color = Pal.textSecondary,
                style = MaterialTheme.typography.body2
            )
        }
    }
}
