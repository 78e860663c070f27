/*
 * Declares every setting a saved layout can carry, as typed parameters with a dotted key, a
 * designer group, a label key, a default and either an option list or a min/max/step range. The
 * string constants are the option values that the enum parameters offer. Per-card bento parameters
 * are generated for each BentoKind, and buildKindParams adds the extras that only some kinds take.
 * Everything is gathered into the private `all` list and wrapped in the single `schema`, which is
 * the only thing the store passes to SchemaJson for parsing and resolving.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSize
import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.EnumParam
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.Schema
import com.talvinex.hegemonlauncher.ui.skin.schema.StringParam

/**
 * A singleton, so each parameter and map below is built once on first access, and every reader
 * shares the same instances.
 */
object LayoutSchema {
    const val VERSION = 1

    // Screens.
    const val SCREEN_HOME = "home"
    /**
     * Screen ids are the option values of `screen`; a resolved layout applies only to the screen
     * it declares.
     */
    const val SCREEN_DISCOVER = "discover"
    const val SCREEN_CITADEL = "citadel"

    // Home modes.
    const val MODE_CLASSIC = "classic"
    const val MODE_BENTO = "bento"

    // Discover presentations + hero slot.
    const val PRESENT_NORMAL = "normal"
    /**
     * Some values repeat across groups, such as "large" here and in CARDS_LARGE, or "side" in
     * HERO_SIDE, CITADEL_SIDE and PLACEMENT_SIDE. That is harmless because each value only has to
     * be unique within its own parameter's options list.
     */
    const val PRESENT_LARGE = "large"
    const val PRESENT_HYBRID = "hybrid"
    const val PRESENT_INFO_CARD = "infoCard"
    const val HERO_NONE = "none"
    const val HERO_BACKDROP = "backdrop"
    const val HERO_SIDE = "side"

    // Citadel modes.
    const val CITADEL_SIMPLE = "simple"
    const val CITADEL_CINEMA = "cinema"
    const val CITADEL_SIDE = "side"

    // Rows.
    const val ROWS_STACKED = "stacked"
    const val ROWS_TABBED = "tabbed"
    const val CARDS_TINY = "tiny"
    const val CARDS_SMALL = "small"
    const val CARDS_MEDIUM = "medium"
    const val CARDS_LARGE = "large"
    const val TITLE_SPOTLIGHT = "spotlight"
    const val TITLE_ABOVE = "above"

    // Spotlight.
    const val PLACEMENT_INLINE = "inline"
    const val PLACEMENT_BACKDROP = "backdrop"
    const val PLACEMENT_SIDE = "side"

    // Backdrop art treatment.
    const val LOOK_CLASSIC = "classic"
    const val LOOK_CINEMATIC = "cinematic"

    // Side placement sub-params.
    const val SIDE_LEFT = "left"
    const val SIDE_RIGHT = "right"

    // Action button positions.
    const val ACTIONS_BOTTOM_END = "bottomEnd"
    const val ACTIONS_BOTTOM_START = "bottomStart"
    const val ACTIONS_BOTTOM_CENTER = "bottomCenter"

    /**
     * This is the only parameter built with just a label and a default. No key, group or option
     * list is passed here, unlike the others.
     */
    val name = StringParam(
        label = "layout_param_name",
        default = "Layout",
    )

    /** Which screen this layout rearranges. */
    val screen = EnumParam(
        key = "screen",
        group = "meta",
        labelKey = "layout_param_screen",
        default = SCREEN_HOME,
        options = listOf(SCREEN_HOME, SCREEN_DISCOVER, SCREEN_CITADEL),
    )

    // ——— Presentation (home) ———

    val homeMode = EnumParam(
        key = "home.mode",
        group = "home",
        labelKey = "layout_param_home_mode",
        default = MODE_CLASSIC,
        options = listOf(MODE_CLASSIC, MODE_BENTO),
    )

    // ——— Presentation (discover) ———

    val discoverPresentation = EnumParam(
        key = "discover.presentation",
        group = "discover",
        labelKey = "layout_param_discover_presentation",
        default = PRESENT_LARGE,
        options = listOf(PRESENT_NORMAL, PRESENT_LARGE, PRESENT_HYBRID, PRESENT_INFO_CARD),
    )

