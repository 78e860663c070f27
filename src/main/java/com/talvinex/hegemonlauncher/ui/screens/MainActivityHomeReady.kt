/*
 * Tells the activity that the home screen is ready; a null activity is ignored.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.MainActivity

private fun markMainActivityHomeReady(activity: MainActivity?) {
    activity?.markHomeReady()
}
