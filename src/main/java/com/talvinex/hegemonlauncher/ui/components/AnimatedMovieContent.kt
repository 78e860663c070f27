/*
 * Renders one spotlight slide for the movie at a given index: it picks the movie, resolves its
 * animation type, and stacks a clipped, offset and scaled backdrop image with an optional
 * Inception overlay and Cloverfield debris layer. Values such as the image URL, the animation
 * type, the progress holders and the lambdas are kept in composer slots. Each is rebuilt only when
 * its key check reports a change or its slot still holds the empty marker. The progress holders
 * created near the top go both to the layer lambdas that wrap the image and to the setter handed
 * to SpotlightAnimations. A keyed loader fills movieCache, which is then passed to
 * SpotlightAnimations together with those setters.
 */
package com.talvinex.hegemonlauncher.ui.components

import C.y0_2
import G6.g3_2
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.db.SharedLambda
import com.talvinex.hegemonlauncher.ui.components.spotlight.InceptionBackdrop
import com.talvinex.hegemonlauncher.ui.components.spotlight.SpotlightAnimationType
import com.talvinex.hegemonlauncher.ui.components.spotlight.SpotlightAnimations
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.mainmenu.applyFrosted
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import com.talvinex.hegemonlauncher.ui.theme.spotlight.ModernSpotlightTheme
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightTheme
import e0.k1_2

/**
 * Serves as a callback taking a scope, a target index, the composer and changed bits. The
 * state-like constructor parameters are read through .value inside d, so each call sees their
 * current values rather than values fixed at construction.
 */
