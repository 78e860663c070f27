package com.talvinex.hegemonlauncher.billing

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppLogger
import org.json.JSONObject

/**
 * Site-entitlement: веб-подписка сайта в дополнение к Play-PRO.
 *
 * Кэширует ответ сайта в [WebAccountStore].
 */
class SiteEntitlement(context: Context) {

    class Answer(val expiresAtMs: Long, val isLifetime: Boolean)

    private val store = WebAccountStore(context.applicationContext)
    private val api = WebAccountApi()

    /** Закэшированный статус для UI; null — нет сохранённого аккаунта или кэша. */
    fun getEntitlement(): Answer? {
        if (!store.hasSecret()) return null
        val c = store.loadCached() ?: return null
        return Answer(c.validUntilMs, c.status == "lifetime")
    }

    fun hasStoredAccount(): Boolean = store.hasSecret()

    /** Drops the cached site answer so the next [refresh] asks the site again; the account stays. */
    fun clearCache() = store.clearCached()

    /**
     * Refresh: при купленном Play-lifetime отправляет покупку на сайт (playpurchase), иначе запрашивает status.
     * При успехе кэширует ответ; 401/403 — стирает сохранённый аккаунт и возвращает null; прочие ошибки — null.
     */
    suspend fun refresh(lifetime: StoreLifetime?): Answer? {
        val secret = store.readSetting("web_secret") ?: return null
        val stored = lifetime?.takeIf {
            it.state == StoreLifetime.State.PURCHASED && !it.purchaseToken.isBlank()
        }
        val r = if (stored != null) {
            api.call(
                "playpurchase",
                JSONObject()
                    .put("token", secret)
                    .put("product_id", BillingManager.lifetimeProductId)
                    .put("purchase_token", stored.purchaseToken),
            )
        } else {
            api.call("status", JSONObject().put("token", secret))
        }
        if (r.code == 401 || r.code == 403) { AppLogger.w(TAG, "refresh rejected: HTTP ${r.code}"); store.clear(); return null }
        val j = r.json
        if (!r.isSuccess || j == null) return null

        val status = j.optString("status")
        val validUntilMs = WebAccountApi.parseTimestamp(j.optString("validUntil"))
        store.saveCached(
            WebAccountStore.Cached(
                active = j.optBoolean("active"),
                status = status,
                validUntilMs = validUntilMs,
                lastOkMs = System.currentTimeMillis(),
                graceDays = j.optInt("graceDays", 7),
                email = j.optString("email"),
            ),
        )
        return Answer(validUntilMs, j.optBoolean("lifetime") || status == "lifetime")
    }

    companion object {
        private const val TAG = "SiteEntitlement"
    }
}
