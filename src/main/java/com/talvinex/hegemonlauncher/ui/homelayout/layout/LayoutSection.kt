package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.skin.schema.Param

/** One designer section: its id, then the parameters that belong to it. */
class LayoutSection(val id: String, val params: List<Param<*>>)
