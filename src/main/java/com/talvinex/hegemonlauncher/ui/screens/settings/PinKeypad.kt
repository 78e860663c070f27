package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * Index 0 is the "A" key in the top-left corner.
 */
@JvmField
val PIN_KEYPAD_INITIAL_INDEX = 0

/**
 * 31 letters and digits, without I, L, O, 0 and 1, then backspace at index 31 and OK at index 32,
 * 33 keys in all.
 */
private val KEYS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789".map { it.toString() } + listOf("⌫", "OK")

/**
 * Key-press dispatcher for [pinKeypad].
 *
 * The `⌫` branch strips one trailing character and invokes [onPinChange].
 * The `OK` branch normalises [pin] via [PairingPin.normalize] and invokes
 * [onSubmit] only when the result is non-null; otherwise neither callback
 * fires. All other keys append their character to [pin] (up to a max of
 * 8 chars) via [onPinChange].
 */
fun handleKeyPress(
    keyIndex: Int,
    onPinChange: (String) -> Unit,
    pin: String,
    onSubmit: (String) -> Unit,
) {
    // keyIndex must be in 0..32. Any other value throws IndexOutOfBoundsException.
    val key = KEYS[keyIndex]
    when (key) {
        "⌫" -> onPinChange(pin.dropLast(1))
        "OK" -> PairingPin.normalize(pin)?.let(onSubmit)
        else -> if (pin.length < 8) onPinChange(pin + KEYS[keyIndex])
    }
}

/**
 * Masked PIN display followed by the key grid, [KEY_COLUMNS] keys per row.
 * Keys get the focus IDs `<keyboardFocusId>_key_<index>`; LEFT from the first
 * column goes to [leftTarget], DOWN from the bottom row goes to [cancelId].
 *
 * @param keyboardFocusId prefix of the keys' focus IDs.
 * @param ownFocusId focus parent ID of every key.
 * @param leftTarget focus ID LEFT leads to from the first column.
 * @param cancelId focus ID of the Cancel button (DOWN from bottom row).
 * @param onPinChange called when the pin string changes.
 * @param onSubmit called with the normalized pin when OK is pressed.
 */
@Composable
fun pinKeypad(
    pin: String,
    keyboardFocusId: String,
    ownFocusId: String,
    leftTarget: String,
    cancelId: String,
    onPinChange: (String) -> Unit,
    onSubmit: (String) -> Unit,
) {
    // Unfilled positions show as dots up to the full PIN length.
    val dots = pin.padEnd(8, '·')
    Text(
        text = PairingPin.formatPin(dots),
        color = Pal.text,
        fontSize = 44.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
    Spacer(Modifier.height(16.dp))
    // Ceiling division gives the row count: (33 + 8) / 9 = 4 rows. rowStart is the row index, not
    // a key index.
    for (rowStart in 0 until (KEYS.size + KEY_COLUMNS - 1) / KEY_COLUMNS) {
        Row(
            modifier = Modifier.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (col in 0 until KEY_COLUMNS) {
                val i = rowStart * KEY_COLUMNS + col
                // The last row holds only six keys, 27 to 32.
                if (i >= KEYS.size) break
                val keyDirections = LinkedHashMap<NavigationDirection, String>()
                keyDirections[NavigationDirection.LEFT] = if (col > 0) "${keyboardFocusId}_key_${i - 1}" else leftTarget
                // The last column and the last key (OK) get no RIGHT entry.
                if (col < KEY_COLUMNS - 1 && i + 1 < KEYS.size) keyDirections[NavigationDirection.RIGHT] = "${keyboardFocusId}_key_${i + 1}"
                // Index i - 9 always exists here, so every key below the top row gets UP. The top
                // row has none.
                if (rowStart > 0) keyDirections[NavigationDirection.UP] = "${keyboardFocusId}_key_${i - KEY_COLUMNS}"
                // Keys 24 to 26 sit in the third row, yet 24 + 9 = 33 is past the last key, so
                // DOWN from them also goes to cancelId.
                keyDirections[NavigationDirection.DOWN] = if (i + KEY_COLUMNS < KEYS.size) "${keyboardFocusId}_key_${i + KEY_COLUMNS}" else cancelId
                pinKey(
                    focusId = "${keyboardFocusId}_key_$i",
                    ownFocusId = ownFocusId,
                    directions = keyDirections,
                    label = KEYS[i],
                    onClick = { handleKeyPress(i, onPinChange, pin, onSubmit) },
                )
            }
        }
    }
}

@Composable
fun pinKey(
    focusId: String,
    ownFocusId: String,
    directions: LinkedHashMap<NavigationDirection, String>,
    label: String,
    onClick: () -> Unit,
) {
    // D-pad activation through tvFocusable and pointer clicks both run the same onClick.
    Box(
        modifier = Modifier
            .size(52.dp)
            .tvFocusable(
                focusId = focusId,
                areaId = ownFocusId,
                navigationRules = directions,
                autoActivate = false,
                onActivate = onClick,
            )
            .background(Pal.surfaceVariant, Shp.small)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = Pal.text,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * The grid and every focus link are computed from this. With 33 keys, 9 columns give rows of 9, 9,
 * 9 and 6.
 */
private const val KEY_COLUMNS = 9
