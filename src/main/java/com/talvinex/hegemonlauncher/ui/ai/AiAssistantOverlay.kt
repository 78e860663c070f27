/*
 * Shows a full-screen AI movie assistant overlay with a chat history, a row of recommended movie
 * cards while results are ready, suggestion chips before any conversation starts, and a bottom row
 * of mic, reset and close buttons. All content comes from the view model's uiState, and typed-in
 * input reaches the view model only through send, from a final voice result or a picked chip.
 * D-pad movement is wired through TVFocusManager with explicit maps of direction to focus id.
 * Pressing up from any button goes to contentUp, which restores the last focused card or chip. The
 * overlay dismisses itself through the close button, or when the focus manager's close trigger
 * fires while it is topmost.
 */
package com.talvinex.hegemonlauncher.ui.ai

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.ai.AiStatus
import com.talvinex.hegemonlauncher.service.ai.ChatRole
import com.talvinex.hegemonlauncher.service.voice.VoiceInput
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowScrollHelper
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.GlassStyle
import com.talvinex.hegemonlauncher.ui.glass.glass
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.glass.liquidGlass
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay

/**
 * Every chip and button registers under this one area id through tvFocusable.
 */
private const val AI_AREA = "ai_overlay"
private const val MIC_ID = "ai_mic_button"
private const val RESET_ID = "ai_reset_button"
private const val CLOSE_ID = "ai_close_button"
/**
 * Passed to MovieRow as its rowId. The card ids built below as this prefix plus "_0_item_" plus an
 * index must match the ids MovieRow gives its cards, or focus restore and the up target miss.
 */
private const val AI_ROW_PREFIX = "ai_reco_row"
/**
 * Chip ids are this prefix plus the chip index, for example "ai_suggestion_chip_0" for the first
 * chip.
 */
private const val SUGGESTION_ID_PREFIX = "ai_suggestion_chip_"
private val H_PADDING = 32.dp

/**
 * Card height is the resolved card width times the resolved aspect ratio for a tiny poster info
 * card. A width of 100 with a ratio of 1.5 would give 150 dp.
 */
private val AI_CARD_HEIGHT: Dp =
    MovieRowScrollHelper.resolveCardWidth(CardType.POSTER, CardSize.TINY, PresentationType.INFO_CARD).dp *
    MovieRowScrollHelper.resolveAspectRatio(CardType.POSTER, CardSize.TINY, PresentationType.INFO_CARD)
/**
 * The slot is 6 dp taller than the card. The card is bottom-aligned inside a clipped box of this
 * height, so the extra space sits above the card.
 */
private val AI_ROW_SLOT_HEIGHT: Dp = AI_CARD_HEIGHT + 6.dp

/**
 * Composes the overlay only while visible and wires voice input, focus and dismissal around the
 * view model's state.
 */
