package com.talvinex.hegemonlauncher.ui.player

private const val BLACK_DARK_FRACTION = 0.98f
private const val BRIGHT_LUMA = 40
private const val CREDITS_BRIGHT_MAX = 0.2f
private const val CREDITS_BRIGHT_MIN = 0.001f
private const val CREDITS_DARK_FRACTION = 0.85f

/** CREDITS_LIKE 이후 이 시간 안의 BLACK 프레임은 CREDITS_LIKE 로 유지 */
internal const val CREDITS_HOLD_MS = 5000L
private const val DARK_LUMA = 12

/**
 * 프레임 픽셀(ARGB)의 밝기 분포 분석 — 분류(BLACK/CREDITS_LIKE/IMAGE) + 평균/분위수/최대 레벨.
 */
internal fun analyzePixels(pixels: IntArray): FrameAnalysis {
    // 밝기(루마, 정수 근사 0.2126R+0.7152G+0.0722B) — 분포 히스토그램 + 합계
    val hist = IntArray(256)
    var sum = 0L
    for (p in pixels) {
        val r = (p shr 16) and 0xFF
        val g = (p shr 8) and 0xFF
        val b = p and 0xFF
        // The weights sum to 256, so shr 8 keeps luma within 0..255 (white gives 255*256 shr 8 =
        // 255), and alpha is ignored.
        val l = (54 * r + 183 * g + 19 * b) shr 8
        hist[l]++
        sum += l
    }
    val n = pixels.size
    var dark = 0
    for (v in 0 until DARK_LUMA) dark += hist[v]
    var brt = 0
    for (v in BRIGHT_LUMA..255) brt += hist[v]
    // 최대 점유 레벨 = 가장 밝은 0 아닌 빈 인덱스
    var maxLevel = 255
    while (maxLevel > -1 && hist[maxLevel] == 0) maxLevel--
    if (maxLevel == -1) maxLevel = 0

    val darkF = dark.toFloat() / n
    val brtF = brt.toFloat() / n
    val kind = when {
        // CREDITS_LIKE must be tested before BLACK, because a mostly dark frame with a few bright
        // pixels (0.1% to 20%) would otherwise be classed as BLACK.
        darkF >= CREDITS_DARK_FRACTION && brtF in CREDITS_BRIGHT_MIN..CREDITS_BRIGHT_MAX -> FrameKind.CREDITS_LIKE
        darkF >= BLACK_DARK_FRACTION -> FrameKind.BLACK
        else -> FrameKind.IMAGE
    }

    // 분위수: 누적 히스토그램 — p50(중앙값) = 누적 50% 지점, p99 = 누적 99% 지점
    val mean = (sum / n).toInt()
    val target50 = (n * 0.50f).toInt()
    var p50 = 255
    var cum = 0
    for (v in 0..255) { cum += hist[v]; if (cum >= target50) { p50 = v; break } }
    // With 192x108 = 20736 pixels, target50 = 10368 and target99 = 20528; each percentile is the
    // first level whose cumulative count reaches its target.
    val target99 = (n * 0.99f).toInt()
    var p99 = 255
    cum = 0
    for (v in 0..255) { cum += hist[v]; if (cum >= target99) { p99 = v; break } }

    // The dark and bright fractions are reported as percentages.
    return FrameAnalysis(kind, mean, p50, p99, maxLevel, darkF * 100f, brtF * 100f)
}

/** PixelCopy 캡처 해상도(가로 px). 높을수록 p50/p99 분위수 정밀하나 복사·분석 비용↑. */
const val DEFAULT_PROBE_WIDTH = 192

/**
 * PixelCopy 캡처 해상도 조회 — 읽기 전용 (debug.* sysprop). 디버깅용.
 * `adb shell setprop debug.hegemon.probesize 320` → 32~512 로 제한. 값이 없거나 잘못되면 기본 192.
 */
internal fun readProbeWidth(): Int {
    return try {
        val clazz = Class.forName("android.os.SystemProperties")
        val get = clazz.getMethod("get", String::class.java, String::class.java)
        // Any reflection failure, such as a missing class or denied access, falls through to the
        // default.
        val raw = (get.invoke(null, "debug.hegemon.probesize", "") as String).trim()
        // For example, "1000" becomes 512, "abc" gives 192, and an empty value gives 192.
        raw.toIntOrNull()?.coerceIn(32, 512) ?: DEFAULT_PROBE_WIDTH
    } catch (_: Throwable) {
        DEFAULT_PROBE_WIDTH
    }
}
