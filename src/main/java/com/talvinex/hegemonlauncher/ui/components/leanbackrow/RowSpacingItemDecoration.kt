package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 행별 간격용 ItemDecoration
 * 현재는 간격을 추가하지 않습니다.
 */
class RowSpacingItemDecoration : RecyclerView.ItemDecoration() {

    companion object {
        private const val TAG = "RowSpacingDecoration"
    }

    /**
     * outRect is never modified, so every item gets zero offsets.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        
        // 개별 아이템의 간격은 여기서 관여하지 않음
    }
}
