/*
 * Turns subtitle text that mixes tags, brace-delimited override blocks and escaped characters into
 * plain text plus Compose span annotations. renderSubtitle scans the input once and appends
 * visible characters to a buffer. A stack of open tags, with a pending brace override on top,
 * defines the current SubtitleStyleState, and each time that state changes flushRun closes a
 * StyleRun over the characters written so far. Helper parsers turn tag attributes, class tokens
 * and override values into StyleDelta objects, and parseColor resolves rgb(), hex and named
 * colours. At the end buildSpans turns the same runs into two AnnotatedStrings: one with real text
 * colours and one with transparent glyphs.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import java.util.Locale

/**
 * Alias for Compose SpanStyle, not Compose's TextStyle; every value toSpanStyle builds is a
 * span-level style that addStyle applies to a range.
 */
private typealias TextStyle = androidx.compose.ui.text.SpanStyle

/**
 * Result of one parse: the visible text and two annotated copies with identical ranges, which
 * differ only in foreground colour (see toSpanStyle).
 */
internal data class RenderedSubtitle(
    val plainText: String,
    val annotated: AnnotatedString,
    val outlineAnnotated: AnnotatedString,
)

/**
 * Partial style change from one tag or brace override. A null field means "keep the inherited
 * value", so deltas can be stacked with withDelta.
 */
private data class StyleDelta(
    val color: Color? = null,
    val background: Color? = null,
    val bold: Boolean? = null,
    val italic: Boolean? = null,
    val underline: Boolean? = null,
    val strike: Boolean? = null,
)

/**
 * Entry of the open-tag stack; the name is kept so a closing tag can find and remove its matching
 * entry.
 */
private data class OpenTag(
    val name: String,
    val delta: StyleDelta,
)

/**
 * Half-open character range [start, end) in the plain text, with the fully resolved style that
 * held while those characters were appended.
 */
private data class StyleRun(
    val start: Int,
    val end: Int,
    val state: SubtitleStyleState,
)

/**
 * Fully resolved style at a point in the text; the all-false/null value is the unstyled default
 * that flushRun starts from.
 */
private data class SubtitleStyleState(
    val color: Color? = null,
    val background: Color? = null,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val strike: Boolean = false,
) {
    /**
     * Each non-null delta field replaces the current one. For example, state(bold=true) with
     * delta(italic=true) gives bold and italic, while delta(bold=false) turns bold off.
     */
    fun withDelta(delta: StyleDelta): SubtitleStyleState = SubtitleStyleState(
        color = delta.color ?: color,
        background = delta.background ?: background,
        bold = delta.bold ?: bold,
        italic = delta.italic ?: italic,
        underline = delta.underline ?: underline,
        strike = delta.strike ?: strike,
    )

    /**
     * With colored=false the foreground becomes Transparent while background, weight, slant and
     * decoration stay, so the outline copy keeps the same layout with invisible glyph colour.
     */
    fun toSpanStyle(colored: Boolean): TextStyle? = when {
        // The unstyled default gives no span at all, so buildSpans adds nothing over plain
        // stretches.
        color == null && background == null && !bold && !italic && !underline && !strike -> null
        else -> TextStyle(
            color = if (colored) color ?: Color.Unspecified else Color.Transparent,
            background = background ?: Color.Unspecified,
            fontWeight = if (bold) FontWeight.Bold else null,
            fontStyle = if (italic) FontStyle.Italic else null,
            textDecoration = when {
                // When both flags are set the decorations must be combined, since one
                // TextDecoration value holds only one kind.
                underline && strike -> TextDecoration.combine(listOf(TextDecoration.Underline, TextDecoration.LineThrough))
                underline -> TextDecoration.Underline
                strike -> TextDecoration.LineThrough
                else -> null
            },
        )
    }
}

/**
 * TIMESTAMP_TAG_REGEX and LEGACY_BRACE_STYLE_REGEX are used as whole-string matches and
 * TAG_START_REGEX as a partial search. ATTRIBUTE_REGEX and ASS_OVERRIDE_REGEX are iterated with
 * findAll, and their capture groups are read by position.
 */
private val TIMESTAMP_TAG_REGEX = Regex("")
private val TAG_START_REGEX = Regex("")
private val ATTRIBUTE_REGEX = Regex("")
private val ASS_OVERRIDE_REGEX = Regex("")
private val LEGACY_BRACE_STYLE_REGEX = Regex("")

/**
 * parseColor lowercases its input before this lookup, so names match regardless of case; spelling
 * variants such as gray/grey map to the same value.
 */
