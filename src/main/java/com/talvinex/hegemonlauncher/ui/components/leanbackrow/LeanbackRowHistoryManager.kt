package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVRowPositionMemory
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 리더백 행 히스토리 매니저 (경량 기억 구현)
 * - 행별 직전 포커스 아이템 인덱스만 보존
 * - 행 프리픽스별 분리 관리
 * - 행이 설정되거나 이동될 때 포커스 타겟 계산
 */
object LeanbackRowHistoryManager {
    
    private const val TAG = "LeanbackRowHistory"
    
    // 이전 선택 인덱스 모드: rowIndex -> 마지막 포커스 아이템의 절대 인덱스
    private val lastFocusedItemIndices = LinkedHashMap<Int, Int>()
    
    // 화면별 상태 저장: rowPrefix -> (rowIndex -> RowState)
    private val screenStates = ConcurrentHashMap<String, ConcurrentHashMap<Int, RowState>>()
    
    // 행 상태
    data class RowState(
        val lastFocusedIndex: Int,    // 해당 행의 마지막 포커스 아이템 인덱스
        val totalItems: Int           // 총 아이템 수
    )
    
    // 현재 활성 행 추적
    private var currentRowIndex: Int = 0
    
    /**
     * 저장된 상태 삭제
     */
    fun clearAll() {
        // TVRowPositionMemory is cleared here as well, so both position stores start empty
        // together.
        lastFocusedItemIndices.clear()
        screenStates.clear()
        currentRowIndex = 0
        TVRowPositionMemory.clearAll()
        AppLogger.v(TAG, "[클리어] 히스토리 매니저 삭제")
    }
    
    /**
     * 현재 행 프리픽스
     */
    private var currentRowPrefix: String = "content_row"
    
    /**
     * 저장된 콘텐츠 행 히스토리 삭제
     *
     * 중요: currentRowPrefix는 지우지 않습니다.
     */
    fun clearContentRowHistory() {
        // 콘텐츠 행 프리픽스 히스토리만 맵에서 삭제
        val removed = screenStates.remove("content_row")
        
        // lastFocusedItemIndices is keyed by row index alone, so this also drops the fallback
        // entry for that index under any other prefix.
        removed?.keys?.forEach { rowIndex ->
            lastFocusedItemIndices.remove(rowIndex)
            // Keys follow "content_row_<rowIndex>", e.g. row 2 becomes "content_row_2".
            TVRowPositionMemory.removeRow("content_row_$rowIndex")
        }
        AppLogger.d(TAG, "[클리어] 콘텐츠 행 히스토리 삭제 (행: ${removed?.keys ?: emptySet<Int>()})")
    }
    
    /**
     * 특정 행의 마지막 포커스 아이템 인덱스 가져오기
     */
    fun getFocusedItemIndex(rowIndex: Int, rowPrefix: String): Int? {
        val row = screenStates[rowPrefix]?.get(rowIndex)
        // Per-prefix state wins. The prefix-independent map is used only when this prefix has no
        // state for the row.
        return row?.lastFocusedIndex ?: lastFocusedItemIndices[rowIndex]
    }
    
    /**
     * 현재 행의 마지막 포커스 아이템 인덱스 가져오기
     */
    fun getCurrentRowFocusedItemIndex(rowIndex: Int): Int? {
        return getFocusedItemIndex(rowIndex, currentRowPrefix)
    }
    
    /**
     * 방향에 따른 대상 아이템 ID 가져오기 (위/아래)
     */
    fun getAdjacentRowItemId(rowIndex: Int, direction: NavigationDirection, rowPrefix: String): String? {
        val targetRowIndex = when (direction) {
            NavigationDirection.UP -> rowIndex - 1
            NavigationDirection.DOWN -> rowIndex + 1
            else -> return null
        }
        
        // UP from row 0 gives null. DOWN has no upper bound here, so the id may name a row that
        // does not exist.
        if (targetRowIndex < 0) return null
        
        // 대상 행의 마지막 포커스 아이템 가져오기
        val targetRow = screenStates[rowPrefix]?.get(targetRowIndex)
        // A row with no saved state defaults to item 0.
        val targetItemIndex = targetRow?.lastFocusedIndex ?: 0
        val totalItems = targetRow?.totalItems ?: 0
        
        // 대상 아이템 ID 생성
        val actualIndex = if (totalItems > 0) {
            // Clamp to the last item, e.g. saved 7 with 5 items gives 4. With a count of 0 the
            // saved index is used unclamped.
            minOf(targetItemIndex, totalItems - 1)
        } else {
            targetItemIndex
        }
        
        // e.g. "content_row_3_item_4".
        val targetId = "${rowPrefix}_${targetRowIndex}_item_$actualIndex"
        
        AppLogger.v(TAG, "인접 행 포커스: fromRow=$rowIndex, direction=$direction, toRow=$targetRowIndex, item=$actualIndex")
        
        return targetId
    }

