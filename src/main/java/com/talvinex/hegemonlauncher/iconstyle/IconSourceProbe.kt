/*
 * Writes a one-off diagnostic report that classifies each launchable app's icon and banner
 * drawables by SourceLevel. startIfRequested reads a system property and, only when it is set,
 * runs writeReport on the Icons dispatcher. writeReport collects packages from the leanback and
 * regular launcher intents, builds two Rows per package through makeRow, and writes them as
 * tab-separated lines. makeRow chooses the level from the drawable's type, or else from pixel
 * statistics obtained through analyzeDrawable.
 */
package com.talvinex.hegemonlauncher.iconstyle

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.Log
import androidx.core.graphics.drawable.toBitmap
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * Diagnostic pe drawable-urile reale ale icoanelor si bannerelor. Se
 * porneste cand proprietatea de sistem este setata:
 *
 *   setprop debug.hegemon.iconprobe 1
 *
 * si scrie un raport TSV cu nivelul sursei pentru fiecare aplicatie.
 * Raportul ajunge in icon_probe/report.tsv din directorul extern al aplicatiei.
 */
object IconSourceProbe {

    private const val TAG = "IconProbe"
    private const val PROP = "debug.hegemon.iconprobe"
    /**
     * Banners are rendered at 320x180 (16:9) and icons at 216x216 for pixel analysis.
     */
    private const val BANNER_W = 320
    private const val BANNER_H = 180
    private const val ICON_SIZE = 216

    class Row(
        val pkg: String,
        val kind: String,      // "icon" | "banner"
        val type: String,      // clasa drawable-ului sursa
        val level: SourceLevel,
        val note: String,
    )

    /**
     * SystemProperties.get(key, default) is reached by reflection. Any non-blank value enables the
     * probe, not only 1, and any reflection failure counts as not requested. Report errors are
     * only logged.
     */
    fun startIfRequested(app: HegemonApplication, scope: CoroutineScope) {
        val requested = try {
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getMethod("get", String::class.java, String::class.java)
            (get.invoke(null, PROP, "") as String).isNotBlank()
        } catch (_: Throwable) {
            false
        }
        if (!requested) return
        scope.launch(AppDispatchers.Icons) {
            runCatching { writeReport(app.applicationContext) }
                .onFailure { Log.w(TAG, "probe: ${it.message}") }
        }
    }

    private fun writeReport(context: Context) {
        val pm = context.packageManager
        val rows = mutableListOf<Row>()
        val seen = HashSet<String>()
        // Leanback comes first and seen deduplicates by package, so a package in both categories
        // is reported once, from its first leanback activity. Each kept package adds a banner row
        // and then an icon row.
        for (category in listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER)) {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(category)
            val resolves = pm.queryIntentActivities(intent, 0)
            for (info in resolves) {
                val pkg = info.activityInfo.packageName
                if (!seen.add(pkg)) continue
                // A load that throws becomes null, which makeRow records as NONE.
                val banner = runCatching { info.activityInfo.loadBanner(pm) }.getOrNull()
                rows += makeRow(pkg, "banner", banner, BANNER_W, BANNER_H)
                val icon = runCatching { info.loadIcon(pm) }.getOrNull()
                rows += makeRow(pkg, "icon", icon, ICON_SIZE, ICON_SIZE)
            }
        }

        val dir = File(context.getExternalFilesDir(null), "icon_probe").apply { mkdirs() }
        val report = File(dir, "report.tsv")
        // Each run replaces any earlier report. The level column holds the enum name.
        report.writeText(
            "package\tsource\tdrawable\tlevel\tnote\n" +
                rows.joinToString("\n") {
                    "${it.pkg}\t${it.kind}\t${it.type}\t${it.level.name}\t${it.note}"
                },
        )
        for (kind in listOf("banner", "icon")) {
            val sub = rows.filter { it.kind == kind }
            SourceLevel.values().joinToString(" ") { level ->
                "${level.name}=${sub.count { it.level == level }}"
            }
            sub.size
        }
        report.absolutePath
    }

    /**
     * type is read before the try so that an error row still names the drawable class. Any
     * throwable during analysis yields NONE with its message.
     */
    private fun makeRow(pkg: String, kind: String, drawable: Drawable?, w: Int, h: Int): Row {
        if (drawable == null) {
            return Row(pkg, kind, "-", SourceLevel.NONE, "lipsește")
        }
        val type = drawable.javaClass.simpleName
        return try {
            // AdaptiveIconDrawable exists only from API 26, hence the version check before the
            // type test. The monochrome layer is likewise read only from API 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable is AdaptiveIconDrawable) {
                val fg = drawable.foreground?.let { analyzeDrawable(it, w, h) }
                val bg = drawable.background?.let { analyzeDrawable(it, w, h) }
                val mono = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    drawable.monochrome != null
                // A foreground counts as a separate logo only if it has a non-empty content box
                // and at least 10% transparent pixels. A foreground with 5% transparency falls to
                // the else branch, which classifies the whole composited icon instead.
                val usable = fg != null && fg.contentBox > 0f && fg.transparent >= 0.10f
                if (usable) {
                    Row(pkg, kind, type, SourceLevel.ADAPTIVE,
                        "fg=${describeStats(fg)} bg=${describeStats(bg)} mono=$mono")
                } else {
                    // fara prim-plan utilizabil: clasificam pixelii intregii iconite
                    val flat = PixelAnalysis.classify(analyzeDrawable(drawable, w, h))
                    Row(pkg, kind, type, flat,
                        "adaptive fără prim-plan separat; fg=${describeStats(fg)} bg=${describeStats(bg)} mono=$mono")
                }
            } else if (drawable is LayerDrawable && drawable.numberOfLayers >= 2) {
                // Drawables with two or more layers are reported as LAYERS without any pixel
                // analysis.
                Row(pkg, kind, type, SourceLevel.LAYERS, "straturi=${drawable.numberOfLayers}")
            } else {
                val stats = analyzeDrawable(drawable, w, h)
                Row(pkg, kind, type, PixelAnalysis.classify(stats), describeStats(stats))
            }
        } catch (e: Throwable) {
            Row(pkg, kind, type, SourceLevel.NONE, "eroare: ${e.message}")
        }
    }

    fun describeStats(s: PixelStats?): String = if (s == null) "-" else
        "transp=%.2f cutie=%.2f margine=%.2f".format(s.transparent, s.contentBox, s.borderFlat)

    /**
     * toBitmap can return a BitmapDrawable's own bitmap when it already fits, so recycling is
     * skipped in that case to keep the drawable intact. Pixels are first copied row-major with
     * stride w.
     */
    fun analyzeDrawable(drawable: Drawable, w: Int, h: Int): PixelStats {
        val bmp = drawable.toBitmap(w, h, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        if (!(drawable is BitmapDrawable && drawable.bitmap === bmp)) bmp.recycle()
        return PixelAnalysis.analyze(w, h, pixels)
    }
}
