package com.talvinex.hegemonlauncher.iconstyle

/**
 * One of three results. Pending and NoLogo are shared singletons. Found carries the IconLayers.
 */
sealed class MlRefine {
    class Found(val layers: IconLayers) : MlRefine()
    data object NoLogo : MlRefine()
    data object Pending : MlRefine()
}