    /** Discover page's own featured-hero slot. */
    val discoverHero = EnumParam(
        key = "discover.hero",
        group = "discover",
        labelKey = "layout_param_discover_hero",
        default = HERO_NONE,
        options = listOf(HERO_NONE, HERO_BACKDROP, HERO_SIDE),
    )

    // ——— Presentation (citadel) ———

    val citadelMode = EnumParam(
        key = "citadel.mode",
        group = "citadel",
        labelKey = "layout_param_citadel_mode",
        default = CITADEL_SIMPLE,
        options = listOf(CITADEL_SIMPLE, CITADEL_CINEMA, CITADEL_SIDE),
    )

    // ——— Rows ———

    /** How library posters are presented: all rows stacked, or one row at a time in tabs. */
    val rowsPresenter = EnumParam(
        key = "rows.presenter",
        group = "rows",
        labelKey = "layout_param_rows_presenter",
        default = ROWS_STACKED,
        options = listOf(ROWS_STACKED, ROWS_TABBED),
    )

    /**
     * Inline is the default. The "side" and "backdrop" groups below hold the settings for the
     * other two placements.
     */
    val spotlightPlacement = EnumParam(
        key = "spotlight.placement",
        group = "spotlight",
        labelKey = "layout_param_spotlight_placement",
        default = PLACEMENT_INLINE,
        options = listOf(PLACEMENT_INLINE, PLACEMENT_BACKDROP, PLACEMENT_SIDE),
    )

    /** Spotlight action buttons, each toggled on its own. */
    val actionPrevNext = BoolParam(
        key = "spotlight.actions.prevNext",
        group = "spotlight",
        labelKey = "layout_param_action_prev_next",
        default = false,
    )
    /**
     * Like prevNext, play defaults to off, so a layout shows no spotlight buttons until it turns
     * one on.
     */
    val actionPlay = BoolParam(
        key = "spotlight.actions.play",
        group = "spotlight",
        labelKey = "layout_param_action_play",
        default = false,
    )
    /**
     * Details is the last of the three independent toggles, and it also starts off.
     */
    val actionDetails = BoolParam(
        key = "spotlight.actions.details",
        group = "spotlight",
        labelKey = "layout_param_action_details",
        default = false,
    )

    /** Neighbouring rows preloaded on each side in tabbed mode. */
    val tabbedPreload = IntParam(
        key = "rows.tabbed.preloadNeighbors",
        group = "rows",
        labelKey = "layout_param_tabbed_preload",
        default = 1, min = 0, max = 2, step = 1,
    )

    /** Where the action buttons sit in the spotlight. */
    val actionPosition = EnumParam(
        key = "spotlight.actions.position",
        group = "buttons",
        labelKey = "layout_param_action_position",
        default = ACTIONS_BOTTOM_END,
        options = listOf(ACTIONS_BOTTOM_END, ACTIONS_BOTTOM_START, ACTIONS_BOTTOM_CENTER),
    )

    /** Side placement's share of the screen, in percent. */
    val sideWidth = IntParam(
        key = "spotlight.side.widthPercent",
        group = "side",
        labelKey = "layout_param_side_width",
        default = 35, min = 25, max = 50, step = 5,
    )

    /** Which edge the side-placement info column docks to. */
    val sidePosition = EnumParam(
        key = "spotlight.side.position",
        group = "side",
        labelKey = "layout_param_side_position",
        default = SIDE_RIGHT, options = listOf(SIDE_RIGHT, SIDE_LEFT),
    )

    /** Smart framing for the side placement's art. */
    val sideSmartFraming = BoolParam(
        key = "spotlight.side.smartFraming",
        group = "side",
        labelKey = "layout_param_side_framing",
        default = false,
    )

    /** Scrim over the backdrop, in percent — 0 disables it. */
    val backdropScrim = IntParam(
        key = "spotlight.backdrop.scrimPercent",
        group = "backdrop",
        labelKey = "layout_param_scrim",
        default = 90, min = 0, max = 100, step = 10,
    )

