package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.runtime.mutableStateOf

/** 메인 메뉴의 전역 상태 — 배치 스타일, 여백 공급자, 포커스 진입 엔트리. */
object MainMenu {
    /** 스킨이 제시하는 배치 스타일. */
    val style = mutableStateOf(MainMenuStyle.DEFAULT)

    /** 메뉴 포커스 거부 깃발. */
    @Volatile var vetoMenuFocus = false

    /** 메뉴 여백 공급자. */
    @Volatile var insetProvider: () -> MenuInset = { MenuInset(0f, 0f, 0f, 7) }
    /**
     * Calls the provider on every read, so assigning a new insetProvider takes effect at the next
     * call with no further notice.
     */
    fun resolveInset(): MenuInset = insetProvider()

    /** 현재 스타일의 메뉴 측면. */
    fun getMenuSide(): MenuSide = style.value.side

    /** 메뉴로 들어올 때 포커스를 받을 엔트리 id. */
    @Volatile var entryFocusId: String = "tab_2"

    /** 탭(tab_*)과 설정 버튼만 포커스 엔트리로 취급한다. */
    fun isFocusableEntry(id: String?): Boolean =
        id != null && (id.startsWith("tab_") || id == "settings_button")
}