private val NAMED_COLORS: Map<String, Color> = mapOf(
    "aqua" to Color(0xFF00FFFF),
    "aquamarine" to Color(0xFF7FFFD4),
    "beige" to Color(0xFFF5F5DC),
    "black" to Color(0xFF000000),
    "blue" to Color(0xFF0000FF),
    "brown" to Color(0xFFA52A2A),
    "chocolate" to Color(0xFFD2691E),
    "coral" to Color(0xFFFF7F50),
    "crimson" to Color(0xFFDC143C),
    "cyan" to Color(0xFF00FFFF),
    "darkblue" to Color(0xFF00008B),
    "darkgray" to Color(0xFFA9A9A9),
    "darkgreen" to Color(0xFF006400),
    "darkgrey" to Color(0xFFA9A9A9),
    "darkorange" to Color(0xFFFF8C00),
    "darkred" to Color(0xFF8B0000),
    "deeppink" to Color(0xFFFF1493),
    "dodgerblue" to Color(0xFF1E90FF),
    "fuchsia" to Color(0xFFFF00FF),
    "gold" to Color(0xFFFFD700),
    "goldenrod" to Color(0xFFDAA520),
    "gray" to Color(0xFF808080),
    "green" to Color(0xFF008000),
    "greenyellow" to Color(0xFFADFF2F),
    "grey" to Color(0xFF808080),
    "hotpink" to Color(0xFFFF69B4),
    "indigo" to Color(0xFF4B0082),
    "ivory" to Color(0xFFFFFFF0),
    "" to Color(0xFFF0E68C),
    "lavender" to Color(0xFFE6E6FA),
    "lightblue" to Color(0xFFADD8E6),
    "lightgray" to Color(0xFFD3D3D3),
    "lightgreen" to Color(0xFF90EE90),
    "lightgrey" to Color(0xFFD3D3D3),
    "lightyellow" to Color(0xFFFFFFE0),
    "lime" to Color(0xFF00FF00),
    "limegreen" to Color(0xFF32CD32),
    "magenta" to Color(0xFFFF00FF),
    "maroon" to Color(0xFF800000),
    "navy" to Color(0xFF000080),
    "olive" to Color(0xFF808000),
    "orange" to Color(0xFFFFA500),
    "orangered" to Color(0xFFFF4500),
    "orchid" to Color(0xFFDA70D6),
    "pink" to Color(0xFFFFC0CB),
    "purple" to Color(0xFF800080),
    "red" to Color(0xFFFF0000),
    "royalblue" to Color(0xFF4169E1),
    "salmon" to Color(0xFFFA8072),
    "sienna" to Color(0xFFA0522D),
    "silver" to Color(0xFFC0C0C0),
    "skyblue" to Color(0xFF87CEEB),
    "slategray" to Color(0xFF708090),
    "slategrey" to Color(0xFF708090),
    "snow" to Color(0xFFFFFAFA),
    "steelblue" to Color(0xFF4682B4),
    "tan" to Color(0xFFD2B48C),
    "teal" to Color(0xFF008080),
    "tomato" to Color(0xFFFF6347),
    "turquoise" to Color(0xFF40E0D0),
    "violet" to Color(0xFFEE82EE),
    "wheat" to Color(0xFFF5DEB3),
    "white" to Color(0xFFFFFFFF),
    "yellow" to Color(0xFFFFFF00),
    "yellowgreen" to Color(0xFF9ACD32),
)

/**
 * Runs the full parse and keeps only the coloured AnnotatedString, discarding the plain text and
 * the outline copy.
 */
internal fun parseSubtitleForRendering(text: String): AnnotatedString = renderSubtitle(text).annotated

/**
 * Each branch consumes a whole tag or brace block, one literal character, or a stretch of text up
 * to the next '<' or '{'. So index moves forward at least one step per iteration and the loop
 * ends.
 */
