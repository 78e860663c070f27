package com.talvinex.hegemonlauncher.data

/** Stored UI mode preference: force TV, force touch, or follow the device. */
enum class UiModePref { TV, TOUCH, AUTO }
