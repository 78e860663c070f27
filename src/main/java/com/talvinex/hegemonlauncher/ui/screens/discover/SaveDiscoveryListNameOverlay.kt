/*
 * Shows a modal dialog over a glass backdrop where the user names a new list, then saves or
 * cancels, all driven by TV focus navigation. On entry the composable registers its own focus area
 * and, after a short delay, focuses the text field. On disposal it removes that area and hands
 * focus back to previousFocusId. The typed text lives in listName: a native EditText writes it
 * through its change listener, and the update block writes it back. A keyboard flag lifts the
 * dialog while the soft keyboard is up, and a global layout listener clears the flag when the
 * system closes the keyboard.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusId
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SaveDiscoveryListNameOverlay(
	onDismiss: () -> Unit,
	onSave: (String) -> Unit,
	previousFocusId: String?
) {
	// This is the only record of the typed name. Save is enabled, highlighted and allowed to call
	// onSave only when this value is not blank.
	var listName by remember { mutableStateOf("") }
	val context = LocalContext.current
	val focusManager = TVFocusManager.getInstance()
	
	// Becomes true only after the focus area is registered, so the first focus request never runs
	// before the area exists.
	var overlayComposed by remember { mutableStateOf(false) }
	// Stays null until the AndroidView factory assigns it. Until then, activating the input does
	// nothing and hideKeyboardInternal only clears the flag.
	var editTextRef by remember { mutableStateOf<EditText?>(null) }
	var isKeyboardShowing by remember { mutableStateOf(false) }

	// Hides the soft keyboard using the field's window token, drops the field's focus and always
	// resets the flag. Every exit path calls it before dismissing or saving.
	val hideKeyboardInternal: () -> Unit = remember(context) {
		{
			editTextRef?.let { editText ->
				val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
				imm?.hideSoftInputFromWindow(editText.windowToken, 0)
				editText.clearFocus()
			}
			isKeyboardShowing = false
		}
	}

	val closeOverlayTrigger by focusManager.closeOverlayTrigger.collectAsState()
	
	// Each true value is acted on once, because the trigger is reset only after dismissing.
	LaunchedEffect(closeOverlayTrigger) {
		if (closeOverlayTrigger) {
			hideKeyboardInternal()
			onDismiss()
			focusManager.resetCloseOverlay()
		}
	}

	val view = LocalView.current

	DisposableEffect(view) {
		// Clears the keyboard flag once the soft keyboard has been closed by the system
		var keyboardSeenOpen = false
		val listener = ViewTreeObserver.OnGlobalLayoutListener {
			// While the flag is false, the listener only forgets any earlier sighting. Layout
			// passes before the keyboard is requested therefore change nothing.
			if (!isKeyboardShowing) {
				keyboardSeenOpen = false
				return@OnGlobalLayoutListener
			}

			val r = Rect()
			view.getWindowVisibleDisplayFrame(r)
			val screenHeight = view.rootView.height
			// Example: with a root height of 1080 and a visible bottom of 700, keypadHeight is
			// 380, above the 162 threshold, so the keyboard counts as visible. With a bottom of
			// 1080 the height is 0 and it does not.
			val keypadHeight = screenHeight - r.bottom
			val isVisible = keypadHeight > screenHeight * 0.15
			
			// The flag is set as soon as showSoftInput is called, before the keyboard appears.
			// Clearing it only after the keyboard was seen open stops an early layout pass from
			// dropping it at once.
			if (isVisible) {
				keyboardSeenOpen = true
			} else if (keyboardSeenOpen) {
				keyboardSeenOpen = false
				isKeyboardShowing = false
			}
		}
		view.viewTreeObserver.addOnGlobalLayoutListener(listener)
		onDispose {
			view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
		}
	}

	// Slides the card up 180 dp over 350 ms while the flag is true, and back to 0 when it clears.
	val animatedOffset by animateDpAsState(
		targetValue = if (isKeyboardShowing) (-180).dp else 0.dp,
		animationSpec = tween(350),
		label = "overlayOffsetAnimation"
	)

	val currentFocusedId = focusManager.currentFocusState.collectAsState().value

	// Registers the area with the input as its default focus, then releases the delayed focus
	// request below.
	LaunchedEffect(Unit) {
		focusManager.registerArea(
			TVFocusArea(areaId = "save_discovery_list_area", defaultFocusId = "create_list_input")
		)
		overlayComposed = true
	}

	LaunchedEffect(overlayComposed) {
		if (overlayComposed) {
			delay(100)
			focusManager.requestFocus(0L, "create_list_input")
		}
	}

	// The cleanup runs when the overlay leaves composition, whichever path closed it.
	DisposableEffect(Unit) {
		onDispose {
			hideKeyboardInternal()
			focusManager.removeArea("save_discovery_list_area")
			if (previousFocusId != null) {
				// The composable's own effect scopes are cancelled by now, so the delayed focus
				// restore runs in a new Main scope that outlives it.
				CoroutineScope(Dispatchers.Main).launch {
					delay(100)
					focusManager.requestFocusNow(previousFocusId)
				}
			}
		}
	}

	GlassSnapshotBackdrop(modifier = Modifier.fillMaxSize()) {
		// A tap anywhere on the scrim behaves like Cancel.
		Box(
			modifier = Modifier
				.fillMaxSize()
				.background(Pal.scrim.copy(alpha = 0.8f))
				.clickable {
					hideKeyboardInternal()
					onDismiss()
				},
			contentAlignment = Alignment.Center
		) {
			Box(
				modifier = Modifier
					.width(500.dp)
					.offset(y = animatedOffset)
					.glassPanel(
						Shp.dialog,
						Modifier.background(Pal.dialogBackground, Shp.dialogBackground),
						null,
						SkinElement.DIALOG
					)
					// Consumes clicks so they do not reach the dismissing backdrop
					.clickable { }
			) {
				Column(
					modifier = Modifier.padding(32.dp),
					horizontalAlignment = Alignment.CenterHorizontally
				) {
					Text(
						text = stringResource(R.string.save_list_title),
						color = Pal.textPrimary,
						fontWeight = FontWeight.Bold,
						style = MaterialTheme.typography.headlineMedium
					)

					Spacer(modifier = Modifier.height(16.dp))

					Text(
						text = stringResource(R.string.save_list_movies_desc),
						color = Pal.textPrimary.copy(alpha = 0.7f),
						textAlign = TextAlign.Center,
						style = MaterialTheme.typography.titleSmall
					)

					Spacer(modifier = Modifier.height(24.dp))

					Column {
						Text(
							text = stringResource(R.string.list_name_label),
							color = Pal.textPrimary.copy(alpha = 0.7f),
							style = MaterialTheme.typography.bodySmall
						)

						Spacer(modifier = Modifier.height(8.dp))

						// This box is the focus target, not the EditText. Activating it focuses
						// the field, asks the system to show the keyboard and sets the flag. DOWN
						// moves to Cancel.
						Box(
							modifier = Modifier
								.fillMaxWidth()
								.height(56.dp)
								.background(Pal.textPrimary.copy(alpha = 0.1f), Shp.control)
								.tvFocusId("create_list_input")
								.tvFocusable(
									focusId = "create_list_input",
									areaId = "save_discovery_list_area",
									navigationRules = mapOf(NavigationDirection.DOWN to "create_list_cancel_button"),
									glassFocusScale = false,
									onActivate = {
										editTextRef?.let { editText ->
											editText.requestFocus()
											val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
											imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
											isKeyboardShowing = true
										}
									}
								)
						) {
							// The factory runs once and seeds the field with the current listName.
							// Later changes arrive through update.
							AndroidView(
								factory = {
									EditText(context).apply {
										setText(listName)
										hint = context.getString(R.string.list_name_hint)
										isSingleLine = true
										imeOptions = EditorInfo.IME_ACTION_DONE
										// Copies each edit into listName, turning null text into
										// an empty string.
										doOnTextChanged { text, _, _, _ ->
											listName = text?.toString() ?: ""
										}
										// Done always hides the keyboard and consumes the event. A
										// blank name is not saved, so the dialog stays open with
										// the keyboard closed.
										setOnEditorActionListener { _, actionId, _ ->
											if (actionId == EditorInfo.IME_ACTION_DONE) {
												hideKeyboardInternal()
												if (listName.isNotBlank()) {
													onSave(listName)
												}
												true
											} else {
												false
											}
										}
										editTextRef = this
									}
								},
								modifier = Modifier.fillMaxSize(),
								update = { editText ->
									if (editText.text.toString() != listName) {
										// Writes back only when the texts differ. Without this
										// check, the recomposition caused by the field's own edits
										// would reset its text and cursor.
										editText.setText(listName)
									}
								}
							)
						}
					}

					Spacer(modifier = Modifier.height(32.dp))

					Row(
						modifier = Modifier.fillMaxWidth(),
						horizontalArrangement = Arrangement.spacedBy(16.dp)
					) {
						// onClick is empty, so Cancel acts only through onActivate. UP returns to
						// the input and RIGHT moves to Save.
						TextButton(
							onClick = {},
							modifier = Modifier
								.weight(1f)
								.height(48.dp)
								.background(Pal.textPrimary.copy(alpha = 0.1f), Shp.control)
								.tvFocusable(
									focusId = "create_list_cancel_button",
									areaId = "save_discovery_list_area",
									navigationRules = mapOf(
										NavigationDirection.UP to "create_list_input",
										NavigationDirection.RIGHT to "create_list_save_button"
									),
									onActivate = {
										hideKeyboardInternal()
										onDismiss()
									}
								)
						) {
							Text(
								text = stringResource(R.string.cancel),
								color = Pal.textPrimary
							)
						}

						// The enabled flag and the background both follow blankness. onActivate
						// checks blankness again itself, since activation arrives through
						// tvFocusable rather than the button's click.
						TextButton(
							onClick = {},
							modifier = Modifier
								.weight(1f)
								.height(48.dp)
								.background(
									if (listName.isNotBlank()) Pal.accent else Pal.textPrimary.copy(alpha = 0.1f),
									Shp.control
								)
								.tvFocusable(
									focusId = "create_list_save_button",
									areaId = "save_discovery_list_area",
									navigationRules = mapOf(
										NavigationDirection.UP to "create_list_input",
										NavigationDirection.LEFT to "create_list_cancel_button"
									),
									onActivate = {
										if (listName.isNotBlank()) {
											hideKeyboardInternal()
											onSave(listName)
										}
									}
								),
							enabled = listName.isNotBlank()
						) {
							// While the name is blank, the label is drawn at half alpha.
							Text(
								text = stringResource(R.string.save),
								color = if (listName.isNotBlank()) Pal.textPrimary else Pal.textPrimary.copy(alpha = 0.5f),
								fontWeight = FontWeight.Bold
							)
						}
					}
				}
			}
		}
	}
}
