/*
 * Models the settings sub-screens as a closed set of states, so a `when` over them can be
 * exhaustive; objects carry no data, while classes carry a server type, an id, Plex server data or
 * another screen.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource

/** The settings screen's sub-screens. */
sealed interface MsScreen {
  object Home : MsScreen

  class TypeList(val type: ServerType) : MsScreen

  class Add(val type: ServerType) : MsScreen

  class Detail(val id: String) : MsScreen

  class ConfirmRemove(val id: String) : MsScreen

  class ConfirmDisconnect(val id: String) : MsScreen

  /**
   * The nested screen can be any variant, including another Message, so messages can chain.
   */
  class Message(val text: String, val next: MsScreen) : MsScreen

  // Plex connect
  object PlexPin : MsScreen

  class PlexPick(val servers: List<PlexServerResource>, val account: PlexAccountInfo) : MsScreen

  object PlexManual : MsScreen

  /**
   * Holds a whole screen value rather than an id.
   */
  class Connecting(val backTo: MsScreen) : MsScreen

  /** Account details for a Plex server. */
  class PlexAccount(val id: String) : MsScreen
}
