package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.social.ReceivedSkin
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.social.SkinFriend
import com.talvinex.hegemonlauncher.social.SkinSendOutcome
import com.talvinex.hegemonlauncher.social.SkinShare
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

    /** Saved skins as (id, name), the ones that can be exported or sent. */
    fun listExportableSkins(context: Context): List<Pair<String, String>> = listSavedSkins(context)

    suspend fun listKnownFriends(context: Context): List<SkinFriend> = SkinShare.friends(context)

    suspend fun listReceivedSkins(context: Context): List<ReceivedSkin> = SkinShare.received(context)

    /** Skin files in the skin folder, by name. */
    fun listImportFiles(context: Context): List<File> =
        SkinTransfer.skinDirectory(context)?.listFiles()?.filter { it.isFile }?.sortedBy { it.name.lowercase() }.orEmpty()

    /** Sends the saved skin [skinId] to [friend]; the outcome as a message. */
    suspend fun sendSkin(context: Context, friend: SkinFriend, skinId: String): String {
        val skinName = listSavedSkins(context).firstOrNull { it.first == skinId }?.second ?: skinId
        val body = when (SkinShare.send(context, skinId, friend)) {
            SkinSendOutcome.SENT -> R.string.skin_share_sent
            SkinSendOutcome.ALREADY_SENT -> R.string.skin_share_already_sent
            SkinSendOutcome.QUOTA -> R.string.skin_share_quota
            SkinSendOutcome.TOO_LARGE -> R.string.skin_share_too_large
            else -> R.string.skin_share_failed
        }
        return context.getString(body, friend.name, skinName)
    }

    /** Saves a received skin; the message tells its name, or that it is not a skin. */
    suspend fun acceptReceived(context: Context, item: ReceivedSkin): String =
        SkinShare.accept(context, item.id)?.let { context.getString(R.string.skin_share_imported, it) }
            ?: context.getString(R.string.skin_share_err_not_skin)

    /** Declines a received skin (inbox state 2) without saving it; no message. */
    suspend fun refuseReceived(context: Context, item: ReceivedSkin): String? {
        RecsGlue.getRuntimeIfEnabled(context)?.mailbox?.onSkinAccepted(2, item.id)
        return null
    }
}
