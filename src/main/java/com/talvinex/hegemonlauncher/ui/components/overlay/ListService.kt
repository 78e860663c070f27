package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.annotation.DrawableRes
import com.talvinex.hegemonlauncher.R

/** The service a list destination belongs to, with the logo shown beside its rows. */
enum class ListService(@DrawableRes val iconRes: Int) {
    HEGEMON(R.drawable.logo_hegemon),
    TRAKT(R.drawable.ic_trakt),
    WETRAKR(R.drawable.logo_wetrakr),
    SIMKL(R.drawable.logo_simkl),
}
