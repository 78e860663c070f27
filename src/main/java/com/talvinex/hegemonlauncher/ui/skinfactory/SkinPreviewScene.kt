/*
 * Chooses which page the preview draws and centers it in a box that fills the given space.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin

/** 预览用场景内容：按 [PreviewScene] 绘制对应页面。 */
@Composable
fun SkinPreviewScene(scene: PreviewScene, skin: ResolvedSkin, highlight: SkinKey?) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Of these branches, only HOME passes the resolved skin on; the settings and notifications
        // pages receive just the highlight key.
        when (scene) {
            PreviewScene.HOME -> drawSkinPanels(skin, highlight)
            PreviewScene.SETTINGS -> drawSettingsPage(highlight)
            PreviewScene.NOTIFICATIONS -> drawFactoryDialog(highlight)
        }
    }
}
