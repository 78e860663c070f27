/*
 * Draws the profile management overlay as a state machine: the Step held in a shared MutableState
 * picks which screen is shown, and each callback writes the next Step. Profile changes go through
 * ProfileRegistry and kids row and app changes through KidsCurationStore. After each write, the
 * matching state (running profile, profile list or curation) is refreshed from the store's return
 * value or re-read from the registry, so Compose redraws. A kids profile is created through Type,
 * Name, AvatarNew, PinCreate and PinConfirm. Leaving a kids profile goes through PinLeave, which
 * counts wrong entries and can lead to the Forgot reset step, with feedback text carried between
 * PIN screens in the shared message state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.ActivityManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.kids.KidsCuration
import com.talvinex.hegemonlauncher.kids.KidsCurationStore
import com.talvinex.hegemonlauncher.profile.ProfileInfo
import com.talvinex.hegemonlauncher.profile.ProfileRegistry
import com.talvinex.hegemonlauncher.profile.ProfileType
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import java.security.SecureRandom

/**
 * Holds no state of its own: every piece of UI state is a MutableState owned by the caller, so
 * changes made here survive recomposition and are seen by whoever created the overlay. The caller
 * must keep step, running, profiles and curation consistent with the registry and store before
 * showing it.
 */
internal class ProfilesOverlayContent(
    private val registry: ProfileRegistry,
    private val context: Context,
    private val kidsStore: KidsCurationStore,
    private val step: MutableState<Step>,
    private val running: MutableState<ProfileInfo>,
    private val profiles: MutableState<List<ProfileInfo>>,
    private val curation: MutableState<KidsCuration>,
    private val onDismiss: () -> Unit,
    private val hasKidsProfile: Boolean,
    private val seedTitles: List<String>,
    // Feedback texts for a PIN mismatch, a wrong PIN and an active lockout, resolved by the caller.
    private val pinMismatch: String,
    private val pinWrong: String,
    private val pinLocked: String,
    private val message: MutableState<String>,
    private val failedInRow: MutableState<Int>,
) {
    /**
     * Calling the instance like a function renders the current step; it must be invoked from a
     * composable context.
     */
    @Composable
    operator fun invoke() {
        // Dims everything behind the overlay and swallows its clicks.
        Box(
            Modifier
                .fillMaxSize()
                .background(Pal.scrim.copy(alpha = 0.85f))
                .clickable {}
        ) {
            // Copying the step into a local val lets the when branches smart-cast it and read
            // fields such as kids, rowId or pin; step.value itself is a mutable property and could
            // not be smart-cast.
            val activeStep = step.value
            when (activeStep) {
                // Name entry steps fill the overlay; every other step sits in the glass dialog panel.
                is Step.Name -> {
                    // The kids flag chosen on the Type step is carried forward so the avatar step
                    // knows whether a PIN is still needed.
                    val kids = activeStep.kids
                    val nameHint = stringResource(R.string.profiles_name_title)
                    // A new profile starts with an empty name. Confirming moves on to avatar
                    // selection without touching the registry, so backing out creates nothing.
                    OptionCardStep(
                        editorTitle = nameHint,
                        editorValue = "",
                        onBack = { step.value = Step.Type },
                        onNameChange = { name -> step.value = Step.AvatarNew(name, kids) },
                    )
                }
                is Step.EditName -> {
                    val nameHint = stringResource(R.string.profiles_name_title)
                    // Prefilled with the running profile's name, with an empty string when it has
                    // none.
                    OptionCardStep(
                        editorTitle = nameHint,
                        editorValue = running.value.name.orEmpty(),
                        onBack = { step.value = Step.Edit },
                        onNameChange = { name ->
                            val updated = running.value.copy(name = name)
                            registry.update(context, updated)
                            running.value = updated
                            profiles.value = registry.all(context)
                            step.value = Step.Edit
                        },
                    )
                }
                // A null row id means a new row is being added.
                is Step.KidsRowName -> {
                    val rowId = activeStep.rowId
                    val nameHint = stringResource(R.string.kids_row_name)
                    // When renaming, the field starts with the row's current title, or empty if
                    // the id no longer matches a row; when adding, it starts empty.
                    OptionCardStep(
                        editorTitle = nameHint,
                        editorValue = rowId?.let { curation.value.findRow(it) }?.title ?: "",
                        onBack = {
                            step.value = if (rowId != null) Step.KidsRowActions(rowId) else Step.KidsRows
                        },
                        onNameChange = { title ->
                            curation.value =
                                if (rowId != null) kidsStore.renameRow(rowId, title) else kidsStore.addRow(title)
                            step.value = Step.KidsRows
                        },
                    )
                }
                else -> {
                    // Fixed 520 dp wide and centred, with the dialog skin, panel background and
                    // border applied through glassPanel.
                    Box(
                        Modifier
                            .align(Alignment.Center)
                            .width(520.dp)
                            .glassPanel(
                                Shp.dialog,
                                Modifier
                                    .background(Pal.panel, Shp.panel)
                                    .border(Bw.panel, Pal.border, Shp.panel),
                                null,
                                SkinElement.DIALOG,
                            )
                            .padding(32.dp)
                    ) {
                        // The three name-entry steps are already handled by the outer when, so
                        // their branch here is empty and only keeps the when exhaustive.
                        when (activeStep) {
                            is Step.Home -> ProfileList(
                                profiles.value,
                                running.value,
                                { profile: ProfileInfo ->
                                    // Leaving a kids profile asks for the PIN first.
                                    if (running.value.type == ProfileType.KIDS) {
                                        // Clearing the message and the wrong-entry counter gives
                                        // each exit attempt a fresh pad with no stale error and no
                                        // reset option.
                                        message.value = ""
                                        failedInRow.value = 0
                                        // Only the target's id is stored; the profile is re-read
                                        // from the registry once the PIN is accepted.
                                        step.value = Step.PinLeave(profile.id)
                                    } else {
                                        // From a non-kids profile the switch happens at once and
                                        // the overlay stays on Home.
                                        registry.switchTo(context, profile)
                                        running.value = profile
                                    }
                                },
                                { step.value = Step.Type },
                                { profile: ProfileInfo -> step.value = Step.ConfirmDelete(profile.id) },
                                onDismiss,
                                hasKidsProfile,
                                { step.value = Step.KidsMenu },
                                { step.value = Step.Edit },
                            )
                            is Step.Name, is Step.KidsRowName, is Step.EditName -> {}
                            is Step.Edit -> EditStep(
                                running.value,
                                running.value.type != ProfileType.KIDS,
                                { step.value = Step.EditName },
                                { step.value = Step.Home },
                                { step.value = Step.EditAvatar },
                            )
                            is Step.EditAvatar -> AvatarGridStep(
                                selected = running.value.avatar,
                                onPick = { avatar ->
                                    val updated = running.value.copy(avatar = avatar)
                                    registry.update(context, updated)
                                    running.value = updated
                                    profiles.value = registry.all(context)
                                    step.value = Step.Edit
                                },
                            )
                            is Step.AvatarNew -> AvatarGridStep(
                                selected = null,
                                onPick = { avatar ->
                                    if (activeStep.kids) {
                                        // For a kids profile nothing is created yet; the name and
                                        // avatar ride along in the PIN steps and the profile is
                                        // only created once the PIN is confirmed.
                                        message.value = ""
                                        step.value = Step.PinCreate(activeStep.name, avatar)
                                    } else {
                                        // A normal profile gets a null PIN.
                                        registry.create(
                                            context, activeStep.name, avatar, ProfileType.NORMAL, null,
                                        )
                                        profiles.value = registry.all(context)
                                        // The running profile is read back from the registry
                                        // rather than assumed, so it matches whatever create()
                                        // left as current.
                                        running.value = registry.current(context)
                                        step.value = Step.Home
                                    }
                                },
                            )
                            is Step.KidsMenu -> {
                                val title = stringResource(R.string.kids_manage)
                                // Keys are compared as strings: "rows" opens the row list and any
                                // other key opens the allowed-apps list.
                                ChoiceStep(
                                    title = title,
                                    options = listOf(
                                        Triple("rows", stringResource(R.string.kids_rows), Icons.Filled.Movie),
                                        Triple("apps", stringResource(R.string.kids_allowed_apps), Icons.Filled.Apps),
                                    ),
                                    onPick = { key ->
                                        step.value = if (key == "rows") Step.KidsRows else Step.KidsApps
                                    },
                                    onBack = { step.value = Step.Home },
                                )
                            }
                            is Step.KidsRows -> {
                                val rowsTitle = stringResource(R.string.kids_rows)
                                // Each row's id is its key, and its label shows the title followed
                                // by the item count, e.g. a row titled Cartoons with 4 items reads
                                // "Cartoons  (4)".
                                val rowOptions = curation.value.rows.map { row ->
                                    Triple(row.id, "${row.title}  (${row.items.size})", Icons.Filled.Movie)
                                }
                                val addRow = stringResource(R.string.kids_add_row)
                                // The empty key stands for the add-row entry.
                                ChoiceStep(
                                    title = rowsTitle,
                                    options = rowOptions + Triple("", addRow, Icons.Filled.Add),
                                    onPick = { key ->
                                        step.value =
                                            if (key.isEmpty()) Step.KidsRowName(null) else Step.KidsRowActions(key)
                                    },
                                    onBack = { step.value = Step.KidsMenu },
                                )
                            }
                            is Step.KidsRowActions -> {
                                // Falls back to an empty title when the id no longer matches a
                                // row.
                                val title = curation.value.findRow(activeStep.rowId)?.title ?: ""
                                val moveUp = stringResource(R.string.kids_move_up)
                                val up = Triple("up", moveUp, Icons.Filled.ArrowUpward)
                                val moveDown = stringResource(R.string.kids_move_down)
                                ChoiceStep(
                                    title = title,
                                    options = listOf(
                                        up,
                                        Triple("down", moveDown, Icons.Filled.ArrowDownward),
                                        Triple("rename", stringResource(R.string.kids_rename_row), Icons.Filled.Edit),
                                        Triple("delete", stringResource(R.string.kids_delete_row), Icons.Filled.Delete),
                                    ),
                                    onPick = { key ->
                                        when (key) {
                                            "up" -> {
                                                // Moves go through the store by an offset of -1 or
                                                // +1, and the screen stays on these actions, so a
                                                // row can be moved several steps in a row.
                                                curation.value = kidsStore.moveRow(activeStep.rowId, -1)
                                            }
                                            "down" -> {
                                                curation.value = kidsStore.moveRow(activeStep.rowId, 1)
                                            }
                                            "rename" -> {
                                                // Renaming reuses the name editor with this row's
                                                // id, so its back action returns here.
                                                step.value = Step.KidsRowName(activeStep.rowId)
                                            }
                                            "delete" -> {
                                                // After deletion the row no longer exists, so the
                                                // screen goes back to the row list instead of
                                                // staying on its actions.
                                                curation.value = kidsStore.deleteRow(activeStep.rowId)
                                                step.value = Step.KidsRows
                                            }
                                        }
                                    },
                                    onBack = { step.value = Step.KidsRows },
                                )
                            }
                            is Step.KidsApps -> AppsStep(
                                curation = curation.value,
                                onToggle = { packageName: String ->
                                    curation.value = kidsStore.toggleApp(packageName)
                                },
                            )
                            is Step.Type -> {
                                val title = stringResource(R.string.profiles_add)
                                val standard = stringResource(R.string.profiles_type_standard)
                                // The kids option joins its name and description with an em dash,
                                // e.g. "Kids — description".
                                val kids = stringResource(R.string.profiles_type_kids) + " \u2014 " +
                                    stringResource(R.string.profiles_type_kids_desc)
                                ChoiceStep(
                                    title = title,
                                    options = listOf(
                                        Triple("standard", standard, Icons.Filled.Person),
                                        Triple("kids", kids, Icons.Filled.ChildCare),
                                    ),
                                    onPick = { key -> step.value = Step.Name(key == "kids") },
                                    onBack = { step.value = Step.Home },
                                )
                            }
                            is Step.PinCreate -> PinPad(
                                stringResource(R.string.profiles_pin_create),
                                message.value,
                                onDone = { pin ->
                                    message.value = ""
                                    step.value = Step.PinConfirm(activeStep.name, activeStep.avatar, pin)
                                },
                                onBack = { step.value = Step.Home },
                            )
                            is Step.PinConfirm -> PinPad(
                                stringResource(R.string.profiles_pin_confirm),
                                message.value,
                                onDone = { pin ->
                                    if (pin != activeStep.pin) {
                                        // The mismatch text is left in message on purpose, so the
                                        // PIN-create pad it returns to shows it; the name and
                                        // avatar are kept, so only the PIN is entered again.
                                        message.value = pinMismatch
                                        step.value = Step.PinCreate(activeStep.name, activeStep.avatar)
                                    } else {
                                        // Only a matching pair reaches this call, which creates
                                        // the kids profile with that PIN.
                                        registry.create(
                                            context, activeStep.name, activeStep.avatar, ProfileType.KIDS, pin,
                                        )
                                        // Creating the kids profile also seeds the curation with
                                        // the caller's seed titles, replacing the curation state.
                                        curation.value = kidsStore.seed(seedTitles)
                                        profiles.value = registry.all(context)
                                        // The running profile and the list are re-read after
                                        // creation, and the message is cleared before returning to
                                        // Home.
                                        running.value = registry.current(context)
                                        message.value = ""
                                        step.value = Step.Home
                                    }
                                },
                                onBack = { step.value = Step.Home },
                            )
                            // After three wrong entries in a row the pad offers a PIN reset.
                            is Step.PinLeave -> PinPad(
                                label = stringResource(R.string.profiles_pin_leave),
                                message = message.value,
                                onDone = { pin ->
                                    when {
                                        // The lockout check comes first, so no PIN is checked and
                                        // no failure is counted while the registry reports a lock.
                                        registry.isLocked(context) -> {
                                            message.value = pinLocked
                                        }
                                        // On a correct PIN the counter goes back to zero and the
                                        // message is cleared before switching.
                                        registry.checkPin(context, pin) -> {
                                            failedInRow.value = 0
                                            message.value = ""
                                            // The target profile is looked up by the id stored in
                                            // the step.
                                            registry.switchTo(context, registry.readProfile(activeStep.targetId))
                                            running.value = registry.readProfile(activeStep.targetId)
                                            step.value = Step.Home
                                        }
                                        else -> {
                                            // Each wrong PIN adds one to the counter; e.g. after
                                            // the third wrong entry it reads 3, and the next
                                            // recomposition shows the reset option.
                                            failedInRow.value = failedInRow.value + 1
                                            message.value = pinWrong
                                        }
                                    }
                                },
                                onBack = { step.value = Step.Home },
                                forgotLabel = if (failedInRow.value >= 3) {
                                    stringResource(R.string.profiles_pin_forgot)
                                } else null,
                                onForgot = {
                                    step.value = Step.Forgot("%06d".format(SecureRandom().nextInt(1_000_000)))
                                },
                            )
                            is Step.Forgot -> {
                                // The code is formatted into the reset text, so the user must read
                                // it off the screen and type it back.
                                val resetBody = stringResource(R.string.profiles_reset_body, activeStep.code)
                                PinPad(
                                    label = resetBody,
                                    message = message.value,
                                    onDone = { entered ->
                                        // The shown code confirms the reset, which wipes all app data (the PIN with it);
                                        // a wrong one is refused and replaced by a fresh six-digit code.
                                        if (entered == activeStep.code) {
                                            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
                                            // The message is cleared and the step set back to Home
                                            // after the clear call.
                                            message.value = ""
                                            step.value = Step.Home
                                        } else {
                                            // The wrong-PIN text is reused as feedback for a wrong
                                            // reset code.
                                            message.value = pinWrong
                                            // The replacement code is always six digits with no
                                            // leading zero, between 100000 and 999999.
                                            step.value = Step.Forgot((100000 + SecureRandom().nextInt(900000)).toString())
                                        }
                                    },
                                    onBack = { step.value = Step.Home },
                                    digits = 6,
                                )
                            }
                            is Step.ConfirmDelete -> ChoiceStep(
                                title = stringResource(R.string.profiles_delete_confirm),
                                options = listOf(
                                    Triple("yes", stringResource(R.string.profiles_delete), Icons.Filled.Delete),
                                    Triple("no", stringResource(R.string.cancel), Icons.Filled.Close),
                                ),
                                onPick = { key ->
                                    if (key == "yes") {
                                        // The registry deletes by id, then the list and the
                                        // running profile are re-read, so running matches whatever
                                        // profile the registry now reports as current.
                                        registry.delete(context, activeStep.id)
                                        profiles.value = registry.all(context)
                                        running.value = registry.current(context)
                                    }
                                    step.value = Step.Home
                                },
                                onBack = { step.value = Step.Home },
                            )
                        }
                    }
                }
            }
        }
    }
}