internal class AnimatedMovieContent(
  private val movies: List<Movie>,
  private val compact: Boolean,
  private val enableImageAnimation: Boolean,
  private val spotlightTheme: SpotlightTheme,
  private val isTabVisible: Boolean,
  animationType: e0.c0_2<*>,
  private val isExpanded: e0.c0_2<*>,
  private val cycleTimeSeconds: Long,
  private val isInitializing: e0.c0_2<*>,
) : B9.g_2<t.m_2, Int, e0.q_2, Int, Unit> {
  /**
   * Only .value is read from this field, cast to the animation id string.
   */
  private val animationType: k1_2<*> = animationType

  /**
   * An out-of-range targetIndex falls back to the first movie, and an empty list returns before
   * anything is emitted. For example, with three movies and targetIndex 5, movies[0] is shown.
   */
  override fun d(scope: t.m_2, targetIndex: Int, composer: e0.q_2, changed: Int) {
    val movie = movies.getOrNull(targetIndex) ?: movies.firstOrNull() ?: return

    // Image URL remembered per movie
    val imageKey = movie.imageUrl
    composer.h0(-1037323172)
    val imageKeyChanged = composer.g(imageKey)
    var imageUrlSlot = composer.T()
    val empty = e0.l_2.a
    // Compared by identity with the empty marker e0.l_2.a, so a null URL stored earlier is still
    // treated as a filled slot.
    if (imageKeyChanged || imageUrlSlot === empty) {
      imageUrlSlot = movie.imageUrl
      composer.r0(imageUrlSlot)
    }
    val imageUrl = imageUrlSlot as String
    composer.r(false)

    // Animation type, resolved from its id; compact mode never animates
    val animationTypeId = animationType.value as String
    composer.h0(-1037312648)
    // Either the id or the compact flag changing rebuilds the type, so toggling compact switches
    // between NONE and the looked-up type.
    val animationKeyChanged = composer.g(animationTypeId) or composer.h(compact)
    var animationTypeSlot = composer.T()
    if (animationKeyChanged || animationTypeSlot === empty) {
      animationTypeSlot = if (!compact) {
        // An id that matches no SpotlightAnimationType falls back to THE_HOBBIT instead of
        // failing.
        SpotlightAnimationType.values().find { it.id == animationType.value as String }
          ?: SpotlightAnimationType.THE_HOBBIT
      } else {
        SpotlightAnimationType.NONE
      }
      composer.r0(animationTypeSlot)
    }
    val currentAnimationType = animationTypeSlot as SpotlightAnimationType
    composer.r(false)

    // Requires the modern theme, a visible tab, a collapsed state and a current height of exactly
    // 430, so a height such as 300 turns it off. Further down, this flag gates only the Inception
    // overlay.
    val showAnimation = enableImageAnimation && spotlightTheme is ModernSpotlightTheme && isTabVisible &&
      !(isExpanded.value as Boolean) && SpotlightDimensionController.getCurrentHeight() == 430

    val smartFraming = HomeLayoutMode.isSmartFramingEnabled() && !compact

    composer.h0(-1037249505)
    var containerSizeSlot = composer.T()
    if (containerSizeSlot === empty) {
      // Starts at size 0. The same holder is handed to the size listener lambda below, so the
      // first rememberFraming call receives the zero size.
      containerSizeSlot = e0.r_2.C(p1.m_2(0L))
      composer.r0(containerSizeSlot)
    }
    val containerSize = containerSizeSlot as e0.c0_2<*>
    composer.r(false)
    val framing: SubjectFocus.Framing =
      SubjectFocus.rememberFraming(imageUrl, smartFraming, (containerSize.value as p1.m_2).a, composer, 0)

    composer.h0(-1037239364)
    val alphaSlot = composer.T()
    // Alpha starts at 1.0, while the move, scale, zoom and ac holders start at 0.0. Each holder is
    // created once and reused across calls, so its values persist between recompositions.
    val alphaProgress = (if (alphaSlot === empty) w_2.h(1.0f, composer) else alphaSlot) as e0.c0_2<*>
    val moveXSlot = w_2.l(-1037236836, composer, false)
    val moveXProgress = (if (moveXSlot === empty) w_2.h(0.0f, composer) else moveXSlot) as e0.c0_2<*>
    val moveYSlot = w_2.l(-1037234308, composer, false)
    val moveYProgress = (if (moveYSlot === empty) w_2.h(0.0f, composer) else moveYSlot) as e0.c0_2<*>
    val ultronScaleSlot = w_2.l(-1037231876, composer, false)
    val ultronScale = (if (ultronScaleSlot === empty) w_2.h(0.0f, composer) else ultronScaleSlot) as e0.c0_2<*>
    val zoomSlot = w_2.l(-1037229444, composer, false)
    val zoomProgress = (if (zoomSlot === empty) w_2.h(0.0f, composer) else zoomSlot) as e0.c0_2<*>
    val acSlot = w_2.l(-1037227012, composer, false)
    val acProgress = (if (acSlot === empty) w_2.h(0.0f, composer) else acSlot) as e0.c0_2<*>
    var deathPoolShardsSlot = w_2.l(-1037222214, composer, false)
    if (deathPoolShardsSlot === empty) {
      // Starts empty, which keeps the Cloverfield debris layer out until the shards setter passed
      // to SpotlightAnimations supplies shards.
      deathPoolShardsSlot = e0.r_2.C(emptyList<Any?>())
      composer.r0(deathPoolShardsSlot)
    }
    val deathPoolShards = deathPoolShardsSlot as e0.c0_2<*>
    composer.r(false)

    var framingModifier: s0.r_2 = s0.o_2.a
    val fillMaxSizeModifier = y0_2.c
    val topStart = s0.c_2.i

    // Outer box
    val outerPolicy = C.r_2.d(topStart, false)
    val outerKeyHash = composer.T.hashCode()
    val outerLocals = composer.m()
    val outerModifier = s0.a_2.d(composer, fillMaxSizeModifier)
    val nodeFactory = S0.g_2.b
    composer.k0()
    if (composer.S) {
      composer.l(nodeFactory)
    } else {
      composer.u0()
    }
    val setMeasurePolicy = S0.g_2.f
    e0.r_2.N(setMeasurePolicy, composer, outerPolicy)
    val setLocals = S0.g_2.e
    e0.r_2.N(setLocals, composer, outerLocals)
    val setKeyHash = S0.g_2.g
    e0.r_2.z(composer, outerKeyHash, setKeyHash)
    val nodeUpdater = S0.g_2.h
    e0.r_2.J(composer, nodeUpdater)
    val setModifier = S0.g_2.d
    e0.r_2.N(setModifier, composer, outerModifier)

    // Backdrop state is read once per composition when this modifier is built.
    val frostedModifier = fillMaxSizeModifier.applyFrosted(HomeLayoutMode.getBackdropState())
    composer.h0(1229638286)
    var sizeListenerSlot = composer.T()
    if (sizeListenerSlot === empty) {
      sizeListenerSlot = StateLambda(9, containerSize)
      composer.r0(sizeListenerSlot)
    }
    val sizeListener = sizeListenerSlot as B9.c_2<*, *>
    composer.r(false)
    // Modifiers wrap in order: frosted, then the size listener, then the clip, then the offset
    // layer, then the scale draw. Reordering them changes which step sees the clipped or the
    // offset result.
    val clippedModifier = w0.f_2.b(Q0.x_2.o(frostedModifier, sizeListener), z0.D_2.b)
    composer.h0(1229643745)
    var offsetLayerSlot = composer.T()
    if (offsetLayerSlot === empty) {
      offsetLayerSlot = OffsetLayerLambda(alphaProgress, moveXProgress, moveYProgress)
      composer.r0(offsetLayerSlot)
    }
    val offsetLayer = offsetLayerSlot as B9.c_2<*, *>
    composer.r(false)
    val layeredModifier = z0.D_2.A(clippedModifier, offsetLayer)
    composer.h0(1229655246)
    var scaleDrawSlot = composer.T()
    if (scaleDrawSlot === empty) {
      scaleDrawSlot = DrawStateLambda(ultronScale, zoomProgress, 0)
      composer.r0(scaleDrawSlot)
    }
    val scaleDraw = scaleDrawSlot as B9.c_2<*, *>
    composer.r(false)
    val imageBoxModifier = w0.f_2.f(layeredModifier, scaleDraw)

    // Inner box holding the backdrop image
    val imageBoxPolicy = C.r_2.d(topStart, false)
    val imageBoxKeyHash = composer.T.hashCode()
    val imageBoxLocals = composer.m()
    val imageBoxMaterialized = s0.a_2.d(composer, imageBoxModifier)
    composer.k0()
    if (composer.S) {
      composer.l(nodeFactory)
    } else {
      composer.u0()
    }
    e0.r_2.N(setMeasurePolicy, composer, imageBoxPolicy)
    e0.r_2.N(setLocals, composer, imageBoxLocals)
    t0.n_2.m(imageBoxKeyHash, composer, setKeyHash, composer, nodeUpdater)
    e0.r_2.N(setModifier, composer, imageBoxMaterialized)

    // Slow Ken Burns zoom in cinematic layout
    composer.h0(-351014085)
    // The scale runs only in cinematic layout with a visible tab outside compact mode, moving
    // between 1.0 and 1.08 with a Reverse repeat. Otherwise it is null, and that null is still
    // passed to SharedLambda.
    val kenBurnsScale = if (HomeLayoutMode.getCinematicState() && isTabVisible && !compact) {
      val transition = u.e_2.p(0, composer, "kenBurns")
      val repeatSpec = u.e_2.o(u.e_2.t(18000, 0, u.A_2.c, 2), u.T_2.Reverse, 0L, 4)
      u.e_2.g(transition, 1.0f, 1.08f, repeatSpec, "kenBurnsScale", composer, 29112, 0)
    } else {
      null
    }
    composer.r(false)

    val crop = Q0.g_2.a
    val topCenter = s0.c_2.y
    val imageOptions = v8.p_2(topCenter, null, crop, null, 0.0f, 122)
    composer.h0(-350952298)
    // The scale layer is rebuilt when either the Ken Burns value or the framing object changes.
    val scaleKeysChanged = composer.g(kenBurnsScale) or composer.g(framing)
    var scaleLayerSlot = composer.T()
    if (scaleKeysChanged || scaleLayerSlot === empty) {
      scaleLayerSlot = SharedLambda(kenBurnsScale, framing, 8)
      composer.r0(scaleLayerSlot)
    }
    val scaleLayer = scaleLayerSlot as B9.c_2<*, *>
    composer.r(false)
    val scaledModifier = z0.D_2.A(fillMaxSizeModifier, scaleLayer)
    composer.h0(-350942957)
    // Without smart framing, framingModifier stays s0.o_2.a. The outer group still opens and
    // closes in both branches, so the group calls stay balanced.
    if (smartFraming) {
      composer.h0(1828616112)
      val framingChanged = composer.g(framing)
      var framingSlot = composer.T()
      if (framingChanged || framingSlot === empty) {
        framingSlot = FramingLambda(0, framing)
        composer.r0(framingSlot)
      }
      val framingSource = framingSlot as B9.a_2<*>
      composer.r(false)
      framingModifier = SubjectFocus.focusModifier(framingSource)
    }
    composer.r(false)
    val imageModifier = scaledModifier.e(framingModifier)
    composer.h0(-350993457)
    val imageUrlChanged = composer.g(imageUrl)
    var imageModelSlot = composer.T()
    // The image model is keyed only on the URL, so switching to a movie with the same URL reuses
    // the existing model.
    if (imageUrlChanged || imageModelSlot === empty) {
      imageModelSlot = G3.i_2(imageUrl, 1)
      composer.r0(imageModelSlot)
    }
    val imageModel = imageModelSlot as B9.a_2<*>
    composer.r(false)
    g3_2.c(
      imageModel, imageModifier, null, null, `SpotlightCarouselKt$SpotlightCarousel$36$1$2$5$1$4$4`.INSTANCE, null,
      imageOptions, null, null, null, null, composer, 0, 0, 16236
    )
    composer.h0(-350929925)
    // Needs both the Inception type and showAnimation, so compact mode, where the type is NONE,
    // never shows it.
    if (currentAnimationType == SpotlightAnimationType.INCEPTION && showAnimation) {
      InceptionBackdrop(imageUrl, null, composer, 0)
    }
    composer.r(false)
    // Ends the image box, so the debris box below is added beside it inside the outer box.
    composer.r(true)

    // Cloverfield debris layer
    composer.h0(1229788554)
    // Shards arrive only through shardsSetter after SpotlightAnimations runs, so when Cloverfield
    // first becomes active this layer is skipped until shards are set.
    if (currentAnimationType == SpotlightAnimationType.CLOVERFIELD && (deathPoolShards.value as List<*>).isNotEmpty()) {
      composer.h0(1229794559)
      var debrisLayerSlot = composer.T()
      if (debrisLayerSlot === empty) {
        debrisLayerSlot = IndexedLambda(13)
        composer.r0(debrisLayerSlot)
      }
      val debrisLayer = debrisLayerSlot as B9.c_2<*, *>
      composer.r(false)
      val debrisLayered = z0.D_2.A(fillMaxSizeModifier, debrisLayer)
      composer.h0(1229801916)
      var debrisDrawSlot = composer.T()
      if (debrisDrawSlot === empty) {
        debrisDrawSlot = StateLambda(11, deathPoolShards)
        composer.r0(debrisDrawSlot)
      }
      val debrisDraw = debrisDrawSlot as B9.c_2<*, *>
      composer.r(false)
      val debrisModifier = w0.f_2.f(debrisLayered, debrisDraw)
      val debrisPolicy = C.r_2.d(topStart, false)
      val debrisKeyHash = composer.T.hashCode()
      val debrisLocals = composer.m()
      val debrisMaterialized = s0.a_2.d(composer, debrisModifier)
      composer.k0()
      if (composer.S) {
        composer.l(nodeFactory)
      } else {
        composer.u0()
      }
      e0.r_2.N(setMeasurePolicy, composer, debrisPolicy)
      e0.r_2.N(setLocals, composer, debrisLocals)
      t0.n_2.m(debrisKeyHash, composer, setKeyHash, composer, nodeUpdater)
      e0.r_2.N(setModifier, composer, debrisMaterialized)
      // Loads the same imageUrl as the backdrop, but through its own slot keyed on the URL.
      val debrisOptions = v8.p_2(topCenter, null, crop, null, 0.0f, 122)
      composer.h0(-350844913)
      val debrisUrlChanged = composer.g(imageUrl)
      var debrisModelSlot = composer.T()
      if (debrisUrlChanged || debrisModelSlot === empty) {
        debrisModelSlot = G3.i_2(imageUrl, 1)
        composer.r0(debrisModelSlot)
      }
      val debrisModel = debrisModelSlot as B9.a_2<*>
      composer.r(false)
      g3_2.c(
        debrisModel, fillMaxSizeModifier, null, null, `SpotlightCarouselKt$SpotlightCarousel$36$1$2$5$1$7$2`.INSTANCE,
        null, debrisOptions, null, null, null, null, composer, 48, 0, 16236
      )
      composer.r(true)
    }

    // Movies loaded for the animation overlay
    var movieCacheSlot = w_2.l(1229893102, composer, false)
    if (movieCacheSlot === empty) {
      movieCacheSlot = e0.r_2.C(emptyList<Any?>())
      composer.r0(movieCacheSlot)
    }
    val movieCache = movieCacheSlot as e0.c0_2<*>
    composer.r(false)
    val context = composer.k(LocalContext) as Context
    composer.h0(1229903147)
    // The loader is rebuilt when the Context instance or the URL changes. It receives movieCache
    // so it can fill that list, and e0.r_2.g runs it keyed on imageUrl.
    val loaderKeysChanged = composer.i(context) or composer.g(imageUrl)
    var loaderSlot = composer.T()
    if (loaderKeysChanged || loaderSlot === empty) {
      loaderSlot = `SpotlightCarouselKt$SpotlightCarousel$36$1$2$5$1$8$1`(context, movieCache, imageUrl, null)
      composer.r0(loaderSlot)
    }
    val loader = loaderSlot as B9.e_2<*, *, *>
    composer.r(false)
    e0.r_2.g(loader, composer, imageUrl)

    val expanded = isExpanded.value as Boolean
    val initializing = isInitializing.value as Boolean
    val cachedMovies = movieCache.value as List<*>
    composer.h0(1230015713)
    var progressSetterSlot = composer.T()
    if (progressSetterSlot === empty) {
      // Built once and captures all six holders, so whatever the animations write lands in the
      // same holders the layers above were given.
      progressSetterSlot = AnimationProgressLambda(alphaProgress, moveXProgress, moveYProgress, ultronScale, zoomProgress, acProgress)
      composer.r0(progressSetterSlot)
    }
    val progressSetter = progressSetterSlot as B9.i_2<*, *, *, *, *, *, *>
    var shardsSetterSlot = w_2.l(1230029629, composer, false)
    if (shardsSetterSlot === empty) {
      shardsSetterSlot = StateLambda(10, deathPoolShards)
      composer.r0(shardsSetterSlot)
    }
    val shardsSetter = shardsSetterSlot as B9.c_2<*, *>
    composer.r(false)
    // The final flags move bits 4–6 of changed to bits 16–18 and OR in 0x36c00000. For example,
    // changed = 0x30 gives 0x30000 | 0x36c00000 = 0x36c30000.
    SpotlightAnimations(
      currentAnimationType, expanded, isTabVisible, initializing, cycleTimeSeconds, targetIndex, cachedMovies,
      fillMaxSizeModifier, progressSetter, shardsSetter, composer,
      ((changed shl 12) and 0x70000) or 0x36c00000
    )
    // Closes the outer box opened above, after the debris layer and the animation overlay have
    // been emitted inside it.
    composer.r(true)
  }
}
