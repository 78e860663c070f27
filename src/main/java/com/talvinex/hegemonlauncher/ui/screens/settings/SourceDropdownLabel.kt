/*
 * Draws the label of the source dropdown button followed by an icon described as "Dropdown". The
 * text is chosen in one of two ways. For a server row, it comes from serversLabel and the nullable
 * serverType state. For any other row, it comes from the current source state, checked against
 * sourceOptions and then against fixed fallbacks. The source and serverType states are read inside
 * invoke through casts, so a value of another type throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.model.ContentSource

/**
 * Button label for the source dropdown: the label of the option matching the
 * current source (else the Android channel string, "YouTube" or the source
 * name), or for a server row the servers label with the server type, followed
 * by a dropdown arrow.
 */
internal class SourceDropdownLabel(
    private val isServerRow: Boolean,
    private val serversLabel: String,
    private val sourceOptions: List<Pair<String, ContentSource>>,
    private val serverType: e0.c0_2<Any?>,
    private val source: e0.c0_2<Any?>,
) : (C.u0_2, e0.q_2, Int) -> Unit {
    override fun invoke(
        scope: C.u0_2,
        composer: e0.q_2,
        changed: Int,
    ) {
        var intValue = changed
        // When both bits of mask 6 are clear, bit 4 is added if g(scope) returns true, else bit 2.
        // For example, changed 0 becomes 4 or 2.
        if ((intValue and 6) == 0) {
            intValue = intValue or (if (composer.g(scope)) 4 else 2)
        }
        // The test is false only when bits 0x10 and 0x02 are set and 0x01 is clear. For example,
        // changed 16 with bit 2 added gives 18, so b0 runs instead of drawing.
        if (composer.Y(intValue and 1, (intValue and 0x13) != 18)) {
            composer.h0(1071572943)

            val text: String
            if (!isServerRow) {
                // Option labels take priority over the fallbacks below, so a source listed in
                // sourceOptions shows its label even if it is ANDROID_CHANNEL or YOUTUBE. A source
                // that matches no option and neither of those falls through to its enum name.
                val optionLabel =
                    sourceOptions.firstOrNull { it.second == source.value as ContentSource }?.first
                if (optionLabel != null) {
                    text = optionLabel
                } else if (
                    source.value as ContentSource ==
                    ContentSource.ANDROID_CHANNEL
                ) {
                    text =
                            I6.N_2.b(
                                R.string
                                    .row_source_android_channel,
                                composer,
                            )
                } else if (source.value as ContentSource === ContentSource.YOUTUBE) {
                    text = "YouTube"
                } else {
                    text = (source.value as ContentSource).name
                }
            } else {
                // For a server row the source state is ignored. A null serverType yields
                // serversLabel alone. Otherwise StreamItemMapper.serverLabel of the type is
                // appended after serversLabel and the " · " separator.
                text =
                    (serverType.value as ServerType?)?.let {
                        val builder =
                            Vb.b_2.u(serversLabel, " \u00b7 ")
                        builder.append(StreamItemMapper.serverLabel(it))
                        val string = builder.toString()
                        string ?: serversLabel
                    }
                        ?: serversLabel
            }
            composer.r(false)

            W.b2_2.b(
                text,
                C.d_2.C(scope.b(1.0f, true), 0.0f, 4, 1),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                o1.k_2(5),
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                0,
                0,
                130556,
            )
            W.m0_2.b(
                H6.K3_2.a(),
                "Dropdown",
                null,
                0L,
                composer,
                48,
                12,
            )
        } else {
            composer.b0()
        }
    }
}
