package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.view.View
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayMetadataRegistry
import com.talvinex.hegemonlauncher.ui.components.position.ElementPosition
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * leanback용 TV 포커스 유틸리티
 */
object LeanbackTVFocusable {
    
    private const val TAG = "LeanbackTVFocusable"
    
    // 모든 리더백 아이템이 공유하는 FocusRequester
    private val sharedLeanbackFocusRequester = FocusRequester()

    /** Two dp values packed in one Long, x in the high half, as ElementPosition stores them. */
    private fun packDp(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    
    /**
     * 리더-백 아이템을 위한 TV 포커스 + 포커스 애니메이션 바인딩
     * - 기존 Attach 리스너를 제거한 뒤 새 리스너 등록
     * - 내부적으로 공유된 FocusRequester 사용
     * - 액션 콜백과 바인드 콜백을 모두 처리
     */
    fun bindFocusable(
        view: View,
        focusId: String,
        areaId: String,
        metadata: Map<String, String>,
        bindCallback: MovieBindCallback,
        actionCallback: MovieActionCallback,
        posterUrl: String? = null,
        title: String? = null,
        movieId: String? = null
    ) {
        // 포커스 ID에서 행 번호 파싱 (결과는 사용하지 않음)
        val parts = focusId.split("_")
        if (parts.size >= 5) {
            val rowIdx = parts.indexOf("row")
            if (rowIdx >= 0 && rowIdx + 1 < parts.size) {
                try {
                    parts[rowIdx + 1].toInt()
                } catch (_: Exception) {}
            }
        }
        
        // ViewHolder에 콜백 저장 (태그를 통해)
        // - View가 재사용될 수 있으므로 항상 최신 콜백으로 덮어씀
        view.setTag(com.talvinex.hegemonlauncher.AppResources.id.tag_on_activate, actionCallback)
        
        // TVFocusManager에 뷰와 콜백 등록 (리더백은 공유 FocusRequester 사용)
        TVFocusManager.getInstance().registerNativeView(view, focusId = focusId)
        
        // 네이티브 View 등록 시 FocusRequester를 공유해야 함
        // sharedLeanbackFocusRequester를 전달하여 일관성 유지
        TVFocusManager.getInstance().registerFocusableWithRequester(
            focusId = focusId,
            areaId = areaId,
            focusRequester = sharedLeanbackFocusRequester,
            navigationRules = emptyMap(),
            onActivate = { actionCallback.invoke() }
        )
        
        // 등록 즉시 활성화
        TVFocusManager.getInstance().setFocusableActive(focusId, true)
        
        // 카드 뷰의 경우 기본 포커스 애니메이션(Elevation/Scale) 제거하여 중복 방지
        if (view is androidx.leanback.widget.BaseCardView) {
            // Android 기본 포커스 애니메이션 비활성화
            view.setStateListAnimator(null)
            view.setStateListAnimator(null)
            // 추가로 포커스 상태 자체를 비활성화
            view.setSelected(false)
            // Scale is forced back to 1, so this view starts at its natural size whenever it is
            // bound.
            view.setScaleX(1f)
            view.setScaleY(1f)
            
            // 기본 포커스 동작 대신 빈 리스너 연결
            view.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> }
        }
        
        // 레이아웃 변화 감지를 통한 위치 추적 (변경된 좌표만 ElementPositionTracker에 업데이트)
        // - lastX, lastY 필드는 레이아웃 변경 감지를 위해서만 사용
        // - 노드가 포커스를 가지고 있을 때만 위치를 갱신함
        var lastX = -1
        // Starting at -1 makes the first layout seen while focused always publish, since no
        // measured size is -1.
        var lastY = -1
        var lastW = -1
        var lastH = -1
        
        // Each bind creates its own listener and its own last values, so tracking restarts for
        // every bind of a reused view.
        val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, _, _, _, _ ->
            try {
                // 이 뷰가 현재 포커스된 항목인지 확인
                val isCurrentFocus = TVFocusManager.getInstance().getCurrentFocusedId() == focusId
                
                // 뷰가 포커스되고 위치가 실제로 다른 경우에만 수행
                if (isCurrentFocus) {
                    val loc = intArrayOf(0, 0)
                    // Window coordinates are used below for both screen and window positions.
                    v.getLocationInWindow(loc)
                    val x = loc[0]
                    val y = loc[1]
                    val w = right - left
                    val h = bottom - top
                    
                    // Moves of 5 px or less are ignored, but any size change publishes, e.g. x
                    // 100→104 is skipped while 100→106 updates.
                    if (kotlin.math.abs(x - lastX) > 5 || kotlin.math.abs(y - lastY) > 5 || w != lastW || h != lastH) {
                        lastX = x
                        lastY = y
                        lastW = w
                        lastH = h
                        
                        // ElementPositionTracker에 업데이트
                        val density = v.resources.displayMetrics.density
                        val fontScale = v.resources.configuration.fontScale
                        
                        val screenPos = IntOffset(x, y)
                        val rootPos = IntOffset(left, top)
                        val sizePx = IntSize(w, h)
                        val screenBounds = Rect(x.toFloat(), y.toFloat(), (x + w).toFloat(), (y + h).toFloat())
                        val rootBounds = Rect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
                        // dp = px / density as float division, e.g. 300 px at density 2.0 is 150
                        // dp.
                        val screenPosDp = packDp(x / density, y / density)
                        val rootPosDp = packDp(left / density, top / density)
                        val sizeDp = packDp(w / density, h / density)
                        val screenDp = DpRect((x / density).dp, (y / density).dp, ((x + w) / density).dp, ((y + h) / density).dp)
                        val rootDp = DpRect((left / density).dp, (top / density).dp, (right / density).dp, (bottom / density).dp)

                        val elementPosition = ElementPosition(
                            focusId,
                            screenPos,     // Screen
                            screenPos,     // Window (Screen=Window with fullscreen)
                            rootPos,       // Root
                            sizePx,
                            screenBounds,
                            screenBounds,
                            rootBounds,
                            screenPosDp,   // Screen DP
                            screenPosDp,   // Window DP
                            rootPosDp,     // Root DP
                            sizeDp,
                            screenDp,
                            screenDp,
                            rootDp,
                            density,
                            fontScale
                        )
                        
                        ElementPositionTracker.updatePosition(elementPosition)
                    }
                }
            } catch (_: Exception) {}
        }
        