@Composable
fun AiAssistantOverlay(
  visible: Boolean,
  viewModel: AiRecoViewModel,
  onDismiss: () -> Unit,
  onMovieClick: (String) -> Unit,
  isTopmost: Boolean = true,
) {
  // When hidden, the overlay leaves composition. Its remembered state, such as the last focused
  // content and the VoiceInput instance, is dropped, and the DisposableEffect below stops voice
  // input.
  if (!visible) return

  val context = LocalContext.current
  val uiState by viewModel.uiState.collectAsState()
  val focusManager = TVFocusManager.getInstance()
  // A single VoiceInput is kept across recompositions. Its callbacks are attached once, in the
  // DisposableEffect below.
  val voiceInput = remember { VoiceInput(context) }
  var isListening by remember { mutableStateOf(false) }
  var partial by remember { mutableStateOf("") }
  val suggestions = uiState.suggestions
  // Both conditions are required. A READY status with zero movies shows no row, and card ids are
  // then not valid up targets.
  val hasResults = uiState.status == AiStatus.READY && uiState.movies.isNotEmpty()
  // Suggestions appear only before any conversation. Their ids are derived
  // here so the remembered content focus below can be validated against them.
  val showSuggestions = uiState.bubbles.isEmpty() && suggestions.isNotEmpty()
  // Chip ids exist only while chips are shown. Once a conversation starts, this list is empty, so
  // stale chip ids fail the check in contentUp.
  val suggestionIds: List<String> = if (showSuggestions) {
    suggestions.indices.map { SUGGESTION_ID_PREFIX + it }
  } else {
    emptyList()
  }

  // D-PAD ↑ from any of the three buttons returns to the most recently focused
  // content element, as long as it is still shown; otherwise to the first
  // movie card or the first suggestion chip (or nowhere if the overlay is empty).
  var lastContentFocusId by remember { mutableStateOf<String?>(null) }
  // Example: the last focused id is "ai_reco_row_0_item_3" but only two movies remain. The check
  // fails, and up goes to item 0. If neither cards nor chips are shown, the target is the empty
  // string, the same value these maps use for directions with no target.
  val contentUp =
    lastContentFocusId
      ?.takeIf {
        // A remembered id is reused only if it can still be focused. With results showing, it
        // must be the id of a card still in the row. Otherwise it must be one of the chip ids shown now, so a chip id
        // left over from before the conversation is dropped.
        if (hasResults) uiState.movies.indices.any { i -> it == "${AI_ROW_PREFIX}_0_item_$i" } else it in suggestionIds
      }
      ?: when {
        hasResults -> "${AI_ROW_PREFIX}_0_item_0"
        suggestionIds.isNotEmpty() -> suggestionIds.first()
        else -> ""
      }

  // Voice input callbacks
  DisposableEffect(Unit) {
    // Partial transcripts show in the status text only while listening is true.
    voiceInput.onListeningChanged = { listening -> isListening = listening }
    voiceInput.onPartialResult = { text -> partial = text }
    // A final result clears the partial text and the listening flag before sending, so the status
    // text falls back to the hint.
    voiceInput.onResult = { text ->
      partial = ""
      isListening = false
      viewModel.send(text)
    }
    // An error only clears the listening flag. Any leftover partial text stays hidden, because the
    // status shows partial text only while listening.
    voiceInput.onError = { _ -> isListening = false }
    // Stops any running recognition when the overlay leaves composition.
    onDispose { voiceInput.stop() }
  }

  // Focus MIC by default
  LaunchedEffect(Unit) {
    // Runs once each time the overlay enters composition, and moves focus to the mic 200 ms later.
    delay(200)
    focusManager.requestFocus(0L, MIC_ID)
  }

  // Refresh suggestions when the overlay opens.
  LaunchedEffect(Unit) { viewModel.refreshSuggestions() }

  // Handle close overlay trigger
  val closeOverlayTrigger by focusManager.closeOverlayTrigger.collectAsState()
  // Keyed on both values. If the trigger fires while another layer is topmost, nothing happens
  // until this overlay becomes topmost again. It then dismisses and resets the trigger, so the
  // same trigger does not dismiss twice.
  LaunchedEffect(closeOverlayTrigger, isTopmost) {
    if (closeOverlayTrigger && isTopmost) {
      onDismiss()
      focusManager.resetCloseOverlay()
    }
  }

  val density = LocalDensity.current
  // Holds the overlay's measured distance from the root's top, in dp.
  var rootOffsetDp by remember { mutableStateOf(0.dp) }

  // Permission launcher
  val micPermissionLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.RequestPermission(),
  ) { granted ->
    if (granted) voiceInput.start()
  }

  AnimatedVisibility(
    visible = visible,
    enter = fadeIn(),
    exit = fadeOut(),
  ) {
    FocusOverlayLayer("ai_assistant_overlay")

    GlassSnapshotBackdrop(modifier = Modifier.fillMaxSize()) {
      val skin = LocalSkin.current
      // Glass skins get a liquid glass fill built from the skin's saturation, brightness and
      // highlights plus two fixed values. Other skins get the flat overlay background color.
      val backgroundModifier = if (skin.isGlass) {
        Modifier.fillMaxSize().liquidGlass(
          RectangleShape,
          GlassStyle(0f, skin.glassStyle.saturation, 0.12f, skin.glassStyle.brightness, skin.glassStyle.highlights),
        )
      } else {
        Modifier.fillMaxSize().background(Pal.overlayBackground, RectangleShape)
      }

      // The measured top offset is reused as bottom padding, so content pushed down by 24 dp also
      // loses 24 dp at the bottom and stays inside the screen.
      Box(
        modifier = backgroundModifier
          .onGloballyPositioned { coordinates ->
            rootOffsetDp = with(density) { coordinates.positionInRoot().y.toDp() }
          }
          .padding(bottom = rootOffsetDp)
          .zIndex(100f),
      ) {
        Column(modifier = Modifier.fillMaxSize()) {
          // ── Chat zone: takes the remaining height ─────────────────────────────
          Box(
            modifier = Modifier
              .weight(1f)
              .fillMaxWidth()
              .padding(horizontal = H_PADDING)
              .padding(top = 20.dp, bottom = 10.dp),
          ) {
            // With no bubbles, the chat zone shows the empty-state message instead of a list.
            if (uiState.bubbles.isEmpty()) {
              EmptyState()
            } else {
              // ── Chat History ───────────────────────────────────────────────
              val listState = rememberLazyListState()
              // Auto-scroll to bottom when bubbles change or loading indicator appears/disappears
              LaunchedEffect(uiState.bubbles.size, uiState.isLoading) {
                // The loading indicator is the item after the last bubble. With 3 bubbles and
                // loading in progress, the target is index 3. The branch runs only with at least
                // one bubble, so the check only guards the arithmetic.
                val targetIndex = uiState.bubbles.size - 1 + if (uiState.isLoading) 1 else 0
                if (targetIndex >= 0) {
                  listState.animateScrollToItem(targetIndex)
                }
              }
              LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(12.dp),
              ) {
                items(uiState.bubbles) { bubble ->
                  ChatBubble(bubble)
                }
                if (uiState.isLoading) {
                  item { LoadingIndicator() }
                }
              }
            }
          }

          // ── Movie box: only while results exist ─────────────────────────────
          if (hasResults) {
            // The row sits between the chat zone and the buttons and takes its fixed slot height.
            // The chat zone above absorbs the difference.
            Box(
              modifier = Modifier
                .fillMaxWidth()
                .height(AI_ROW_SLOT_HEIGHT)
                .clipToBounds(),
            ) {
              // A single row, so there is no row above it. Down from a card goes to the mic, and
              // focusing a card records its id for contentUp. A long press opens the movie the
              // same way a click does.
              MovieRow(
                title = "",
                movies = uiState.movies.toImmutableList(),
                onMovieClick = { movie -> onMovieClick(movie.id) },
                onFocus = { _, index -> lastContentFocusId = "${AI_ROW_PREFIX}_0_item_$index" },
                rowIndex = 0,
                rowCount = 1,
                modifier = Modifier
                  .align(Alignment.BottomStart)
                  .fillMaxWidth()
                  .height(AI_CARD_HEIGHT),
                rowId = AI_ROW_PREFIX,
                cardType = CardType.POSTER,
                cardSize = CardSize.TINY,
                presentationType = PresentationType.INFO_CARD,
                onItemLongClick = { movie -> onMovieClick(movie.id) },
                previousRowFocusId = "",
                nextRowFocusId = MIC_ID,
              )
            }
          }

          // ── Error ────────────────────────────────────────────────────────────
          uiState.error?.let { error ->
            Text(
              text = error,
              modifier = Modifier.padding(horizontal = H_PADDING, vertical = 6.dp),
              color = Pal.error,
              fontSize = 14.sp,
            )
          }

          // ── Suggestion chips (only before any conversation). One focusable
          // each; SELECT sends. ↓ from any chip goes to the mic button. ────────
          if (showSuggestions) {
            // Chips are shown only while there are no bubbles. After a send, focus moves to the
            // mic rather than staying on a chip that may leave the screen.
            SuggestionChips(
              suggestions = suggestions,
              contentIds = suggestionIds,
              onPick = { text ->
                viewModel.send(text)
                focusManager.requestFocus(0L, MIC_ID)
              },
              onFocused = { lastContentFocusId = it },
            )
          }

          // ── Action buttons ───────────────────────────────────────────────────
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .padding(horizontal = H_PADDING)
              .padding(top = 10.dp, bottom = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // The mic is the leftmost button, so left and down go nowhere. The background turns to
            // the accent color while listening.
            ActionButton(
              focusId = MIC_ID,
              icon = Icons.Filled.Mic,
              contentDescription = stringResource(R.string.ai_mic_description),
              navigation = mapOf(
                NavigationDirection.UP to contentUp,
                NavigationDirection.RIGHT to RESET_ID,
                NavigationDirection.LEFT to "",
                NavigationDirection.DOWN to "",
              ),
              onClick = {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                  PackageManager.PERMISSION_GRANTED
                ) {
                  voiceInput.start()
                } else {
                  micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }
              },
              size = 52.dp,
              background = if (isListening) Pal.accent else Color.Transparent,
            )
            // Precedence: live partial text first, then the listening label, then the idle hint.
            // Listening with only blank partial text shows the label.
            val status = when {
              isListening && partial.isNotBlank() -> partial
              isListening -> stringResource(R.string.ai_listening)
              else -> stringResource(R.string.ai_mic_hint)
            }
            Text(
              text = status,
              modifier = Modifier
                .weight(1f)
                .padding(start = 14.dp, end = 24.dp),
              color = Pal.textSecondary,
              fontSize = 16.sp,
              overflow = TextOverflow.Ellipsis,
              maxLines = 2,
            )
            // Reset delegates fully to the view model. Focus stays on this button.
            ActionButton(
              focusId = RESET_ID,
              icon = Icons.Filled.Refresh,
              contentDescription = stringResource(R.string.ai_reset_description),
              navigation = mapOf(
                NavigationDirection.UP to contentUp,
                NavigationDirection.LEFT to MIC_ID,
                NavigationDirection.RIGHT to CLOSE_ID,
                NavigationDirection.DOWN to "",
              ),
              onClick = { viewModel.reset() },
            )
            Spacer(Modifier.width(12.dp))
            ActionButton(
              focusId = CLOSE_ID,
              icon = Icons.Filled.Close,
              contentDescription = stringResource(R.string.ai_close_description),
              navigation = mapOf(
                NavigationDirection.UP to contentUp,
                NavigationDirection.LEFT to RESET_ID,
                NavigationDirection.RIGHT to "",
                NavigationDirection.DOWN to "",
              ),
              onClick = { onDismiss() },
            )
          }
        }
      }
    }
  }
}

