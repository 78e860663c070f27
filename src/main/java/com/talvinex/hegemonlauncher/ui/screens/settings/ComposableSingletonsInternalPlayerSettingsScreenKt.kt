/*
 * Gathers six values under one object; each field copies the content of its numbered holder once,
 * when this object first initializes, so later reads return that same value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

object ComposableSingletonsInternalPlayerSettingsScreenKt {
    @JvmStatic
    val lambda1 = ComposableSingletonsInternalPlayerSettingsScreenKt1.content

    @JvmStatic
    val lambda2 = ComposableSingletonsInternalPlayerSettingsScreenKt2.content

    @JvmStatic
    val lambda3 = ComposableSingletonsInternalPlayerSettingsScreenKt3.content

    @JvmStatic
    val lambda4 = ComposableSingletonsInternalPlayerSettingsScreenKt4.content

    @JvmStatic
    val lambda5 = ComposableSingletonsInternalPlayerSettingsScreenKt5.content

    @JvmStatic
    val lambda6 = ComposableSingletonsInternalPlayerSettingsScreenKt6.content
}