    /** Where the scrim starts, in percent. */
    val backdropScrimStart = IntParam(
        key = "spotlight.backdrop.scrimStartPercent",
        group = "backdrop",
        labelKey = "layout_param_scrim_start",
        default = 30, min = 0, max = 80, step = 10,
    )

    /** Poster size. */
    val cardSize = EnumParam(
        key = "rows.cardSize",
        group = "rows",
        labelKey = "layout_param_card_size",
        default = CARDS_MEDIUM,
        options = listOf(CARDS_TINY, CARDS_SMALL, CARDS_MEDIUM, CARDS_LARGE),
    )

    /**
     * The gap between rows, in dp going by the key. The range 0..48 with step 8 allows seven
     * values: 0, 8, 16, 24, 32, 40 and 48.
     */
    val rowSpacing = IntParam(
        key = "rows.rowSpacingDp",
        group = "rows",
        labelKey = "layout_param_row_spacing",
        default = 16, min = 0, max = 48, step = 8,
    )

    /**
     * The gap between cards within a row, from 0 to 32 in steps of 8, which gives five values. Its
     * default of 16 matches rowSpacing.
     */
    val cardSpacing = IntParam(
        key = "rows.cardSpacingDp",
        group = "rows",
        labelKey = "layout_param_card_spacing",
        default = 16, min = 0, max = 32, step = 8,
    )

    /**
     * This defaults to showing the title in the spotlight; "above" is the only alternative.
     */
    val titlePlacement = EnumParam(
        key = "rows.titlePlacement",
        group = "rows",
        labelKey = "layout_param_title_placement",
        default = TITLE_SPOTLIGHT,
        options = listOf(TITLE_SPOTLIGHT, TITLE_ABOVE),
    )

    /** Backdrop look. */
    val backdropLook = EnumParam(
        key = "spotlight.backdrop.look",
        group = "backdrop",
        labelKey = "layout_param_backdrop_look",
        default = LOOK_CLASSIC,
        options = listOf(LOOK_CLASSIC, LOOK_CINEMATIC),
    )

    /**
     * This is off by default and sits in the same "rows" group as the presenter and card settings.
     */
    val singleRow = BoolParam(
        key = "rows.singleRow",
        group = "rows",
        labelKey = "layout_param_single_row",
        default = false,
    )

    // ——— Bento grid ———

    /** Per-card grid placement. */
    val bentoCols = BentoKind.values().associateWith {
        // Each BentoKind gets its own instance, stored in a map keyed by the kind, so its key
        // reads "bento.<kind.key>.col".
        IntParam(
            key = bentoKey(it, "col"), group = "bento",
            labelKey = "layout_param_bento_col",
            // -1 = automatic flow; columns 0..11
            default = -1, min = -1, max = 11, step = 1,
        )
    }

    /**
     * This has the same shape as bentoCols, with -1 as the default and lower bound, but the upper
     * bound is 6.
     */
    val bentoRows = BentoKind.values().associateWith {
        // There is one row parameter per kind, and its key ends in ".row".
        IntParam(
            key = bentoKey(it, "row"), group = "bento",
            labelKey = "layout_param_bento_row",
            default = -1, min = -1, max = 6, step = 1,
        )
    }

    /**
     * The default is always one of the options, because it is the key of the kind's own
     * defaultSize, and the options list every BentoSize key.
     */
    val bentoSizes = BentoKind.values().associateWith { kind ->
        EnumParam(
            key = bentoKey(kind, "size"), group = "bento",
            labelKey = "layout_param_bento_size",
            default = kind.defaultSize.key,
            options = BentoSize.values().map(BentoSize::key),
        )
    }

    /**
     * Unlike col and row, order has no -1 value; it always takes a slot from 1 to 6.
     */
    val bentoOrders = BentoKind.values().associateWith {
        // default = the card's canonical slot
        IntParam(
            key = bentoKey(it, "order"), group = "bento",
            labelKey = "layout_param_bento_order",
            default = it.defaultOrder, min = 1, max = 6, step = 1,
        )
    }