// One focusable chip per suggestion. ← / → move between chips, ↓ goes to the
// mic button. SELECT sends the phrase; [onFocused] reports the id of the chip
// that gained focus so contentUp can restore exactly that chip.
@Composable
private fun SuggestionChips(
  suggestions: List<String>,
  contentIds: List<String>,
  onPick: (String) -> Unit,
  onFocused: (String) -> Unit,
  modifier: Modifier = Modifier,
) {
  // Horizontal padding matches H_PADDING, so the first chip lines up with the chat and buttons.
  LazyRow(
    modifier = modifier,
    contentPadding = PaddingValues(horizontal = H_PADDING),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    itemsIndexed(suggestions) { index, text ->
      val focusId = contentIds.getOrNull(index) ?: "$SUGGESTION_ID_PREFIX$index"
      // Neighbors come from the same id list. With three chips, chip 1 goes left to chip 0 and
      // right to chip 2. The first chip has no left target and the last has no right target.
      val left = if (index == 0) "" else contentIds[index - 1]
      val right = if (index == contentIds.lastIndex) "" else contentIds[index + 1]
      val navigation = mapOf(
        NavigationDirection.LEFT to left,
        NavigationDirection.RIGHT to right,
        NavigationDirection.UP to "",
        NavigationDirection.DOWN to MIC_ID,
      )
      // Both a click and D-pad SELECT (onActivate) call onPick. Focus reports fire only on gaining
      // focus, so lastContentFocusId always holds a chip that was actually focused.
      Text(
        text = text,
        modifier = Modifier
          .clickable { onPick(text) }
          .tvFocusable(
            focusId = focusId,
            areaId = AI_AREA,
            navigationRules = navigation,
            onFocusChanged = { focused ->
              if (focused) onFocused(focusId)
            },
            onActivate = { onPick(text) },
            shape = Shp.chip,
          )
          .glassButton(
            Shp.chip,
            false,
            Modifier.background(Pal.surface, Shp.chip),
            0.1f,
            SkinElement.CHIP,
          )
          .padding(horizontal = 16.dp, vertical = 8.dp),
        color = Pal.text,
        fontSize = 14.sp,
      )
    }
  }
}

