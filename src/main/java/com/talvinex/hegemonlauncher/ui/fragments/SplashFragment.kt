/*
 * Plays a splash video after boot, then navigates to the home screen once three conditions hold:
 * the video has ended, launcher data reports ready, and subscription status is known. Each
 * condition sets its own flag and calls navigateHome, which proceeds only when all three are set,
 * so the order they finish in does not matter. A ten-second timer marks any unfinished data or
 * billing check as done and cancels its collector. When SplashGate declines, a plain black view is
 * shown instead, the video flag is set at once and no player is created.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.DataLoadingManager
import com.talvinex.hegemonlauncher.util.SplashGate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashFragment : Fragment() {

    /**
     * These three flags are the gate read by navigateHome; each is set by a different source.
     */
    private var isVideoEnded = false
    private var isDataReady = false
    private var isBillingChecked = false
    private val TAG = "SplashFragment"
    private var exoPlayer: ExoPlayer? = null

    /**
     * Applied to both axes, so the video is drawn 13% larger than its view in each direction.
     */
    private val VIDEO_ZOOM = 1.13f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onViewCreated asks SplashGate again and must get the same answer, because the black
        // FrameLayout contains no player_view.
        val shouldShow = SplashGate.shouldShowAfterBoot(requireContext())
        if (!shouldShow) {
            AppLogger.d(TAG, "Сплэш не показываем — пустой экран")
            return FrameLayout(requireContext()).apply { setBackgroundColor(Color.BLACK) }
        }
        AppLogger.d(TAG, "Показываем сплэш")
        return inflater.inflate(
            R.layout.fragment_splash,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.d(TAG, "Освобождаем плеер")
        // Nulling after release means a later call finds nothing to release twice.
        exoPlayer?.release()
        exoPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.d(TAG, "Экран сплэша создан")
        val shouldShow = SplashGate.shouldShowAfterBoot(requireContext())

        if (!shouldShow) {
            // With no video, this flag is set immediately, so navigation waits only on data and
            // billing.
            isVideoEnded = true
            (requireActivity() as? MainActivity)?.splashCompleted?.value = true
        }

        // Returns null on the black FrameLayout, hence the safe calls below.
        val playerView = view.findViewById<StyledPlayerView>(R.id.player_view)
        playerView?.scaleX = VIDEO_ZOOM
        playerView?.scaleY = VIDEO_ZOOM

        if (shouldShow) {
            // player initialization
            // 1. Инициализация
            val player = ExoPlayer.Builder(requireContext()).build()
// 2. Привязываем плеер к UI
            playerView?.player = player

            val videoUri = "android.resource://${requireContext().packageName}/${R.raw.splash_video}"
            val mediaItem = MediaItem.fromUri(Uri.parse(videoUri))
            player.setMediaItem(mediaItem)

// 3. Настройки воспроизведения
            player.playWhenReady = true
            // With repeat off, playback reaches STATE_ENDED, which is the only place the video
            // flag is set when shown.
            player.repeatMode = Player.REPEAT_MODE_OFF
            // 4. Слушатель статуса
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        AppLogger.d(TAG, "Видео сплэша завершено")
                        // Stores show_after_boot as false in splash_gate_prefs once the video has
                        // played through.
                        requireContext().profilePrefs("splash_gate_prefs")
                            .edit()
                            .putBoolean("show_after_boot", false)
                            .apply()
                        isVideoEnded = true
                        navigateHome()
                    }
                }
            })

// 5. Запуск
            player.prepare()

// 6. Сохраняем ссылку для очистки
            exoPlayer = player

        } else {
            playerView?.visibility = View.GONE
        }

        // Runs in the view's lifecycle scope, so it and its child jobs are cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            var dataLoadingCompleted = false
            var billingCheckCompleted = false

            val dataJob = launch {
                DataLoadingManager
                    .startLoading(viewLifecycleOwner.lifecycleScope)
                    .collect { isReady ->
                        if (isReady && !dataLoadingCompleted) {
                            dataLoadingCompleted = true
                            AppLogger.d(TAG, "Данные лаунчера загружены")
                            isDataReady = true
                            navigateHome()
                        }
                    }
            }

            // Проверка статуса подписки
            val billingJob = launch {
                // If the activity is not a MainActivity, or subscriptionStatus is null, billing
                // never completes here and only the timeout sets its flag.
                val mainActivity = requireActivity() as? MainActivity ?: return@launch
                mainActivity.billingManager.subscriptionStatus?.collect { status ->
                    if (status != BillingManager.SubscriptionStatus.UNKNOWN && !billingCheckCompleted) {
                        billingCheckCompleted = true
                        AppLogger.d(TAG, "Проверка статуса подписки завершена: $status")
                        isBillingChecked = true
                        navigateHome()
                    }
                }
            }

            // Не ждём дольше 10 секунд: недоделанные проверки считаются завершёнными
            launch {
                delay(10000)
                // Example: data ready at 2 s, billing still UNKNOWN at 10 s, so the billing flag
                // is forced true and its job cancelled. If the video is still playing, navigation
                // then waits for STATE_ENDED.
                if (!dataLoadingCompleted || !billingCheckCompleted) {
                    AppLogger.d(
                        TAG,
                        "Таймаут ожидания: данные=$dataLoadingCompleted, подписка=$billingCheckCompleted"
                    )
                    if (!dataLoadingCompleted) {
                        isDataReady = true
                        dataJob.cancel()
                    }
                    if (!billingCheckCompleted) {
                        isBillingChecked = true
                        billingJob.cancel()
                    }
                    navigateHome()
                }
            }
        }
    }

    private fun navigateHome() {
        AppLogger.d(TAG, "Попытка перехода на главный экран")
        if (isVideoEnded && isDataReady && isBillingChecked) {
            val navController = findNavController()
            val currentDest = navController.currentDestination
            // Navigating only while the splash is the current destination means repeated calls
            // after the first navigation do nothing.
            if (currentDest?.id == R.id.splashFragment) {
                (requireActivity() as? MainActivity)?.splashCompleted?.value = true
                navController.navigate(R.id.action_splashFragment_to_homeFragment, null, null)
                // Clearing the flags after navigating means a later call cannot pass the gate
                // again without fresh signals.
                isVideoEnded = false
                isDataReady = false
                isBillingChecked = false
            }
        }
    }

}
