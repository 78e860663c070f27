/*
 * Builds the WeTrakr list menu. An empty weTrakrOptions produces a single placeholder entry;
 * otherwise it produces one clickable entry per option, in list order. The placeholder and each
 * option get click objects from composer.T(), and both branches sit inside an outer h0/r(false)
 * pair.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

/**
 * Items of the WeTrakr list dropdown menu. Shows a placeholder item when there are
 * no options, then one item per option that selects it on click.
 */
internal class WeTrakrDropdownMenuContent(
    val weTrakrOptions: List<n9.j<String, String>>,
    val sourceIdDelegate: e0.c0_2<String>,
    val titleDelegate: e0.c0_2<String>,
    val weTrakrListExpandedDelegate: e0.c0_2<Boolean>
) : B9.f_2<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            // This group, opened with h0(1073689946), wraps only the empty-list check. It is
            // closed by the r(false) after the if block.
            composer.h0(1073689946)
            val empty = weTrakrOptions.isEmpty()
            val emptySlot = e0.l_2.a
            if (empty) {
                composer.h0(1073692917)
                var placeholderClick = composer.T()
                // The placeholder's click object, ga.p_2(14), is built only when the slot holds
                // emptySlot. Unlike the option actions, no input check forces a rebuild.
                if (placeholderClick === emptySlot) {
                    placeholderClick = ga.p_2(14)
                    composer.r0(placeholderClick)
                }
                val onClick = placeholderClick as B9.a_2<*>
                // Closes the inner h0(1073692917) before the placeholder entry is emitted.
                composer.r(false)
                W.w_2.b(onClick, null, false, null, `ComposableSingletons$HomeScreenSettingsKt`.d(), composer, 196614, 30)
            }
            composer.r(false)
            // With an empty list this loop does nothing, so the placeholder is the only entry.
            // With a non-empty list no placeholder appears.
            for (option in weTrakrOptions) {
                val label = option.i
                val value = option.v
                composer.h0(-489016068)
                // Uses or rather than || so composer.g is called for both value and label every
                // time.
                val inputsChanged = composer.g(value) or composer.g(label)
                var selectAction = composer.T()
                // Rebuilds the OptionSelectAction when value or label changed or the slot held
                // emptySlot, and stores it through composer.r0.
                if (inputsChanged || selectAction === emptySlot) {
                    selectAction = OptionSelectAction(value, label, sourceIdDelegate, titleDelegate, weTrakrListExpandedDelegate, 2)
                    composer.r0(selectAction)
                }
                // The cast to B9.a_2 throws ClassCastException if the slot holds any other type.
                val onClick = selectAction as B9.a_2<*>
                composer.r(false)
                W.w_2.b(onClick, null, false, null,
                        m0.j.d(466714838, WeTrakrDropdownItemContent(label, value, sourceIdDelegate), composer), composer,
                        196608, 30)
            }
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