/**
 * A circular icon button that is both clickable and D-pad focusable. It is 44 dp by default, and
 * the mic passes 52 dp.
 */
@Composable
private fun ActionButton(
  focusId: String,
  icon: ImageVector,
  contentDescription: String,
  navigation: Map<NavigationDirection, String>,
  onClick: () -> Unit,
  size: Dp = 44.dp,
  background: Color = Color.Transparent,
) {
  // Click and D-pad activation run the same onClick. The background fills the circle and is
  // transparent unless the caller passes a color.
  Box(
    modifier = Modifier
      .size(size)
      .clickable { onClick() }
      .tvFocusable(
        focusId = focusId,
        areaId = AI_AREA,
        navigationRules = navigation,
        onActivate = { onClick() },
        shape = CircleShape,
      )
      .background(background, CircleShape),
    contentAlignment = Alignment.Center,
  ) {
    Icon(
      imageVector = icon,
      contentDescription = contentDescription,
      tint = Pal.text,
    )
  }
}

/**
 * User bubbles align right and all other roles align left. Text wraps once a bubble reaches 600 dp
 * wide.
 */
@Composable
private fun ChatBubble(bubble: ChatBubble) {
  val isUser = bubble.role == ChatRole.USER
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
  ) {
    Text(
      text = bubble.text,
      modifier = Modifier
        .widthIn(max = 600.dp)
        .background(bubbleColor(isUser), Shp.card)
        .padding(horizontal = 16.dp, vertical = 10.dp),
      color = Pal.text,
      fontSize = 16.sp,
    )
  }
}

