/*
 * Maps one argument to a result chosen by caseIndex: disposable objects for effect scopes, text
 * labels and keys, Q_2 property updates, and no-op Movie handlers.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.Genre
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelLibraryGridDisposable
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelRowsListDisposable
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherDisposable
import t.D_2
import t.L_2
import t.s_2
import u.e_2
import z0.Q_2
import java.util.Locale

// Several small screen lambdas sharing one class; caseIndex selects which one runs.
internal class ScreenLambdaFunction(val caseIndex: Int) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        return when (caseIndex) {
            // Indexes 0, 1, 12, 15 and the else branch each return a new disposable object for the
            // effect scope.
            0 -> { p1 as DisposableEffectScope; PersonDetailDisposable() }
            1 -> { p1 as DisposableEffectScope; SearchDisposable() }
            // Indexes 2 to 6, 16 and 25 only check that the argument is a Movie and return Unit.
            2 -> { p1 as Movie; Unit }
            3 -> { p1 as Movie; Unit }
            4 -> { p1 as Movie; Unit }
            5 -> { p1 as Movie; Unit }
            6 -> { p1 as Movie; Unit }
            // Calls c on the argument with the constant 0.99.
            7 -> { val layer = p1 as Q_2; layer.c(0.9900000095367432f) }
            8 -> {
                p1 as s_2
                // Builds a new D_2 on every call from fixed values; the s_2 argument is used only
                // for the cast.
                D_2(L_2.a(e_2.t(280, 60, null, 4), 2), L_2.b(e_2.t(160, 0, null, 6), 2))
            }
            9 -> { val genre = p1 as Genre; genre.name }
            10 -> { val genre = p1 as Genre; genre.name }
            11 -> { val member = p1 as CastMember; member.name }
            12 -> { p1 as DisposableEffectScope; CitadelLibraryGridDisposable() }
            // Returns the same key for every Int.
            13 -> { p1 as Int; "citadel_grid_line" }
            14 -> { val library = p1 as RemoteLibrary; library.name }
            15 -> { p1 as DisposableEffectScope; CitadelRowsListDisposable() }
            16 -> { p1 as Movie; Unit }
            // Pairs the id with the source's hash so equal ids from different sources get
            // different keys, e.g. id 42 with source hash 7 gives "42:7".
            17 -> { val model = p1 as Movie; "${model.id}:" + model.source.hashCode().toString() }
            // For example, name Action with id 28 gives "Action(28)".
            18 -> { val genre = p1 as Genre; "${genre.name}(${genre.id})" }
            19 -> { val layer = p1 as Q_2; layer.g(false) }
            20 -> { val layer = p1 as Q_2; layer.g(false) }
            21 -> { val genre = p1 as Genre; genre.name }
            // Offset scales as 72 × L.b() × (1 − progress): progress 0.5 gives 36 × L.b(), and
            // progress 1 gives 0. Indexes 23 and 24 use the top offset and pass the negated value
            // to w.
            22 -> { val layer = p1 as Q_2; val progress = DetailEntrance.getBottomOffset(); layer.c(progress); layer.y(72 * layer.L.b() * (1f - progress)) }
            23 -> { val layer = p1 as Q_2; val progress = DetailEntrance.getTopOffset(); layer.c(progress); layer.w(72 * layer.L.b() * (-(1f - progress))) }
            24 -> { val layer = p1 as Q_2; val progress = DetailEntrance.getTopOffset(); layer.c(progress); layer.w(72 * layer.L.b() * (-(1f - progress))) }
            25 -> { p1 as Movie; Unit }
            // Locale.ROOT keeps the result the same whatever the device language is.
            26 -> { val it = p1 as String; it.uppercase(Locale.ROOT) }
            27 -> { val it = p1 as String; it.uppercase(Locale.ROOT) }
            28 -> { val it = p1 as Genre; it.name }
            else -> { p1 as DisposableEffectScope; SimpleLauncherDisposable() }
        }
    }
}
