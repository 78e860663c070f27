package com.talvinex.hegemonlauncher.ui.welcome

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/** The wizard's preview mode: a cinematic preview (false) needs the TMDB rows seeded. */
internal fun ContentRowViewModel.setPreviewSimpleMode(simple: Boolean?) {
    if (simple == false) WelcomeSeeder.seedWelcomeRows(this)
}