        // TVFocusManager 콜백 등록 (위치 추적 리스너 포함)
        TVFocusManager.getInstance().registerElementFocusCallback(focusId) { hasFocus ->
            if (hasFocus) {
                // Removing first keeps repeated focus gains from stacking the same listener twice.
                view.removeOnLayoutChangeListener(layoutChangeListener)
                view.addOnLayoutChangeListener(layoutChangeListener)
            } else {
                view.removeOnLayoutChangeListener(layoutChangeListener)
            }
            // Called on both gain and loss, after the layout listener has been attached or
            // removed.
            bindCallback.invoke(hasFocus)
        }
        
        // 메타데이터 레지스트리에 등록 (포스터 + 타이틀 + ID 추가하여 상태 유지)
        if (posterUrl != null || title != null || movieId != null) {
            try {
                OverlayMetadataRegistry.register(
                    elementId = focusId,
                    posterUrl = posterUrl,
                    title = title,
                    movieId = movieId
                )
            } catch (_: Exception) {}
        }

        // 기존 리스너 제거 (중복 등록 방지)
        try {
            // The tag holds the attach listener from an earlier bind of this view. Removing it
            // stops that bind's metadata from being registered again.
            val oldListener = view.getTag(com.talvinex.hegemonlauncher.AppResources.id.tag_attach_listener) as? View.OnAttachStateChangeListener
            if (oldListener != null) {
                view.removeOnAttachStateChangeListener(oldListener)
            }
        } catch (_: Exception) {}

        // 뷰 재사용 시 데이터 갱신을 위한 Attach 리스너 추가
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Runs on every attach and registers again the metadata captured at this bind.
                if (posterUrl != null || title != null || movieId != null) {
                    try {
                        OverlayMetadataRegistry.register(
                            elementId = focusId,
                            posterUrl = posterUrl,
                            title = title,
                            movieId = movieId
                        )
                    } catch (_: Exception) {}
                }
            }
            override fun onViewDetachedFromWindow(v: View) {
                try {
                    // After detach, position tracking resumes only on the next focus gain, which
                    // adds the listener again.
                    v.removeOnLayoutChangeListener(layoutChangeListener)
                } catch (_: Exception) {}
            }
        }
        
        // Stored in the tag so the next bind of this view can find and remove it.
        view.setTag(com.talvinex.hegemonlauncher.AppResources.id.tag_attach_listener, attachListener)
        view.addOnAttachStateChangeListener(attachListener)
    }
}
