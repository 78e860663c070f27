/*
 * Runs one of three behaviours as a Function1, picked by kind, which is fixed by the secondary
 * constructor used. Kind 0 takes a focus-change Boolean, sets index on arg4, and asks the
 * AppsViewModel to move the selected app onto the app at index. Kind 1 registers a TVFocusArea
 * with a TVFocusManager and returns a TVFocusAreaOnDispose1. Kind 2 gives the g_2 in p1 the item
 * count, key provider and item provider built from the lists. The four arg slots are typed Any and
 * cast back inside invoke, so p1 must match the constructor's kind.
 */
package com.talvinex.hegemonlauncher.ui.focus

import F.g_2
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import com.talvinex.hegemonlauncher.ui.screens.discover.GenreDropdownItemsIndexed3
import com.talvinex.hegemonlauncher.ui.screens.discover.GenreDropdownItemsIndexed4
import e0.H_2
import e0.c0_2
import e0.k1_2
import m0.e_2

/**
 * The private constructor means only the three secondary constructors can create instances, and
 * each of them fixes kind to 0, 1 or 2.
 */
class FocusActionCallback private constructor(
    private val kind: Int,
    private val index: Int,
    private val arg1: Any,
    private val arg2: Any,
    private val arg3: Any,
    private val arg4: Any
) : Function1<Any?, Any?> {

    constructor(
        i: Int,
        a: k1_2<*>,
        b: k1_2<*>,
        viewModel: AppsViewModel,
        c: c0_2<*>
    ) : this(0, i, arg1 = a, arg2 = b, arg3 = viewModel, arg4 = c)

    constructor(
        focusId: String,
        areaId: String,
        priority: String,
        i: Int,
        manager: TVFocusManager
    ) : this(1, i, arg1 = focusId, arg2 = areaId, arg3 = priority, arg4 = manager)

    constructor(
        focusIds: List<*>,
        content: List<*>,
        label: String,
        onAction: Function1<*, *>,
        i: Int
    ) : this(2, i, arg1 = focusIds, arg2 = content, arg3 = label, arg4 = onAction)

    override fun invoke(p1: Any?): Any =
        when (kind) {
            0 -> {
                val isFocused = p1 as Boolean
                if (isFocused) {
                    val mutableState = arg4 as c0_2<Int>
                    // Set on every gain of focus, even when no move follows.
                    mutableState.value = index
                    val state = arg1 as k1_2<String?>
                    val state2 = arg2 as k1_2<List<AppInfo>>
                    val state3 = arg3 as AppsViewModel
                    val selectedApp = state.value
                    // getOrNull yields null for an index outside the list, for example index 5 in
                    // a 3-item list, and that skips the move.
                    val dropTargetApp = state2.value.getOrNull(index)?.packageName
                    // Dropping an app onto itself does nothing, and so does focusing with no app
                    // selected.
                    if (selectedApp != null && dropTargetApp != null && dropTargetApp != selectedApp) {
                        state3.moveApp(selectedApp, dropTargetApp)
                        Unit
                    } else {
                        Unit
                    }
                } else {
                    Unit
                }
            }
            1 -> {
                // The cast only checks p1's type; scope isn't read after it.
                val scope = p1 as H_2
                val focusId = arg1 as String
                val areaId = arg2 as String
                val priority = arg3 as String
                val area = TVFocusArea(focusId, areaId, null, null, null, null, priority, index)
                val manager = arg4 as TVFocusManager
                manager.registerArea(area)
                // Holds the same manager and focusId pair that was just used for registration.
                TVFocusAreaOnDispose1(manager, focusId)
            }
            else -> {
                val gridScope = p1 as g_2
                val items = arg1 as List<*>
                val itemCount = items.size

                val keyProvider = GenreDropdownItemsIndexed3(items)
                // items is passed twice, once in the first slot and once before index.
                val itemProvider = e_2(
                    GenreDropdownItemsIndexed4(
                        items,
                        arg2 as List<*>,
                        arg3 as String,
                        arg4 as Function1<Any?, Any?>,
                        items,
                        index
                    ),
                    true,
                    -1942245546
                )
                gridScope.p(itemCount, null, keyProvider, itemProvider)
                Unit
            }
        }
}
