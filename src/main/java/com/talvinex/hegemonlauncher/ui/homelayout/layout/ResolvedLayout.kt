/*
 * Turns a home-screen layout into one immutable value that can be built from resolved schema
 * values and written back out as JSON. fromValues reads every field from ResolvedValues by its
 * LayoutSchema key. It casts each value to a string, boolean or number, and maps string ids onto
 * enum entries with a fallback chosen per field. It builds one bento tile per BentoKind and passes
 * the result through LayoutRules.applyRules. toJson goes the other way: it groups the flat fields
 * into nested blocks (home, bento, discover, citadel, rows, spotlight) and hands an
 * insertion-ordered map to SchemaJson.toPrettyJson. The companion holds a stacked,
 * inline-spotlight default and copies of it for the Discover and Citadel screens.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoConfig
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoTile
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson

/**
 * A fully resolved layout: row presentation, spotlight, side panel and backdrop settings,
 * plus the per-screen modes and the bento tiles.
 */
data class ResolvedLayout(
        val name: String,
        val rows: RowsPresenterKind,
        val placement: SpotlightPlacement,
        val actionBar: ActionBarConfig,
        val tabbedPreload: Int = 1,
        val actionPosition: ActionPosition = ActionPosition.BOTTOM_END,
        val sideWidthPercent: Int = 35,
        val sidePosition: SidePosition = SidePosition.RIGHT,
        /** Backdrop scrim and where it starts, in percent. */
        val scrimPercent: Int = 90,
        val scrimStartPercent: Int = 30,
        val cardSize: CardSizeChoice = CardSizeChoice.MEDIUM,
        /** Gap between rows / between cards within a row, in dp. */
        val rowSpacingDp: Int = 16,
        val cardSpacingDp: Int = 16,
        val titleAbove: Boolean = false,
        val cinematic: Boolean = false,
        val singleRow: Boolean = false,
        val sideSmartFraming: Boolean = false,
        val screen: LayoutScreen = LayoutScreen.HOME,
        val discoverPresentation: DiscoverPresentation = DiscoverPresentation.LARGE,
        val discoverHero: DiscoverHero = DiscoverHero.NONE,
        val citadelMode: CitadelMode = CitadelMode.SIMPLE,
        val homeMode: HomeMode = HomeMode.CLASSIC,
        val bento: BentoConfig = BentoConfig.DEFAULT,
        /** Height of a backdrop spotlight, in percent of the screen. */
        val spotlightHeightPercent: Int = 50,
) {
    /**
     * This layout as one JSON string: `{"schemaVersion":1,...}`, with every field written,
     * the name included.
     */
    fun toJson(): String =
            SchemaJson.toPrettyJson(
                    linkedMapOf(
                            "schemaVersion" to 1,
                            "name" to name,
                            "screen" to screen.id,
                            "home" to mapOf("mode" to homeMode.id),
                            // One block per tile, every field explicit.
                            "bento" to
                                    bento.tiles.associate { tile ->
                                        tile.kind.key to
                                                mapOf(
                                                        "size" to tile.size.key,
                                                        "order" to tile.order,
                                                        "col" to tile.col,
                                                        "row" to tile.row,
                                                        "grow" to tile.options.grow,
                                                        "reveal" to tile.options.reveal,
                                                        "source" to tile.options.source,
                                                        "card" to tile.options.card,
                                                        "slides" to tile.options.slides,
                                                        "clock" to tile.options.clock,
                                                        "days" to tile.options.days,
                                                )
                                    },
                            "discover" to
                                    mapOf(
                                            "presentation" to discoverPresentation.id,
                                            "hero" to discoverHero.id,
                                    ),
                            "citadel" to mapOf("mode" to citadelMode.id),
                            "rows" to
                                    mapOf(
                                            "presenter" to rows.id,
                                            "tabbed" to mapOf("preloadNeighbors" to tabbedPreload),
                                            "singleRow" to singleRow,
                                            "cardSize" to cardSize.id,
                                            "rowSpacingDp" to rowSpacingDp,
                                            "cardSpacingDp" to cardSpacingDp,
                                            "titlePlacement" to if (titleAbove) "above" else "spotlight",
                                    ),
                            "spotlight" to
                                    mapOf(
                                            "placement" to
                                                    when (placement) {
                                                        // These ids are the same strings parsePlacement
                                                        // accepts, so a BACKDROP, SIDE or INLINE placement
                                                        // written here reads back as the same value. Any
                                                        // other placement value falls to the else branch and
                                                        // is written as "inline".
                                                        SpotlightPlacement.BACKDROP -> "backdrop"
                                                        // SIDE maps to "side", which parsePlacement turns
                                                        // back into SpotlightPlacement.SIDE. The width,
                                                        // position and smart-framing settings for that
                                                        // placement go in the separate "side" block below.
                                                        SpotlightPlacement.SIDE -> "side"
                                                        else -> "inline"
                                                    },
                                            "actions" to
                                                    mapOf(
                                                            "prevNext" to actionBar.prevNext,
                                                            "play" to actionBar.play,
                                                            "details" to actionBar.details,
                                                            "position" to actionPosition.id,
                                                    ),
                                            "side" to
                                                    mapOf(
                                                            "widthPercent" to sideWidthPercent,
                                                            "position" to sidePosition.id,
                                                            "smartFraming" to sideSmartFraming,
                                                    ),
                                            "backdrop" to
                                                    mapOf(
                                                            "scrimPercent" to scrimPercent,
                                                            "scrimStartPercent" to scrimStartPercent,
                                                            "look" to if (cinematic) "cinematic" else "classic",
                                                    ),
                                    ),
                    ),
            )

    /**
     * These three layouts are built once, when the companion is first used, and every caller
     * shares them. Unlike the result of fromValues, none of them passes through
     * LayoutRules.applyRules. discoverDefault and citadelDefault differ from default only in
     * screen, since each copy sets name to "Default" again. The bento config is
     * BentoConfig.DEFAULT and every other field keeps its constructor default.
     */
    companion object {
        /** Stacked rows with an inline spotlight. */
        val default: ResolvedLayout =
            ResolvedLayout(
                name = "Default",
                rows = RowsPresenterKind.STACKED,
                placement = SpotlightPlacement.INLINE,
                actionBar = ActionBarConfig.getNONE(),
            )

        /** The default layout on the Discover screen. */
        val discoverDefault: ResolvedLayout = default.copy(name = "Default", screen = LayoutScreen.DISCOVER)

        /** The default layout on the Citadel screen. */
        val citadelDefault: ResolvedLayout = default.copy(name = "Default", screen = LayoutScreen.CITADEL)

        /**
         * Builds a layout from resolved schema values, reading every field by its [LayoutSchema]
         * entry. Unknown ids fall back to a default; [LayoutRules.applyRules] runs before returning.
         */
        fun fromValues(values: ResolvedValues): ResolvedLayout {
            // Each lookup is cast with a hard as, so a value of the wrong type, or a null where a
            // non-null type is cast, throws instead of falling back. Only enum ids that match no
            // entry get a default. Numeric fields are read as Number and converted with toInt,
            // which truncates toward zero: a sideWidth of 35.7 gives 35, and -2.9 gives -2.
            // titleAbove and cinematic are compared with == rather than cast, so any value other
            // than "above" or "cinematic", null included, yields false.
            val layout = ResolvedLayout(
                name = values[LayoutSchema.name] as String,
                rows = RowsPresenterKind.entries.firstOrNull { it.id == values[LayoutSchema.rowsPresenter] as String }
                    ?: RowsPresenterKind.STACKED,
                placement = parsePlacement(values[LayoutSchema.spotlightPlacement] as String),
                actionBar = ActionBarConfig(
                    values[LayoutSchema.actionPrevNext] as Boolean,
                    values[LayoutSchema.actionPlay] as Boolean,
                    values[LayoutSchema.actionDetails] as Boolean,
                ),
                tabbedPreload = (values[LayoutSchema.tabbedPreload] as Number).toInt(),
                actionPosition = ActionPosition.entries.firstOrNull { it.id == values[LayoutSchema.actionPosition] as String }
                    ?: ActionPosition.BOTTOM_END,
                sideWidthPercent = (values[LayoutSchema.sideWidth] as Number).toInt(),
                sidePosition = SidePosition.entries.firstOrNull { it.id == values[LayoutSchema.sidePosition] as String }
                    ?: SidePosition.RIGHT,
                sideSmartFraming = values[LayoutSchema.sideSmartFraming] as Boolean,
                screen = LayoutScreen.entries.firstOrNull { it.id == values[LayoutSchema.screen] as String }
                    ?: LayoutScreen.HOME,
                discoverPresentation = DiscoverPresentation.entries.firstOrNull {
                    // firstOrNull compares ids exactly and is case-sensitive. A presentation id
                    // that matches no DiscoverPresentation entry's id yields LARGE rather than an
                    // error. The value is looked up and cast again for each entry compared until
                    // one matches.
                    it.id == values[LayoutSchema.discoverPresentation] as String
                } ?: DiscoverPresentation.LARGE,
                discoverHero = DiscoverHero.entries.firstOrNull {
                    // The same exact-match lookup as above. An unrecognised hero id falls back to
                    // DiscoverHero.NONE, which is also the constructor default, so an unknown id
                    // gives the same result as leaving the field unset.
                    it.id == values[LayoutSchema.discoverHero] as String
                } ?: DiscoverHero.NONE,
                citadelMode = CitadelMode.entries.firstOrNull {
                    // The citadel mode id is matched against CitadelMode ids. If nothing matches,
                    // the result is SIMPLE, the same as the default used by citadelDefault.
                    it.id == values[LayoutSchema.citadelMode] as String
                } ?: CitadelMode.SIMPLE,
                homeMode = HomeMode.entries.firstOrNull {
                    // The home mode id is matched against HomeMode ids, with CLASSIC when none
                    // matches. A wrong type still throws at the as String cast inside the lambda,
                    // before any comparison is made.
                    it.id == values[LayoutSchema.homeMode] as String
                } ?: HomeMode.CLASSIC,
                // One tile per bento kind, each read from the values.
                bento = BentoConfig(BentoKind.entries.map { it.extract(values) }),
                scrimPercent = (values[LayoutSchema.backdropScrim] as Number).toInt(),
                scrimStartPercent = (values[LayoutSchema.backdropScrimStart] as Number).toInt(),
                cardSize = CardSizeChoice.entries.firstOrNull { it.id == values[LayoutSchema.cardSize] as String }
                    ?: CardSizeChoice.MEDIUM,
                singleRow = values[LayoutSchema.singleRow] as Boolean,
                rowSpacingDp = (values[LayoutSchema.rowSpacing] as Number).toInt(),
                cardSpacingDp = (values[LayoutSchema.cardSpacing] as Number).toInt(),
                titleAbove = values[LayoutSchema.titlePlacement] == "above",
                cinematic = values[LayoutSchema.backdropLook] == "cinematic",
            )
            // The layout is built first and then handed to LayoutRules.applyRules. Callers
            // therefore receive whatever applyRules returns, not the raw values read above, and
            // any later edit to the reading code is still subject to those rules.
            return LayoutRules.applyRules(layout)
        }

        // Maps a placement id to SpotlightPlacement with an exact, case-sensitive match, and never
        // throws. "backdrop" and "side" map to their entries, and every other string, "BACKDROP"
        // included, becomes INLINE. The two ids it recognises match the strings toJson writes for
        // BACKDROP and SIDE.
        fun parsePlacement(id: String): SpotlightPlacement =
            when (id) {
                "backdrop" -> SpotlightPlacement.BACKDROP
                "side" -> SpotlightPlacement.SIDE
                else -> SpotlightPlacement.INLINE
            }
    }
}
