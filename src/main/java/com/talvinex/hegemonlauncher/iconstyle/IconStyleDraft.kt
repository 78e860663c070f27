/*
 * Holds a mutable copy of a style being edited. It detects unsaved edits by comparing the JSON of
 * the current state with a snapshot taken at construction or at the last markSaved call.
 */
package com.talvinex.hegemonlauncher.iconstyle

/** Düzenleyicinin editlenen hali — adımlar ekle/çıkar/yeniden sırala. */
class IconStyleDraft(
    name: String,
    val editingId: String?,
    steps: List<IconStep>,
    showTitle: Boolean,
) {
    /**
     * The constructor truncates the name to 40 characters but, unlike setName, does not trim it.
     */
    var name: String = name.take(40)
        private set
    var showTitle: Boolean = showTitle
        private set
    var steps: List<IconStep> = steps
        private set
    /**
     * Declared after the other properties because toStyle reads them, so a new draft starts with
     * no unsaved changes.
     */
    private var savedJson: String = IconStyleJson.toJson(toStyle())

    fun setName(newName: String) {
        name = newName.trim().take(40)
    }

    fun setShowTitle(value: Boolean) {
        showTitle = value
    }

    fun addStep(step: IconStep) {
        // Any add beyond 16 steps is silently dropped.
        if (steps.size < 16) steps = steps + step
    }

    fun removeStep(index: Int) {
        if (index < 0 || index >= steps.size) return
        steps = steps.filterIndexed { i, _ -> i != index }
    }

    fun moveStep(index: Int, delta: Int) {
        val target = index + delta
        if (index < 0 || index >= steps.size || target < 0 || target >= steps.size) return
        // Removes the step and then inserts it, so [A,B,C] with moveStep(0, 2) removes A and
        // inserts it at index 2, giving [B,C,A].
        steps = steps.toMutableList().also { list -> list.add(target, list.removeAt(index)) }
    }

    fun replaceStep(index: Int, step: IconStep) {
        if (index < 0 || index >= steps.size) return
        steps = steps.toMutableList().also { it[index] = step }
    }

    fun toStyle(): IconStyle =
        IconStyle(name.ifBlank { "Stil" }, steps, showTitle)

    /** Son kayıttan beri herhangi bir değişiklik var mı. */
    fun hasUnsavedChanges(): Boolean = IconStyleJson.toJson(toStyle()) != savedJson

    fun markSaved() { savedJson = IconStyleJson.toJson(toStyle()) }

    companion object
}
