/*
 * Identifies a DLNA device by udn, with its address and control path.
 */
package com.talvinex.hegemonlauncher.fileshare.dlna

data class DlnaDevice(val udn: String, val name: String, val host: String, val port: Int, val controlPath: String)