internal fun renderSubtitle(text: String): RenderedSubtitle {
    val plainText = StringBuilder()
    val openTags = mutableListOf<OpenTag>()
    val styleRuns = mutableListOf<StyleRun>()
    // Style from the latest brace override. Unlike tags it is never popped: it lasts until another
    // override block changes it, and because it is applied after every open tag it wins over them.
    var pendingDelta = StyleDelta()
    // Start of the run still being written; runs are closed only inside flushRun and once after
    // the loop.
    var runStart = 0
    var currentState = SubtitleStyleState()
    // While greater than zero, text and markup are not emitted.
    var skipTagDepth = 0

    // Recomputes the style from scratch by folding the tag stack from oldest to newest and then
    // applying pendingDelta, so a removed tag simply drops out. Example: "hi <strong>yo</strong>"
    // saves [0,3) unstyled when <strong> flushes, then [3,5) bold when </strong> flushes.
    fun flushRun() {
        val nextState = openTags.fold(SubtitleStyleState()) { state, tag -> state.withDelta(tag.delta) }
            .withDelta(pendingDelta)
        // Equal states merge adjacent text into one run, so redundant tags create no extra spans.
        if (nextState == currentState) return
        // If the state changes with nothing written since runStart, no empty run is saved; the old
        // state is just replaced.
        if (plainText.length > runStart) {
            styleRuns += StyleRun(runStart, plainText.length, currentState)
        }
        runStart = plainText.length
        currentState = nextState
    }

    var index = 0
    while (index < text.length) {
        when (text[index]) {
            '<' -> {
                // Without a later '>' tagBody stays null and the '<' is treated as literal text.
                val closeIndex = text.indexOf('>', startIndex = index + 1)
                val tagBody = closeIndex.takeIf { it != -1 }?.let { text.substring(index + 1, it).trim() }
                if (tagBody == null || tagBody.isEmpty() || !TAG_START_REGEX.containsMatchIn(tagBody)) {
                    // A body that TIMESTAMP_TAG_REGEX accepts is dropped with its brackets and
                    // produces no text.
                    if (tagBody != null && TIMESTAMP_TAG_REGEX.matches(tagBody)) {
                        index = closeIndex + 1
                        continue
                    }
                    // Any other rejected '<' becomes a literal and only that one character is
                    // consumed, so the following characters are re-read as ordinary text.
                    if (skipTagDepth == 0) {
                        plainText.append('<')
                    }
                    index += 1
                    continue
                }
                val isClosing = tagBody.startsWith("/")
                val normalizedBody = if (isClosing) tagBody.removePrefix("/").trim() else tagBody
                val isSelfClosing = normalizedBody.endsWith("/")
                // The name is the first word of the body, cut at its first '.', without a trailing
                // '/', lowercased. For example, "Span.yellow Color=red" gives "span", and "/FONT"
                // gives "font" with isClosing set.
                val name = normalizedBody
                    .substringBefore(' ')
                    .substringBefore('.')
                    .removeSuffix("/")
                    .lowercase(Locale.ROOT)

                when {
                    // This branch writes a line break; flushRun runs first so the newline is
                    // written under the up-to-date state.
                    name == "" -> if (skipTagDepth == 0) {
                        flushRun()
                        plainText.append('\n')
                    }
                    isClosing -> {
                        if (name == "" && skipTagDepth > 0) skipTagDepth--
                        val openIndex = openTags.indexOfLast { it.name == name }
                        if (openIndex != -1) {
                            openTags.removeAt(openIndex)
                            // No flush happens while skipping, because no text is written then;
                            // the next flush reads the stack as it stands.
                            if (skipTagDepth == 0) flushRun()
                        }
                    }
                    name == "" -> skipTagDepth++
                    !isSelfClosing -> {
                        // Unknown names get an empty delta: they change no style but still occupy
                        // the stack until their closing tag.
                        val delta = when (name) {
                            "", "strong" -> StyleDelta(bold = true)
                            "", "" -> StyleDelta(italic = true)
                            "", "" -> StyleDelta(underline = true)
                            "", "strike", "del" -> StyleDelta(strike = true)
                            "font", "span", "div", "" -> parseTagAttributes(normalizedBody)
                            "" -> {
                                // The class list is everything after the first '.' in the first
                                // word, e.g. "x.yellow" gives "yellow"; a first word without a dot
                                // gives an empty delta.
                                val classValue = normalizedBody
                                    .substringBefore(' ')
                                    .substringAfter('.', missingDelimiterValue = "")
                                if (classValue.isEmpty()) {
                                    StyleDelta()
                                } else {
                                    var color: Color? = null
                                    var background: Color? = null
                                    var bold: Boolean? = null
                                    var italic: Boolean? = null
                                    var underline: Boolean? = null
                                    var strike: Boolean? = null
                                    // Later tokens of the same kind override earlier ones; a
                                    // colour token that fails to parse leaves its field unchanged
                                    // because of the ?.let.
                                    classValue.split(*charArrayOf()).forEach { classToken ->
                                        val token = classToken.trim().lowercase(Locale.ROOT)
                                        if (token.isEmpty()) return@forEach
                                        when {
                                            token == "bold" || token == "" -> bold = true
                                            token == "italic" || token == "" -> italic = true
                                            token == "underline" || token == "" -> underline = true
                                            token == "strike" || token == "strikethrough" || token == "" -> strike = true
                                            token.startsWith("") -> parseColorToken(token.removePrefix(""))?.let { background = it }
                                            token.startsWith("") -> parseColorToken(token.removePrefix(""))?.let { background = it }
                                            else -> parseColorToken(token)?.let { color = it }
                                        }
                                    }
                                    StyleDelta(
                                        color = color,
                                        background = background,
                                        bold = bold,
                                        italic = italic,
                                        underline = underline,
                                        strike = strike,
                                    )
                                }
                            }
                            else -> StyleDelta()
                        }
                        // The tag is pushed even while skipping, so its closing tag can still find
                        // it later.
                        openTags += OpenTag(name, delta)
                        if (skipTagDepth == 0) flushRun()
                    }
                }
                index = closeIndex + 1
            }
            '{' -> {
                // Brace blocks follow the same rule as tags: without a later '}', the '{' is
                // literal and only it is consumed.
                val closeIndex = text.indexOf('}', index + 1)
                val body = closeIndex.takeIf { it != -1 }?.let { text.substring(index + 1, it) }
                if (body == null) {
                    if (skipTagDepth == 0) plainText.append('{')
                    index += 1
                    continue
                }
                // Backslash blocks are override lists. Each match updates a copy of pendingDelta,
                // so overrides from earlier matches and blocks persist unless replaced.
                if (body.startsWith("\\")) {
                    var delta = pendingDelta
                    ASS_OVERRIDE_REGEX.findAll(body).forEach { match ->
                        val styleKey = match.groupValues[2].lowercase(Locale.ROOT)
                        val value = match.groupValues[3].trim()
                        // One key resets the whole delta to empty, dropping every earlier
                        // override. Flag keys go through parseFlag; its null result removes that
                        // override, so the open tags decide again.
                        delta = when (styleKey) {
                            "" -> StyleDelta()
                            "" -> delta.copy(bold = parseFlag(value))
                            "" -> delta.copy(italic = parseFlag(value))
                            "" -> delta.copy(underline = parseFlag(value))
                            "" -> delta.copy(strike = parseFlag(value))
                            "" -> {
                                // When group 1 holds anything other than nothing or "1", this
                                // colour entry leaves the delta unchanged.
                                if (match.groupValues[1].isNotEmpty() && match.groupValues[1] != "1") {
                                    delta
                                } else {
                                    // ASS colours are hex in blue-green-red order with an inverted alpha byte.
                                    val color = if (value.isEmpty()) {
                                        null
                                    } else {
                                        val hex = value.trim()
                                            .removePrefix("&")
                                            .removePrefix("")
                                            .removePrefix("")
                                            .removeSuffix("&")
                                            .trim()
                                        if (hex.isNotEmpty() && hex.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) {
                                            // A normalised "0000FF" gives bgr 0xFF, so red 255,
                                            // green 0, blue 0. "80FFFFFF" has eight digits, so its
                                            // top byte 0x80 = 128 becomes alpha 255 - 128 = 127.
                                            hex.toLongOrNull(16)?.let { bgr ->
                                                Color(
                                                    red = (bgr and 0xFF).toInt(),
                                                    green = ((bgr shr 8) and 0xFF).toInt(),
                                                    blue = ((bgr shr 16) and 0xFF).toInt(),
                                                    alpha = if (hex.length > 6) 255 - ((bgr shr 24) and 0xFF).toInt() else 255,
                                                )
                                            }
                                        } else {
                                            null
                                        }
                                    }
                                    // An empty or non-hex value gives a null colour, which clears
                                    // the colour override.
                                    delta.copy(color = color)
                                }
                            }
                            else -> delta
                        }
                    }
                    // Flushed at once so the override applies from the next character written.
                    pendingDelta = delta
                    if (skipTagDepth == 0) flushRun()
                    index = closeIndex + 1
                    continue
                }
                // The letters after the first ':' (or the whole body if there is none) are read
                // one by one. b, i, u and s turn on bold, italic, underline and strike, and others
                // are ignored; e.g. "bi" sets bold and italic. These letters never turn a flag
                // off.
                if (LEGACY_BRACE_STYLE_REGEX.matches(body.trim())) {
                    val raw = body.trim().substringAfter(':', body.trim()).lowercase(Locale.ROOT)
                    var delta = pendingDelta
                    raw.forEach { control ->
                        delta = when (control) {
                            'b' -> delta.copy(bold = true)
                            'i' -> delta.copy(italic = true)
                            'u' -> delta.copy(underline = true)
                            's' -> delta.copy(strike = true)
                            else -> delta
                        }
                    }
                    pendingDelta = delta
                    if (skipTagDepth == 0) flushRun()
                    index = closeIndex + 1
                    continue
                }
                // Any other body is kept as text; only the '{' is consumed, and the text branch
                // then copies the rest.
                if (skipTagDepth == 0) plainText.append('{')
                index += 1
            }
            else -> {
                // Finds the next '<' or '{' or the end of the input; the stretch before it holds
                // no markup and is copied in one piece.
                val nextStart = run {
                    var nextIndex = text.length
                    for (scanIndex in index until text.length) {
                        if (text[scanIndex] == '<' || text[scanIndex] == '{') {
                            nextIndex = scanIndex
                            break
                        }
                    }
                    nextIndex
                }
                if (skipTagDepth == 0 && nextStart > index) {
                    // Flushing before appending makes a state change from the preceding markup
                    // start its run exactly at this text.
                    flushRun()
                    // The chained replacements turn escaped sequences back into characters, such
                    // as &quot; into a double quote and &#39; into an apostrophe.
                    plainText.append(
                        text.substring(index, nextStart)
                            .replace("", "\n")
                            .replace("", " ")
                            .replace("", "&")
                            .replace("", "<")
                            .replace("", ">")
                            .replace("&quot;", "\"")
                            .replace("&apos;", "'")
                            .replace("&#39;", "'")
                            .replace("", " ")
                            .replace(Regex("")) { " " },
                    )
                }
                index = nextStart
            }
        }
    }

    // Saves the trailing run, which no later state change would close.
    if (plainText.length > runStart) {
        styleRuns += StyleRun(runStart, plainText.length, currentState)
    }
    val plain = plainText.toString()
    // Both copies use the same plain text and run list, so their span ranges are identical.
    return RenderedSubtitle(
        plainText = plain,
        annotated = buildSpans(plain, styleRuns, true),
        outlineAnnotated = buildSpans(plain, styleRuns, false),
    )
}