/**
 * Fills the chat zone and centers an icon above the empty-state title.
 */
@Composable
private fun EmptyState() {
  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text("🎬", fontSize = 48.sp)
    Spacer(Modifier.height(12.dp))
    Text(
      text = stringResource(R.string.ai_empty_state_title),
      color = Pal.text,
      fontSize = 20.sp,
      fontWeight = FontWeight.Medium,
    )
  }
}

/**
 * Styled like an assistant bubble and left-aligned, so it reads as the pending reply at the end of
 * the chat list.
 */
@Composable
private fun LoadingIndicator() {
  Row {
    Box(
      modifier = Modifier
        .background(bubbleColor(false), Shp.card)
        .padding(16.dp),
    ) {
      CircularProgressIndicator(
        modifier = Modifier.size(20.dp),
        color = Pal.text,
        strokeWidth = 2.dp,
      )
    }
  }
}

// User bubbles use the skin's primary color with the skin's bubble alpha;
// assistant bubbles and the loading indicator use the glass surface color.
@Composable
private fun bubbleColor(isUser: Boolean): Color =
  if (isUser) {
    // The alpha comes from the current skin's layout, so each skin sets how strongly user bubbles
    // show the primary color.
    Pal.primary.copy(alpha = LocalSkin.current.layout.chatUserBubbleAlpha)
  } else {
    glassColor(Pal.surface)
  }
