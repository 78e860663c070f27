/*
 * Holds twelve composable lambdas for the Trakt integration settings as singletons, each created
 * once when the object is first accessed and then reused. Each property wraps one WeTrakrLambda
 * block with composableLambdaInstance. The property numbers do not follow the block numbers:
 * lambda2 wraps WeTrakrLambda5 and lambda10 wraps WeTrakrLambda2, so look up a block by the
 * argument, not by the property name.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** Lambdas singleton pour WeTrakrIntegrationSettings.kt. */
object ComposableSingletonsWeTrakrIntegrationSettings {
    /**
     * The first argument is the key the Compose runtime uses for this lambda, and the second is
     * its tracked flag, which is false for every entry.
     */
    val lambda1: ComposableLambda = composableLambdaInstance(-1936485161, false, WeTrakrLambda1)
    val lambda2: ComposableLambda = composableLambdaInstance(1274936156, false, WeTrakrLambda5)
    val lambda3: ComposableLambda = composableLambdaInstance(-858732741, false, WeTrakrLambda6)
    val lambda4: ComposableLambda = composableLambdaInstance(-2112826341, false, WeTrakrLambda7)
    val lambda5: ComposableLambda = composableLambdaInstance(864008793, false, WeTrakrLambda8)
    val lambda6: ComposableLambda = composableLambdaInstance(-454123369, false, WeTrakrLambda9)
    val lambda7: ComposableLambda = composableLambdaInstance(-1772255531, false, WeTrakrLambda10)
    val lambda8: ComposableLambda = composableLambdaInstance(44268026, false, WeTrakrLambda11)
    val lambda9: ComposableLambda = composableLambdaInstance(965796325, false, WeTrakrLambda12)
    val lambda10: ComposableLambda = composableLambdaInstance(1430462332, false, WeTrakrLambda2)
    val lambda11: ComposableLambda = composableLambdaInstance(852784125, false, WeTrakrLambda3)
    val lambda12: ComposableLambda = composableLambdaInstance(1093516337, false, WeTrakrLambda4)
}
