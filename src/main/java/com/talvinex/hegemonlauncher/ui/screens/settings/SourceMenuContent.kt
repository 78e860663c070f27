/*
 * Lists each labelled source option as a clickable entry, then adds a single servers entry after
 * them. Each option's click action is a SourceSelectionAction holding that option's ContentSource,
 * the TMDB lists, the context, and the shared source, sourceExpanded, sourceId, title and Simkl
 * states. The servers action is a SettingsActionHandler built from the constant 5, serversLabel,
 * and the source, sourceId, title and sourceExpanded states. Entries are drawn by
 * SourceOptionLabel and ServersOptionLabel, both given isServerRow.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.service.TmdbListService

/**
 * Menu body for the content-source menu: one item per labelled
 * `ContentSource` option, then one for the servers entry.
 */
internal class SourceMenuContent(
    private val sourceOptions: List<Pair<String, ContentSource>>,
    private val serversLabel: String,
    private val availableLists: List<TmdbListService.TmdbList>,
    private val context: Context,
    private val source: e0.c0_2<Any?>,
    private val sourceExpanded: e0.c0_2<Any?>,
    private val sourceId: e0.c0_2<Any?>,
    private val title: e0.c0_2<Any?>,
    private val simklContentType: e0.c0_2<Any?>,
    private val simklListId: e0.c0_2<Any?>,
    private val simklNetworkId: e0.c0_2<Any?>,
    private val isServerRow: Boolean,
) : (C.C_2, e0.q_2, Int) -> Unit {
    override fun invoke(
        scope: C.C_2,
        composer: e0.q_2,
        intValue: Int,
    ) {
        // With an empty sourceOptions the loop runs zero times and only the servers entry is
        // emitted. When Y returns false, nothing is emitted and b0 runs.
        if (composer.Y(intValue and 1, (intValue and 0x11) != 16)) {
            composer.h0(1071624782)

            val iterator: Iterator<Pair<String, ContentSource>> = sourceOptions.iterator()
            while (iterator.hasNext()) {
                val option = iterator.next()
                val label = option.first
                val optionSource = option.second

                composer.h0(-491094442)

                // Besides g(optionSource), availableLists and context are checked through i. A
                // true result from any of the three calls, or e0.l_2.a from T, rebuilds the
                // action; otherwise the stored one is reused.
                var remembered: Any?
                val changed = composer.g(optionSource) or composer.i(availableLists) or composer.i(context)
                remembered = composer.T()

                if (changed || remembered === e0.l_2.a) {
                    val action =
                        SourceSelectionAction(
                            optionSource,
                            availableLists,
                            context,
                            source,
                            sourceExpanded,
                            sourceId,
                            title,
                            simklContentType,
                            simklListId,
                            simklNetworkId,
                        )

                    composer.r0(action)
                    remembered = action
                }
                val onClick = remembered as () -> Unit

                composer.r(false)

                W.w_2.b(
                    onClick,
                    null,
                    false,
                    null,
                    m0.j.d(-2015143249, SourceOptionLabel(label, optionSource, isServerRow, source), composer),
                    composer,
                    196608,
                    30,
                )
            }
            // This r(false) closes the h0 call made before the loop. The servers entry has its own
            // h0/r(false) pair below.
            composer.r(false)

            composer.h0(1071701490)

            var rememberedServers: Any?
            val labelChanged = composer.g(serversLabel)
            rememberedServers = composer.T()

            // Only g(serversLabel) and the sentinel decide a rebuild. The captured states are not
            // checked, so the stored handler keeps the references it was built with until that
            // check triggers.
            if (labelChanged || rememberedServers === e0.l_2.a) {
                val serversHandler =
                    SettingsActionHandler(5, source, sourceId, serversLabel, title, sourceExpanded)

                composer.r0(serversHandler)
                rememberedServers = serversHandler
            }
            val serversAction = rememberedServers as () -> Unit

            composer.r(false)

            // With isServerRow true, this entry is drawn in the accent color and every source
            // option above in the muted one.
            W.w_2.b(
                serversAction,
                null,
                false,
                null,
                m0.j.d(-1962552946, ServersOptionLabel(serversLabel, isServerRow), composer),
                composer,
                196608,
                30,
            )
        } else {
            composer.b0()
        }
    }
}
