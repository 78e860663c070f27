/*
 * Turns a fixed branch number into a one-argument function used by the settings screens. Some
 * branches return a screen's disposable result, some return a stable key derived from the
 * argument, and some combine TransitionOffset values into an enter/exit pair. The argument is
 * untyped and each branch casts it, so each dispatcher must be handed to a caller that passes the
 * matching type.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource
import com.talvinex.hegemonlauncher.ui.components.overlay.TransitionOffset
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.jvm.functions.Function1

class SettingsEffectDispatcher(
	private val branch: Int
) : Function1<Any?, Any?> {
	override fun invoke(o: Any?): Any? {
		return when (branch) {
			0 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.AboutSettingsScreenDisposable()
			}
			1 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.AccountsSettingsSimklDisposable()
			}
			2 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.AccountsSettingsWeTrakrDisposable()
			}
			3 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.AccountsSettingsTraktDisposable()
			}
			4 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.AppSettingsScreenDisposable()
			}
			5 -> {
				val transition = o as t.s_2<*>
				// forward is true when the argument's c() is non-null, and it selects the
				// direction for both TransitionOffset values.
				val forward = transition.c() != null
				t.D_2(
					t.L_2.e(TransitionOffset(6, forward)).a(t.L_2.a(null, 3)),
					t.L_2.i(TransitionOffset(7, forward)).a(t.L_2.b(null, 3))
				)
			}
			6 -> {
				val transition = o as t.s_2<*>
				val initial = (transition.a() as Number).toInt()
				val target = (transition.c() as Number).toInt()
				// animate only when switching between the list (-1) and a detail page
				if ((initial == -1) == (target == -1)) {
					// Both ends on the list, or both on detail pages, so no TransitionOffset is
					// used.
					t.D_2(
						t.Q_2.b,
						t.S_2.b
					)
				} else {
					// For example initial -1 and target 2 give forward true, while initial 2 and
					// target -1 give false.
					val forward = target != -1
					t.D_2(
						t.L_2.e(TransitionOffset(8, forward)).a(t.L_2.a(null, 3)),
						t.L_2.i(TransitionOffset(9, forward)).a(t.L_2.b(null, 3))
					)
				}
			}
			// Builds an item key from the index, so 3 gives "app_settings_skin_item_3" and a null
			// index gives the suffix "null".
			7 -> {
				"app_settings_skin_item_" + (o as Int?)
			}
			8 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.DevicesSettingsDisposable()
			}
			9 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.FriendsSettingsDisposable()
			}
			10 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.HomeScreenSettingsEditRowDisposable()
			}
			11 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.MediaServersSettingsDisposable()
			}
			// A media server item is keyed by its entity id.
			12 -> {
				(o as MediaServerEntity).id
			}
			13 -> {
				(o as MediaServerEntity).id
			}
			// The key comes from the Plex resource in the pair's first element, and the second
			// element is ignored.
			14 -> {
				((o as Pair<*, *>).first as PlexServerResource).id
			}
			15 -> {
				(o as RemoteLibrary).id
			}
			16 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.NetworkSharesSettingsDisposable()
			}
			17 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.RoomsSettingsDisposable()
			}
			18 -> {
				// Formats one byte as two lowercase hex digits, so 10 gives "0a" and -1 gives
				// "ff".
				java.lang.String.format("%02x", o as Byte)
			}
			19 -> {
				// Both focus areas are registered every time this branch runs, before the
				// disposable is returned.
				TVFocusManager.getInstance().registerArea(TVFocusArea("settings_notifications"))
				TVFocusManager.getInstance().registerArea(TVFocusArea("settings_drawer_area"))
				com.talvinex.hegemonlauncher.ui.screens.settings.SettingsDrawerDisposable()
			}
			20 -> {
				if (o as Boolean) {
					AppLogger
				}
				Unit
			}
			21 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.SimklIntegrationSettingsDisposable()
			}
			22 -> {
				val result = o as g.a_2
				if (result.i == -1) {
					AppLogger
				} else {
					AppLogger
				}
				Unit
			}
			23 -> {
				com.talvinex.hegemonlauncher.ui.screens.settings.TraktIntegrationSettingsDisposable()
			}
			else -> {
				// Every branch number not listed above, including negative ones, gives the WeTrakr
				// disposable.
				com.talvinex.hegemonlauncher.ui.screens.settings.WeTrakrIntegrationSettingsDisposable()
			}
		}
	}
}
