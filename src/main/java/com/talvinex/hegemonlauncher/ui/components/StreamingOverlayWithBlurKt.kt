/*
 * Shows a full-screen overlay that lists the streaming providers for a title, with access
 * depending on subscription state. StreamingOverlayWithBlur first settles access from the
 * activity's billing manager and either shows a lock screen or builds the services and
 * StreamingProvidersViewModel, starts a load and passes the collected providers, loading and error
 * states to StreamingOverlayUI. StreamingOverlayUI draws BlurredBackdrop and, once loading ends,
 * StreamingContent, which lays out one StreamingOverlayProviderItem per provider in a left/right
 * focus row that wraps at both ends. Closing runs through onDismiss, called either directly or
 * when the shared TVFocusManager close trigger fires, and focus goes back to returnFocusId when
 * the overlay hides.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.StreamingAvailabilityService
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

private const val TAG = "StreamingOverlayWithBlur"

@Composable
fun StreamingOverlayWithBlur(
    visible: Boolean,
    movieId: String,
    isTv: Boolean,
    title: String,
    year: String,
    poster: String,
    returnFocusId: String,
    season: Int,
    episode: Int,
    imdbId: String?,
    onDismiss: () -> Unit,
    onProviderLaunched: () -> Unit
) {
    val context = LocalContext.current
    
    // Get billing manager from MainActivity if available
    val billingManager = remember {
        // Reads the field named billingManager from the activity by reflection, once per
        // composition lifetime since remember has no keys. The result is null if the context is
        // not an Activity. It is also null if the field is missing, is not a BillingManager or
        // cannot be read from this activity, because any exception is caught and logged.
        try {
            val activity = context as? Activity
            if (activity != null) {
                // getDeclaredField looks up the field on MainActivity itself, so field.get on an
                // activity of another class throws and lands in the catch below.
                val field = MainActivity::class.java.getDeclaredField("billingManager")
                field.isAccessible = true
                field.get(activity) as? BillingManager
            } else {
                null
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Could not get billing manager: ${e.message}")
            null
        }
    }
    
    // Check subscription status
    val subscriptionAllowed = if (billingManager == null) {
        // If billing manager is not available, allow access (fallback)
        true
    } else {
        val subscriptionStatus by billingManager.subscriptionStatus.collectAsState()
        // Billing grants access for ACTIVE, TRIAL and CANCELLED. Any other status denies access
        // unless the override below is on.
        val billingAllowed = when (subscriptionStatus) {
            BillingManager.SubscriptionStatus.ACTIVE,
            BillingManager.SubscriptionStatus.TRIAL,
            BillingManager.SubscriptionStatus.CANCELLED -> true
            else -> false
        }
        // SecureStorage is read only when billing denies access, because || short-circuits. Any
        // exception while reading it counts as no override, so access stays denied.
        billingAllowed || try {
            SecureStorage.getInstance(context).isSubscriptionOverrideEnabled()
        } catch (e: Exception) {
            false
        }
    }
    
    // If overlay is visible but subscription is not allowed, show subscription lock screen in fullscreen
    if (visible && !subscriptionAllowed) {
        // Lock branch: the overlay shows only the subscription screen, with its own close-trigger
        // handling.
        val closeTrigger by TVFocusManager.getInstance()
            .closeOverlayTrigger
            .collectAsState()
        val canGetMoreDays = billingManager != null && billingManager.canGetMoreDays()
        // The focus id depends on canGetMoreDays, so the focus loop and the focus area below
        // always target the same id.
        val focusId = if (canGetMoreDays) {
            "streaming_overlay_subscription_more_days_focus"
        } else {
            "streaming_overlay_subscription_lock_focus"
        }
        
        // When the close trigger fires, call onDismiss to close the overlay
        LaunchedEffect(closeTrigger) {
            // Only a true trigger value dismisses. A false value re-runs the effect and does
            // nothing.
            if (closeTrigger) {
                onDismiss()
            }
        }
        
        // Move focus into the lock screen when the overlay is visible
        LaunchedEffect(visible) {
            if (visible) {
                streamingOverlayWithBlurFocusLoop(visible, focusId)
            }
        }
        
        // Show subscription lock screen in fullscreen (no viewModel needed)
        TVFocusArea("streaming_overlay_subscription_lock_area", focusId, 0) {
            // Returning right after this keeps MovieService, StreamingAvailabilityService and the
            // view model from being created while access is denied.
            StreamingOverlayWithBlurContent(focusId, canGetMoreDays, billingManager)
        }
        
        // Don't create viewModel or do anything else when subscription is not allowed
        return
    }
    
    // Only create view model when subscription is allowed
    val movieService = remember { MovieService(context) }
    val streamingService = remember { StreamingAvailabilityService(context) }
    // Keyed on movieId, so a new title gets a fresh view model with empty state. The two services
    // are remembered without keys and are reused.
    val viewModel = remember(movieId) {
        StreamingProvidersViewModel(
            context = context,
            movieService = movieService,
            streamingService = streamingService
        )
    }
    
    // Collect StateFlows
    val streamingProviders by viewModel.providers.collectAsState()
    val loading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    // All three flags are keyed on movieId too, so they reset to their initial values when the
    // title changes.
    val providerLaunched = remember(movieId) { mutableStateOf(false) }
    // Starts true so the overlay shows a loading state before the view model has reported
    // anything.
    val awaitingProviders = remember(movieId) { mutableStateOf(true) }
    // Records that loading has been seen as true at least once. Without it, the initial
    // loading=false would look like a finished load with no results.
    val loadingSeen = remember(movieId) { mutableStateOf(false) }
    
    // Load providers when overlay becomes visible or when movie changes
    LaunchedEffect(visible, movieId) {
        if (visible) {
            // Each new load clears providerLaunched, which otherwise keeps the overlay hidden.
            providerLaunched.value = false
            // isTv is negated before it is passed to the view model. The episode's IMDb id goes in
            // as a named argument.
            viewModel.loadStreamingProviders(movieId, !isTv, title, year, poster, season, episode, episodeImdbId = imdbId)
        }
    }
    
    // Providers have arrived or loading has finished, so stop treating the overlay as loading
    LaunchedEffect(visible, streamingProviders, movieId, loading, error) {
        if (visible && loading) {
            loadingSeen.value = true
        }
        // Example: first frame loading=false and no providers, so awaiting stays true. Then
        // loading=true sets loadingSeen. Then loading=false with an empty list clears awaiting. An
        // error or a non-empty list clears it at once.
        if (visible && (streamingProviders.isNotEmpty() || error != null || (!loading && loadingSeen.value))) {
            awaitingProviders.value = false
        }
    }
    
    LaunchedEffect(visible, streamingProviders, loading) {
        if (visible && !loading && streamingProviders.isEmpty()) {
            AppLogger.d(TAG, "No streaming providers available")
        }
        // Runs on every change of the provider list or the loading flag while the overlay is
        // visible.
        if (visible) announceProviders(streamingProviders, loading)
    }
    
    // Example: once loading has finished with no providers and no error, every term is false, so
    // the overlay hides itself rather than showing an empty panel. awaitingProviders is also
    // passed as loading so content stays hidden until the first result.
    StreamingOverlayUI(
        visible = visible && !providerLaunched.value &&
            (streamingProviders.isNotEmpty() || loading || awaitingProviders.value || error != null),
        streamingProviders = streamingProviders,
        loading = loading || awaitingProviders.value,
        error = error,
        movieTitle = title,
        returnFocusId = returnFocusId,
        onProviderClick = { provider ->
            viewModel.launchStreamingApp(provider.providerId)
            onProviderLaunched()
        },
        onDismiss = onDismiss
    )
}

@Composable
fun StreamingOverlayUI(
    visible: Boolean,
    streamingProviders: List<WatchProvider>,
    loading: Boolean,
    error: String?,
    movieTitle: String,
    returnFocusId: String,
    onProviderClick: (WatchProvider) -> Unit,
    onDismiss: () -> Unit
) {
    // Listen to close overlay trigger to call onDismiss
    val closeTrigger by TVFocusManager.getInstance()
        .closeOverlayTrigger
        .collectAsState()
    
    // When the close trigger fires while visible, call onDismiss to close the overlay
    LaunchedEffect(closeTrigger, visible) {
        // The trigger is checked together with visibility, so a trigger that is already true while
        // hidden does nothing until the overlay becomes visible.
        if (visible && closeTrigger) {
            onDismiss()
        }
    }
    
    // With None transitions the overlay appears and disappears at once, with no animation.
    AnimatedVisibility(
        visible = visible,
        enter = EnterTransition.None,
        exit = ExitTransition.None
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            BlurredBackdrop()
            // While loading, only the backdrop is drawn, with no title, list or error text.
            if (!loading) {
                StreamingContent(
                    streamingProviders = streamingProviders,
                    error = error,
                    movieTitle = movieTitle,
                    onProviderClick = onProviderClick,
                    onDismiss = onDismiss
                )
            }
        }
    }
    
    // Return focus to the caller when the overlay closes
    DisposableEffect(visible) {
        // onDispose runs when the visible key changes or the call leaves composition. It sees the
        // visible value the effect was started with.
        onDispose {
            // Example: when visible goes from true to false, the effect started with true is
            // disposed, so focus is requested on returnFocusId. The effect started with false does
            // nothing when it is disposed.
            if (visible) {
                TVFocusManager.getInstance().requestFocusNow(returnFocusId)
            }
        }
    }
}

@Composable
fun StreamingContent(
    streamingProviders: List<WatchProvider>,
    error: String?,
    movieTitle: String,
    onProviderClick: (WatchProvider) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 48.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.streaming_overlay_title),
            modifier = Modifier.padding(bottom = 8.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.headlineLarge.copy(
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.5).sp
            )
        )
        
        // Brief instruction
        Text(
            text = movieTitle,
            modifier = Modifier.padding(bottom = 32.dp),
            color = Pal.textPrimary.copy(alpha = 0.8f),
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Medium)
        )
        
        // An error takes priority over any providers. With no error and an empty list, only the
        // two headings are shown.
        when {
            error != null -> {
                Text(
                    text = stringResource(R.string.streaming_overlay_error, error),
                    color = Pal.errorColor.copy(alpha = 0.9f),
                    style = MaterialTheme.typography.titleSmall
                )
            }
            streamingProviders.isNotEmpty() -> {
                // The area id given here must match the areaId that each item passes to
                // tvFocusable.
                TVFocusArea("streaming_overlay_providers_area", null) {
                    Row {
                        // Item focus ids come from the list index, so the order of the list fixes
                        // both the ids and the neighbours.
                        streamingProviders.forEachIndexed { index, provider ->
                            StreamingOverlayProviderItem(
                                provider = provider,
                                index = index,
                                totalProviders = streamingProviders.size,
                                onClick = { onProviderClick(provider) }
                            )
                        }
                    }
                }
                
                // Back hint
                Text(
                    text = stringResource(R.string.streaming_overlay_back_hint),
                    modifier = Modifier.padding(top = 32.dp),
                    color = Pal.textPrimary.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

@Composable
fun StreamingOverlayProviderItem(
    provider: WatchProvider,
    index: Int,
    totalProviders: Int,
    onClick: () -> Unit
) {
    val focusId = "streaming_overlay_provider_$index"
    var isFocused by remember { mutableStateOf(false) }
    
    // Build neighbors for horizontal navigation
    val neighbors = LinkedHashMap<NavigationDirection, String>().apply {
        // LEFT neighbor (previous item or last item)
        if (index > 0) {
            // Example with 3 items: index 0 gets LEFT to provider_2 and RIGHT to provider_1, and
            // index 2 gets RIGHT back to provider_0. A single item gets no neighbours at all.
            put(NavigationDirection.LEFT, "streaming_overlay_provider_${index - 1}")
        } else if (totalProviders > 1) {
            put(NavigationDirection.LEFT, "streaming_overlay_provider_${totalProviders - 1}")
        }
        
        // RIGHT neighbor (next item or first item)
        if (index < totalProviders - 1) {
            put(NavigationDirection.RIGHT, "streaming_overlay_provider_${index + 1}")
        } else if (totalProviders > 1) {
            put(NavigationDirection.RIGHT, "streaming_overlay_provider_0")
        }
    }
    
    // Keyed on focusId, so it logs once per index and not on each recomposition.
    LaunchedEffect(focusId) {
        AppLogger.d(TAG, "Provider item ready: $focusId (${provider.providerName})")
    }
    
    Box(
        modifier = Modifier
            .height(80.dp)
            .width(260.dp)
            .clip(Shp.card)
            .background(
                color = if (isFocused) {
                    // isFocused is set only by tvFocusable's onFocusChanged callback, so the
                    // brighter tint follows that focus system.
                    Pal.surface.copy(alpha = 0.25f)
                } else {
                    Pal.surface.copy(alpha = 0.1f)
                }
            )
            .tvFocusable(
                focusId = focusId,
                areaId = "streaming_overlay_providers_area",
                priority = 0,
                navigationRules = neighbors,
                onFocusChanged = { focused -> isFocused = focused },
                onActivate = {
                    AppLogger.d("StreamingOverlayController", "onProviderLaunch: ${provider.providerName} (id=${provider.providerId})")
                    onClick()
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            // Providers whose logoPath starts with custom_app_ use bundled drawables picked by
            // providerId. Every other provider falls through to StreamingProviderLogo.
            if (provider.logoPath.startsWith("custom_app_")) {
                // Provider logo
                val drawableId = when (provider.providerId) {
                    // Several ids share the same drawable, and any id not listed shows the Kodi
                    // logo.
                    8 -> R.drawable.logo_netflix
                    9 -> R.drawable.logo_prime
                    15 -> R.drawable.logo_netflix
                    283 -> R.drawable.logo_netflix
                    337 -> R.drawable.logo_disney
                    350 -> R.drawable.logo_apple
                    384 -> R.drawable.logo_hbo
                    387 -> R.drawable.logo_netflix
                    531 -> R.drawable.logo_netflix
                    538 -> R.drawable.logo_netflix
                    1853 -> R.drawable.logo_netflix
                    1899 -> R.drawable.logo_hbo
                    
                    10000 -> R.drawable.ic_play_arrow_24
                    10001 -> R.drawable.logo_kodi
                    10002 -> R.drawable.logo_stremio
                    10003 -> R.drawable.logo_syncler
                    10004 -> R.drawable.logo_nuvio
                    10005 -> R.drawable.logo_arvio
                    
                    else -> R.drawable.logo_kodi // default fallback
                }
                
                Image(
                    painter = painterResource(drawableId),
                    contentDescription = provider.providerName,
                    modifier = Modifier.size(100.dp),
                    contentScale = ContentScale.Fit
                )
            } else {
                // Fills the padded inner box, while bundled logos use a fixed 100dp square scaled
                // to fit.
                StreamingProviderLogo(provider, Modifier.fillMaxSize())
            }
        }
    }
}

@Composable
fun BlurredBackdrop() {
    // Vertical gradient over the first 1500px
    val gradientColors = listOf(
        Pal.withPaletteAlpha(0.75f),
        Pal.background.copy(alpha = 0.88f),
        Pal.background.copy(alpha = 0.92f)
    )
    
    // endY is in pixels. Past 1500px the gradient clamps to its last color, so taller screens keep
    // the 0.92-alpha background at the bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = gradientColors,
                    endY = 1500f
                )
            )
    )
}
