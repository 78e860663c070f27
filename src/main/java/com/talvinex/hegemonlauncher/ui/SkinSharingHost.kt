package com.talvinex.hegemonlauncher.ui

/**
 * What the skin sharing screens need from the activity: the system document picker (import) and
 * document creator (export). MainActivity implements it with its activity-result launchers.
 */
interface SkinSharingHost {
    /**
     * Opens the document picker. [onPicked] gets the chosen file's text, or null when nothing was
     * picked or it could not be read. False when no picker could be shown.
     */
    fun pickSkin(onPicked: (String?) -> Unit): Boolean

    /**
     * Asks where to save [json] as [fileName]. [onResult] tells whether the file was written.
     * False when no document creator could be shown.
     */
    fun exportSkin(fileName: String, json: String, onResult: (Boolean) -> Unit): Boolean
}
