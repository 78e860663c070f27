/*
 * Builds the personal list menu by walking personalListOptions in order and emitting one clickable
 * entry per option through W.w_2.b, each showing its label. Each click object comes from
 * composer.T() and is replaced by a new OptionSelectAction only when something changed or the slot
 * holds e0.l_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

/** Items of the personal list dropdown menu, one per list, each selecting it on click. */
internal class PersonalListDropdownMenuContent(
    val personalListOptions: ArrayList<n9.j<String, String>>,
    val titleDelegate: e0.c0_2<String>,
    val personalListExpandedDelegate: e0.c0_2<Boolean>,
    val sourceIdDelegate: e0.c0_2<String>
) : B9.f_2<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            for (option in personalListOptions) {
                val label = option.i
                val value = option.v
                composer.h0(-488684567)
                // Uses or rather than || so composer.g runs for both value and label on every
                // iteration, even when the first call already returned true.
                val inputsChanged = composer.g(value) or composer.g(label)
                var selectAction = composer.T()
                if (inputsChanged || selectAction === e0.l_2.a) {
                    // Passes titleDelegate, personalListExpandedDelegate, sourceIdDelegate in that
                    // order. The Trakt and WeTrakr menus pass the source id delegate first
                    // instead.
                    selectAction = OptionSelectAction(value, label, titleDelegate, personalListExpandedDelegate, sourceIdDelegate, 4)
                    composer.r0(selectAction)
                }
                // The cast to B9.a_2 throws ClassCastException if the slot holds any other type.
                val onClick = selectAction as B9.a_2<*>
                composer.r(false)
                W.w_2.b(onClick, null, false, null,
                        m0.j.d(-974527840, PersonalListDropdownItemContent(label), composer), composer, 196608,
                        30)
            }
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
