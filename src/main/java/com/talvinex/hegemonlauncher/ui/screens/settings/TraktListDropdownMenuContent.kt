/*
 * Builds the Trakt list menu by walking traktListOptions in order and emitting one clickable entry
 * per option through W.w_2.b. Each entry shows a TraktListDropdownItemContent that highlights the
 * current source. An empty list emits nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

/** Items of the Trakt list dropdown menu, one per option, each selecting it on click. */
internal class TraktListDropdownMenuContent(
    val traktListOptions: List<n9.j<String, String>>,
    val sourceIdDelegate: e0.c0_2<String>,
    val titleDelegate: e0.c0_2<String>,
    val traktListExpandedDelegate: e0.c0_2<Boolean>
) : B9.f_2<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            for (option in traktListOptions) {
                val label = option.i
                val value = option.v
                composer.h0(-488842397)
                // Uses non-short-circuit or, so composer.g is called for both value and label on
                // every iteration.
                val inputsChanged = composer.g(value) or composer.g(label)
                var selectAction = composer.T()
                // A new OptionSelectAction is built and handed to composer.r0 only when an input
                // changed or composer.T() returned e0.l_2.a. Otherwise the earlier object is used.
                if (inputsChanged || selectAction === e0.l_2.a) {
                    selectAction = OptionSelectAction(value, label, sourceIdDelegate, titleDelegate, traktListExpandedDelegate, 3)
                    composer.r0(selectAction)
                }
                // The cast to B9.a_2 throws ClassCastException if the slot holds any other type.
                val onClick = selectAction as B9.a_2<*>
                composer.r(false)
                W.w_2.b(onClick, null, false, null,
                        m0.j.d(1674519813, TraktListDropdownItemContent(label, value, sourceIdDelegate), composer), composer,
                        196608, 30)
            }
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
