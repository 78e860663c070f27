/*
 * Holds ready-made Compose content lambdas for settings screens. Each is stored in a property of a
 * Kotlin object, so it is built once when that object is first used, and the same instance is
 * handed back on every call to its getter. Most lambdas declare a RowScope or LazyItemScope
 * receiver, so they can only be run as the content of a Row-based slot or a lazy list item. Other
 * than these fixed lambdas, the objects hold no state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object ComposableSingletons {
	
	/**
	 * This property is exposed directly rather than through a getLambda getter. It is the
	 * Row-scoped label slot that shows the companion app string.
	 */
	val systemSettingsScreenKt2: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.companion_app),
			color = Pal.textPrimary,
		)
	}
	
	/**
	 * These are the building blocks for the Simkl sync section: the not-connected panel, button
	 * labels, list spacers and three kinds of dialog.
	 */
	object SimklIntegrationSettingsKt {
		/**
		 * This is the not-connected panel. A prompt and a connect button are centred between two
		 * weighted spacers.
		 */
		private val lambda_1 = @Composable {
			Column(
				modifier = Modifier
					.fillMaxWidth(),
				horizontalAlignment = Alignment.CenterHorizontally,
				verticalArrangement = Arrangement.SpaceBetween,
			) {
				// The two weights split the leftover height. The top share is
				// 1.0755/(1.0755+0.9276), about 54%, against 46% below, so the inner column sits
				// slightly under the middle.
				Spacer(modifier = Modifier.weight(1.0755186721991701f))
				Column(
					modifier = Modifier
						.fillMaxWidth(),
					horizontalAlignment = Alignment.CenterHorizontally,
					verticalArrangement = Arrangement.spacedBy(20.dp),
				) {
					Text(
						text = stringResource(R.string.synchronization_desc),
						color = Pal.textSecondary,
						textAlign = TextAlign.Center,
					)
					// The button's label is passed as its trailing content lambda. The 32.dp value
					// is handed to the button's own outer horizontal padding parameter.
					GhostButton(
						onClick = {},
						outerHorizontalPadding = 32.dp,
					) {
						Text(text = stringResource(R.string.connect))
					}
				}
				Spacer(modifier = Modifier.weight(0.9275933609958507f))
			}
		}
		
		fun getLambda_1() = lambda_1
		
		private val lambda_2: @Composable RowScope.() -> Unit = {
			Text(text = stringResource(R.string.disconnect))
		}
		
		fun getLambda_2() = lambda_2
		
		
		/**
		 * This is the section break shown before the sync header: 24dp of space, a 1dp divider
		 * inset 16dp on each side, 24dp more, the header, then 12dp. That is 61dp of fixed height
		 * plus the header itself.
		 */
		private val lambda_3: @Composable LazyItemScope.() -> Unit = {
			Spacer(modifier = Modifier.height(24.dp))
			Divider(
				color = tintColor(Pal.divider.copy(alpha = 0.3f)),
				modifier = Modifier.padding(horizontal = 16.dp),
				thickness = 1.dp,
			)
			Spacer(modifier = Modifier.height(24.dp))
			SettingsHeader(
				text = stringResource(R.string.synchronization),
			)
			Spacer(modifier = Modifier.height(12.dp))
		}
		
		fun getLambda_3() = lambda_3
		
		/**
		 * Lambdas 4, 5 and 6 draw the same 16dp gap, but each is a separate instance returned by
		 * its own getter.
		 */
		private val lambda_4: @Composable LazyItemScope.() -> Unit = {
			Spacer(modifier = Modifier.height(16.dp))
		}
		
		fun getLambda_4() = lambda_4
		
		private val lambda_5: @Composable LazyItemScope.() -> Unit = {
			Spacer(modifier = Modifier.height(16.dp))
		}
		
		fun getLambda_5() = lambda_5
		
		private val lambda_6: @Composable LazyItemScope.() -> Unit = {
			Spacer(modifier = Modifier.height(16.dp))
		}
		
		fun getLambda_6() = lambda_6
		
		/**
		 * Unlike lambda_10, this progress dialog has a Cancel dismiss label and puts an 8dp
		 * indicator inside a vertically centred Row. Lambda_10 shows an indicator at its default
		 * size.
		 */
		private val lambda_7 = @Composable {
			GlassDialog(
				title = "Refreshing Simkl",
				onDismissRequest = {},
				onDismiss = {},
				dismissText = "Cancel",
			) {
				Row(
					verticalAlignment = Alignment.CenterVertically,
				) {
					CircularProgressIndicator(
						modifier = Modifier.size(8.dp),
					)
				}
			}
		}
		
		fun getLambda_7() = lambda_7
		
		/**
		 * This dialog and lambda_11 share the same title and Retry button, but only this one
		 * passes a Cancel label. The dialog titles and button labels here are literal strings, not
		 * resources, so they stay the same in every locale.
		 */
		private val lambda_8 = @Composable {
			GlassDialog(
				title = "Browser did not return a result",
				onDismissRequest = {},
				onDismiss = {},
				dismissText = "Cancel",
				onConfirm = {},
				confirmText = "Retry",
			)
		}
		
		fun getLambda_8() = lambda_8
		
		/**
		 * This authorization dialog gives only a confirm label, Done, and shows the first step's
		 * text as its body.
		 */
		private val lambda_9 = @Composable {
			GlassDialog(
				title = "Authorize Simkl",
				onDismissRequest = {},
				onDismiss = {},
				onConfirm = {},
				confirmText = "Done",
			) {
				Text("Step 1")
			}
		}
		
		fun getLambda_9() = lambda_9
		
		private val lambda_10 = @Composable {
			GlassDialog(
				title = "Refreshing Simkl",
				onDismissRequest = {},
				onDismiss = {},
			) {
				CircularProgressIndicator()
			}
		}
		
		fun getLambda_10() = lambda_10
		
		private val lambda_11 = @Composable {
			GlassDialog(
				title = "Browser did not return a result",
				onDismissRequest = {},
				onDismiss = {},
				onConfirm = {},
				confirmText = "Retry",
			)
		}
		
		fun getLambda_11() = lambda_11
		
		private val lambda_12: @Composable RowScope.() -> Unit = {
			Text("Done")
		}
		
		fun getLambda_12() = lambda_12
	}
	
	/**
	 * These four lazy list items make up the screen's heading block. Their bottom padding steps 8,
	 * 24, 12 and 12dp, and only lambda_2 uses the secondary text colour.
	 */
	object StreamingProviderSettingsScreenKt {
		private val lambda_1: @Composable LazyItemScope.() -> Unit = {
			Text(
				text = stringResource(R.string.streaming_provider_settings_title),
				style = MaterialTheme.typography.e,
				color = Pal.textPrimary,
				modifier = Modifier.padding(bottom = 8.dp),
			)
		}
		
		fun getLambda_1() = lambda_1
		
		private val lambda_2: @Composable LazyItemScope.() -> Unit = {
			Text(
				text = stringResource(R.string.streaming_provider_settings_desc),
				style = MaterialTheme.typography.i,
				color = Pal.textSecondary,
				modifier = Modifier.padding(bottom = 24.dp),
			)
		}
		
		fun getLambda_2() = lambda_2
		
		private val lambda_3: @Composable LazyItemScope.() -> Unit = {
			Text(
				text = stringResource(R.string.streaming_provider_default_desc),
				style = MaterialTheme.typography.g,
				color = Pal.textPrimary,
				modifier = Modifier.padding(bottom = 12.dp),
			)
		}
		
		fun getLambda_3() = lambda_3
		
		private val lambda_4: @Composable LazyItemScope.() -> Unit = {
			Text(
				text = stringResource(R.string.streaming_provider_toggle_desc),
				style = MaterialTheme.typography.g,
				color = Pal.textPrimary,
				modifier = Modifier.padding(bottom = 12.dp),
			)
		}
		
		fun getLambda_4() = lambda_4
	}
}
