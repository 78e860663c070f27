package launcher.callback

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.screensaver.ui.getPickTitle
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.launchLeanbackApp

/**
 * Callback that runs one of several actions, picked by [kind], for the given context.
 *
 * @property context context the actions run with
 */
class ActionHandler(
    private val context: Context,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Selects the kind 2 action whatever the code holds.
     */
    constructor(context: Context, code: String) : this(context, 2)

    /**
     * The type of arg depends on kind; an arg of the wrong type, or null, throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val bundle = arg as Bundle
                // A nav controller with the Compose and dialog navigators, restored from the bundle.
                val navController = NavHostController(context).apply {
                    navigatorProvider.addNavigator(ComposeNavigator())
                    navigatorProvider.addNavigator(DialogNavigator())
                }
                navController.restoreState(bundle)
                return navController
            }
            1 -> {
                return getPickTitle(context, arg as String)
            }
            2 -> {
                val intValue = arg as Int
                (context as? MainActivity)?.openPersonDetail(intValue)
                return Unit
            }
            else -> {
                launchLeanbackApp(context, arg as AppInfo)
                return Unit
            }
        }
    }
}