/**
 * Adds one span per run. Runs in the unstyled state give no span, and the bounds check skips empty
 * or out-of-range runs.
 */
private fun buildSpans(text: String, runs: List<StyleRun>, colored: Boolean): AnnotatedString = buildAnnotatedString {
    append(text)
    runs.forEach { run ->
        if (run.start >= 0 && run.start < run.end && run.end <= text.length) {
            run.state.toSpanStyle(colored)?.let { style -> addStyle(style, run.start, run.end) }
        }
    }
}

/**
 * "0" gives false and most other values give true, e.g. "1" or "700". A null result leaves the
 * field unset in the delta, so that override is removed.
 */
private fun parseFlag(rawValue: String): Boolean? = when (rawValue) {
    "" -> null
    "0" -> false
    else -> true
}

/**
 * Fields that no attribute sets stay null, so a tag with only a colour leaves weight, slant and
 * decoration inherited; strike is never set here.
 */
private fun parseTagAttributes(tagBody: String): StyleDelta {
    var color: Color? = null
    var background: Color? = null
    var bold: Boolean? = null
    var italic: Boolean? = null
    var underline: Boolean? = null

    // Handles the declarations of a style attribute: the name before ':' is lowercased and the
    // value after it is trimmed. Declarations without a value are skipped and unknown names are
    // ignored.
    fun applyStyleDeclarations(rawStyle: String) {
        val declarations = rawStyle.split(*charArrayOf())
        declarations.forEach declarations@{ declaration ->
            val token = declaration.substringBefore(':', "").trim().lowercase(Locale.ROOT)
            val value = declaration.substringAfter(':', "").trim()
            if (value.isEmpty()) return@declarations
            // font-weight counts as bold for "bold" or a number of 600 or more, so "700" gives
            // true and "normal" false (toIntOrNull gives null, counted as 0). text-decoration only
            // drives underline, so "line-through" sets underline=false.
            when (token) {
                "color" -> parseColor(value)?.let { color = it }
                "background", "background-color" -> parseColor(value)?.let { background = it }
                "font-weight" -> bold = value.equals("bold", ignoreCase = true) || (value.toIntOrNull() ?: 0) >= 600
                "font-style" -> italic = value.equals("italic", ignoreCase = true)
                "text-decoration" -> underline = value.contains("underline", ignoreCase = true)
            }
        }
    }

    // Later attributes overwrite earlier ones, so if a tag has both color and a style colour, the
    // last one in the tag wins.
    ATTRIBUTE_REGEX.findAll(tagBody).forEach { match ->
        val key = match.groupValues[1].lowercase(Locale.ROOT)
        // The value is the first non-empty capture after the name group, trimmed; an attribute
        // without one is skipped.
        val rawValue = match.groupValues.drop(2).firstNotNullOfOrNull { group ->
            group.takeIf { it.isNotEmpty() }?.trim()
        }.orEmpty()
        if (rawValue.isEmpty()) return@forEach
        when (key) {
            "color" -> parseColor(rawValue)?.let { color = it }
            "bgcolor", "background", "background-color" -> parseColor(rawValue)?.let { background = it }
            "style" -> applyStyleDeclarations(rawValue)
        }
    }
    return StyleDelta(color = color, background = background, bold = bold, italic = italic, underline = underline)
}