    /** Card style of a row card: poster or landscape. */
    fun createCardParam(kind: BentoKind) = EnumParam(
        key = bentoKey(kind, "card"), group = "bento", labelKey = "layout_param_bento_card",
        default = "card_poster", options = listOf("card_poster", "card_landscape"),
    )

    /**
     * The clock format options are system, 12-hour and 24-hour; only the CLOCK kind gets this
     * parameter, through buildKindParams.
     */
    fun createClockParam(kind: BentoKind) = EnumParam(
        key = bentoKey(kind, "clock"), group = "bento", labelKey = "layout_param_bento_clock",
        default = "clock_system", options = listOf("clock_system", "clock_12", "clock_24"),
    )

    /** Grow amount per card. */
    fun createGrowParam(kind: BentoKind) = EnumParam(
        key = bentoKey(kind, "grow"), group = "bento", labelKey = "layout_param_bento_grow",
        default = "grow_mid", options = listOf("grow_none", "grow_low", "grow_mid", "grow_high"),
    )

    /** The kind's own params, followed by its grow and reveal params. */
    fun buildKindParams(kind: BentoKind): List<Param<*>> = buildList {
        // Each branch adds only that kind's extras. If a new BentoKind is added, it needs a branch
        // here.
        when (kind) {
            BentoKind.CLOCK -> add(createClockParam(kind))
            // The two row kinds share the same pair of extras: a source from 0 to 12, and a card
            // style.
            BentoKind.ROW1, BentoKind.ROW2 -> {
                // 0 = automatic
                add(IntParam(
                    key = bentoKey(kind, "source"), group = "bento",
                    labelKey = "layout_param_bento_source",
                    default = 0, min = 0, max = 12, step = 1,
                ))
                // The card style parameter comes after the source, so for row kinds it is the
                // second extra.
                add(createCardParam(kind))
            }
            // Slides default to on for the continue card.
            BentoKind.CONTINUE -> add(BoolParam(
                key = bentoKey(kind, "slides"), group = "bento",
                labelKey = "layout_param_bento_slides", default = true,
            ))
            // The range runs in weeks: 7 to 84 days in steps of 7 gives twelve values. The default
            // is the maximum, 84.
            BentoKind.NEXT -> add(IntParam(
                key = bentoKey(kind, "days"), group = "bento",
                labelKey = "layout_param_bento_days",
                default = 84, min = 7, max = 84, step = 7,
            ))
            // Echo has nothing of its own to configure
            BentoKind.ECHO -> Unit
        }
        // Grow and reveal are added for every kind, always after that kind's own extras, so ECHO
        // ends up with just these two.
        add(createGrowParam(kind))
        // Reveal defaults to on for every card.
        add(BoolParam(
            key = bentoKey(kind, "reveal"), group = "bento",
            labelKey = "layout_param_bento_reveal", default = true,
        ))
    }

    // Every param the schema knows about.
    private val all: List<Param<*>> = listOf(
        name, screen,
        homeMode,
        discoverPresentation, discoverHero,
        citadelMode,
        rowsPresenter, tabbedPreload, singleRow,
        cardSize, rowSpacing, cardSpacing, titlePlacement,
        spotlightPlacement, actionPrevNext, actionPlay, actionDetails, actionPosition,
        sideWidth, sidePosition, sideSmartFraming,
        backdropScrim, backdropScrimStart, backdropLook,
    ) + BentoKind.values().flatMap {
        // For each kind, the order is size, order, col and row, followed by that kind's extras.
        // `all` must stay below the maps it reads, because object properties initialize top to
        // bottom, and a map read before its own initialization is null. A later buildKindParams
        // call returns new Param instances with the same keys, not the ones held here.
        listOf(bentoSizes.getValue(it), bentoOrders.getValue(it), bentoCols.getValue(it), bentoRows.getValue(it)) +
            buildKindParams(it)
    }

    /** Key of a per-card bento param: `bento.<kind>.<suffix>`. */
    fun bentoKey(kind: BentoKind, suffix: String) = "bento.${kind.key}.$suffix"

    /**
     * This is built once from `all`. LayoutStore passes it to SchemaJson.parseAndResolve both when
     * it reads a layout and when it saves one.
     */
    val schema: Schema = Schema(all)
}
