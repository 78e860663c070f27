package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.ui.skin.SkinSchema
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import java.io.File

/** 皮肤工厂会话的 IO 逻辑（加载已保存草稿、列出已保存皮肤）。 */
object SkinFactorySession {

    fun loadDraft(store: SkinStore, skinId: String): SkinDraft? {
        // Invalid ids are rejected before any file is read.
        if (!SkinStore.isValidId(skinId)) return null
        val json = store.readSkinJson(skinId) ?: return null
        // A parse failure or a result that is not a map both become null.
        val data = SchemaJson.parse(json).getOrNull() as? Map<String, Any?>
        // A draft is returned only when the data passes schema validation.
        if (data == null || SkinSchema.schema.resolve(data).isFatal) return null
        return SkinDraft(skinId, data)
    }

    /** (id, name) 列表，按名称（不区分大小写）排序。 */
    fun listSavedSkins(context: Context): List<Pair<String, String>> {
        val root = File(context.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "skins"))
        val store = SkinStore(root)
        // Skins that fail to load are dropped silently. Equal names keep their listing order
        // because sortedBy is stable.
        return store.listSkinIds()
            .mapNotNull { id ->
                loadDraft(store, id)?.let { id to it.skinName }
            }
            .sortedBy { it.second.lowercase() }
    }
}