/**
 * A token with a "color" prefix and optional '_' is first tried without it: "color_ff0000" is
 * parsed as "ff0000". If that fails, the whole token is parsed as is. The length check keeps a
 * bare "color" off the prefix path.
 */
private fun parseColorToken(token: String): Color? {
    val value = token.trim().lowercase(Locale.ROOT)
    if (value.isEmpty()) return null
    if (value.startsWith("color") && value.length > 5) {
        parseColor(value.removePrefix("color").removePrefix("_"))?.let { return it }
    }
    return parseColor(value)
}

/**
 * Tries rgb()/rgba() forms, then hex digits, then colour names, and returns null when none
 * matches.
 */
private fun parseColor(rawValue: String): Color? {
    val value = rawValue.trim().lowercase(Locale.ROOT)
    if (value.isEmpty()) return null
    // "rgb(300, -5, 10)" gives 255, 0, 10 after clamping. A fourth component is a 0-1 fraction, so
    // 0.5 becomes alpha 127, and a non-numeric one counts as 1. Fewer than three components, or
    // non-integer ones, give null.
    if (value.startsWith("rgb")) {
        val arguments = value.substringAfter('(', "")
        val components = arguments.substringBefore(')', arguments).split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        if (components.size < 3) return null
        val red = components[0].toIntOrNull() ?: return null
        val green = components[1].toIntOrNull() ?: return null
        val blue = components[2].toIntOrNull() ?: return null
        val alpha = if (components.size >= 4) {
            (components[3].toFloatOrNull() ?: 1f).times(255).toInt()
        } else {
            255
        }
        return Color(
            red = red.coerceIn(0, 255),
            green = green.coerceIn(0, 255),
            blue = blue.coerceIn(0, 255),
            alpha = alpha.coerceIn(0, 255),
        )
    }
    val hasHashPrefix = value.startsWith("#") || value.startsWith("")
    val normalized = value
        .removePrefix("#")
        .removePrefix("")
    // Only lowercase a-f need checking because value was lowercased above.
    if (normalized.isNotEmpty() && normalized.all { it.isDigit() || (it in 'a'..'f') }) {
        when (normalized.length) {
            // Three digits expand by multiplying each by 17, so "abc" gives 170, 187, 204. Six
            // digits are RRGGBB ("ff8000" gives 255, 128, 0), and eight are AARRGGBB, so
            // "80ff0000" is red with alpha 128. Other lengths fall through to the name lookup.
            3 -> if (hasHashPrefix) {
                return Color(
                    red = normalized[0].digitToInt(16) * 17,
                    green = normalized[1].digitToInt(16) * 17,
                    blue = normalized[2].digitToInt(16) * 17,
                    alpha = 0xFF,
                )
            }
            6 -> return normalized.toLongOrNull(16)?.let { Color(((it shr 16) and 0xFF).toInt(), ((it shr 8) and 0xFF).toInt(), (it and 0xFF).toInt(), 0xFF) }
            8 -> return normalized.toLongOrNull(16)?.let { Color(((it shr 16) and 0xFF).toInt(), ((it shr 8) and 0xFF).toInt(), (it and 0xFF).toInt(), ((it shr 24) and 0xFF).toInt()) }
        }
    }
    // The lookup uses the lowercased value; unknown names return null.
    return NAMED_COLORS[value]
}