    /**
     * 포커스 변경 기록
     * 주의: 실제 사용자 입력과 관련된 포커스 변경만 기록
     */
    fun saveRowFocus(rowIndex: Int, itemIndex: Int, totalItems: Int) {
        // 사용자 최근 입력 확인 (TVFocusManager 사용 불가 시에는 기록 허용)
        val recentlyHasInput = try {
            // Only focus changes within 1200 ms of user input are recorded, so programmatic focus
            // moves do not overwrite history.
            TVFocusManager.getInstance().hasRecentUserInput(1200L)
        } catch (e: Exception) {
            AppLogger.w(TAG, "TVFocusManager 사용 불가 - 입력 확인 건너뜀: ${e.message}")
            // If the manager is unavailable, recording is allowed rather than losing history.
            true
        }
        if (!recentlyHasInput) {
            AppLogger.v(TAG, "사용자 최근 입력 없음 - 히스토리 기록 건너뜀: row=$rowIndex, item=$itemIndex")
            return
        }
        
        // 위치가 변경되었는지 확인하고 값 업데이트
        val previousIndex = lastFocusedItemIndices[rowIndex]
        // The check uses the prefix-independent map. A repeat also skips the
        // NavigationRulesManager notification and the currentRowIndex update.
        if (previousIndex != null && previousIndex == itemIndex) {
            // 같은 위치라면 로그를 생략
            return
        }
        
        // 기존 위치와 다르다면 업데이트
        lastFocusedItemIndices[rowIndex] = itemIndex
        
        // 화면 상태 정보 업데이트
        val rowStatesMap = screenStates.getOrPut(currentRowPrefix) {
            ConcurrentHashMap<Int, RowState>()
        }
        
        val existingState = rowStatesMap[rowIndex]
        // A count of 0 or less keeps the previous count, e.g. stored 10 and passed 0 keeps 10.
        // With no stored state it becomes 0.
        val actualTotalItems = if (totalItems > 0) totalItems else existingState?.totalItems ?: 0
        rowStatesMap[rowIndex] = RowState(itemIndex, actualTotalItems)
        
        currentRowIndex = rowIndex
        
        // NavigationRulesManager에도 전달
        val fullItemId = "${currentRowPrefix}_${rowIndex}_item_$itemIndex"
        // Same id format that getAdjacentRowItemId builds, so both sides refer to the same item.
        NavigationRulesManager.onFocusChanged(fullItemId)
        
        AppLogger.v(TAG, "포커스 기록: row=$rowIndex, item=$itemIndex/$totalItems, prefix=$currentRowPrefix")
    }
    
    /**
     * 사용자 입력 확인 없이 내부 상태만 업데이트
     */
    fun saveRowFocusQuietly(rowIndex: Int, itemIndex: Int, totalItems: Int) {
        // There is no input check and no NavigationRulesManager call. The duplicate check below
        // uses per-prefix state, not lastFocusedItemIndices.
        AppLogger.v(TAG, "포커스 변경 (저장 안됨): row=$rowIndex, item=$itemIndex")
        
        // 화면 상태 정보 업데이트
        val rowStatesMap = screenStates.getOrPut(currentRowPrefix) {
            ConcurrentHashMap<Int, RowState>()
        }
        
        // 기존 위치 확인
        val existingState = rowStatesMap[rowIndex]
        if (existingState != null && existingState.lastFocusedIndex == itemIndex) {
            // 이미 같은 위치가 저장되어 있으면 무시
            return
        }
        
        // 새로운 상태 업데이트
        val actualTotalItems = if (totalItems > 0) totalItems else existingState?.totalItems ?: 0
        rowStatesMap[rowIndex] = RowState(itemIndex, actualTotalItems)
        lastFocusedItemIndices[rowIndex] = itemIndex
        currentRowIndex = rowIndex
    }
    
    /**
     * 저장된 위치로 첫 행 포커스 복원
     *
     * @return 포커스를 성공적으로 복원하면 true, 그렇지 않으면 false
     */
    fun restoreFirstRowFocus(rowPrefix: String = currentRowPrefix): Boolean {
        // 먼저 저장된 상태에서 확인
        val row0State = screenStates[rowPrefix]?.get(0)
        // getFocusedItemIndex repeats the per-prefix lookup, so it only adds the
        // lastFocusedItemIndices[0] fallback.
        val lastIndex = row0State?.lastFocusedIndex ?: getFocusedItemIndex(0, rowPrefix)
        
        if (lastIndex != null) {
            AppLogger.v(TAG, "첫 행 포커스 복원: index=$lastIndex, prefix=$rowPrefix")
            try {
                val targetId = "${rowPrefix}_0_item_$lastIndex"
                TVFocusManager.getInstance().requestFocusNow(targetId)
                currentRowIndex = 0
                // Current row and prefix change only after requestFocusNow returns without
                // throwing. On failure they stay as they were and false is returned.
                currentRowPrefix = rowPrefix
                return true
            } catch (e: Exception) {
                AppLogger.w(TAG, "첫 행 포커스 복원 실패: ${e.message}")
            }
        }
        
        return false
    }
}
