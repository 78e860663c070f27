package com.talvinex.hegemonlauncher.billing

import android.os.Build
import com.talvinex.hegemonlauncher.util.AppLogger
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * One web-account flow: links this device to a web account, checks the account's status and waits for a payment when needed.
 * It drives [WebAccount]'s [WebAccountUi] and, once an account is recognised, hands the subscription or lifetime purchase back to [onActive].
 */
class WebAccountSession(
	private val store: WebAccountStore,
	private val api: WebAccountApi,
	private val onActive: (StoreSubscription?, StoreLifetime?) -> Unit,
	private val onCancelled: () -> Unit,
	private val onLinked: (() -> Unit)?
) {
	private var linkOnly: Boolean = false
	private var plan: String? = null

	companion object {
		private const val TAG = "WebAccountSession"
		private const val DAY_MS = 86_400_000L

		/**
		 * Length of a web trial; a recognised trial's purchase time is placed this many days before it ends.
		 */
		private const val TRIAL_WINDOW_DAYS = 7
	}

	/** The outcome of a status check. */
	sealed interface Status {
		/** Has access; [subscription] carries the trial end when still on a pending trial. */
		class Active(val subscription: StoreSubscription) : Status {
			/**
			 * Zero only when the status is neither "trial" nor "granted", so a trial or grant
			 * counts as pending and leads to payment rather than finishing.
			 */
			val isOpenEnded: Boolean get() = subscription.trialEndsAtMs == 0L
		}
		data object Inactive : Status
		data object Lifetime : Status
		class Failed(val message: String) : Status
	}

	private var job: Job? = null
	/**
	 * SupervisorJob keeps a failed job from cancelling the scope, so later flows can still launch.
	 */
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

	/** Begins the flow: a device without a secret links first; a linked one checks its status and goes on to payment when needed. */
	fun begin(plan: String?) {
		// Cancels any running flow so two never drive the UI at once.
		job?.cancel()
		linkOnly = false
		this.plan = plan
		WebAccount.setOnCancel { cancel() }
		// Retry reuses the plan last passed to begin.
		WebAccount.setOnRetry { begin(this.plan) }
		job = scope.launch { run() }
	}

	/** Links the device only, without going on to payment. */
	fun beginMoreDays() {
		job?.cancel()
		linkOnly = true
		WebAccount.setOnCancel { cancel() }
		WebAccount.setOnRetry { beginMoreDays() }
		// Existing access path goes straight to the invite screen
		job = scope.launch {
			WebAccount.setUi(WebAccountUi.Starting)
			if (store.hasSecret()) WebAccount.setUi(WebAccountUi.Invite()) else link()
		}
	}

	private suspend fun run() {
		WebAccount.setUi(WebAccountUi.Starting)
		if (!store.hasSecret()) {
			link()
			return
		}
		when (val status = status()) {
			is Status.Active -> if (status.isOpenEnded) finish(status.subscription, null) else payment()
			// Rechecked because status() may have just cleared a rejected secret.
			Status.Inactive -> if (store.hasSecret()) payment() else link()
			Status.Lifetime -> finish(null, StoreLifetime(StoreLifetime.State.PURCHASED, purchaseTimeMillis = System.currentTimeMillis()))
			is Status.Failed -> WebAccount.setUi(WebAccountUi.Failed(network = true))
		}
	}

	/**
	 * Hides the prompt without reporting to [onCancelled].
	 * Cancelling the job lets a later [begin] / [beginMoreDays] start cleanly.
	 */
	fun hide() {
		job?.cancel()
		job = null
		WebAccount.setUi(WebAccountUi.Hidden)
	}

	/**
	 * Unlike hide, this reports to onCancelled.
	 */
	fun cancel() {
		job?.cancel()
		job = null
		WebAccount.setUi(WebAccountUi.Hidden)
		onCancelled()
	}

	private suspend fun finish(subscription: StoreSubscription?, lifetime: StoreLifetime?) {
		// Callbacks run on the main thread, after the prompt is hidden.
		withContext(Dispatchers.Main) {
			WebAccount.setUi(WebAccountUi.Hidden)
			onActive(subscription, lifetime)
		}
	}

	// Once approved, promote the pending secret, then either report the link or check the account's status
	private suspend fun link() {
		// The device id is kept across rounds and sessions.
		var deviceId = store.readSetting("web_device_id")
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString()
			store.writeSetting("web_device_id", deviceId)
		}
		// Blank parts are dropped and the name is capped at 60 characters.
		val deviceName = listOf(Build.MANUFACTURER, Build.MODEL).filter { !it.isNullOrBlank() }.joinToString(" ").take(60)

		// Each round shows a fresh code; an expired or timed-out code starts another round
		while (currentCoroutineContext().isActive) {
			val (reply, start) = api.linkStart(deviceId, deviceName, makeChallenge(store))
			if (start == null) {
				WebAccount.setUi(WebAccountUi.Failed(network = reply.isTransportError))
				return
			}

			WebAccount.setUi(WebAccountUi.Code(start.code, start.url, start.pageUrl))
			// Long multiplication keeps a large expiresInSec from overflowing Int.
			val deadline = System.currentTimeMillis() + start.expiresInSec * 1000L
			while (currentCoroutineContext().isActive && System.currentTimeMillis() < deadline) {
				delay(start.intervalMs)
				val poll = api.linkPoll(deviceId, start.code)
				if (poll == "approved") {
					// The secret becomes usable only after approval; until then it stays pending.
					store.promotePendingSecret()
					if (linkOnly) {
						withContext(Dispatchers.Main) { onLinked?.invoke() }
						WebAccount.setUi(WebAccountUi.Invite())
						return
					}
					when (val status = status()) {
						is Status.Active -> if (status.isOpenEnded) finish(status.subscription, null) else payment()
						Status.Inactive -> payment()
						Status.Lifetime -> finish(null, StoreLifetime(StoreLifetime.State.PURCHASED, purchaseTimeMillis = System.currentTimeMillis()))
						is Status.Failed -> WebAccount.setUi(WebAccountUi.Failed(network = true))
					}
					return
				}
				// An expired code ends this round; the outer loop asks for a new code with a fresh
				// pending secret.
				if (poll == "expired") break
			}
		}
	}

	// Shows a prompt screen and waits until payment changes the account status
	private suspend fun payment() {
		val checkoutUrl = plan?.takeIf { it.isNotBlank() }?.let { "https://store.example/index.php?option=com_store&view=subscribe&plan=$it" }
			?: "https://store.example/index.php?option=com_store&view=subscribe"

		WebAccount.setUi(WebAccountUi.Payment(checkoutUrl))
		if (!currentCoroutineContext().isActive) return

		delay(5000L)

		// Leaves only on finishing, relinking or cancellation; failures and pending trials keep
		// polling every 5 seconds.
		while (true) {
			when (val status = status()) {
				is Status.Active -> {
					if (status.isOpenEnded) {
						finish(status.subscription, null); break
					}
				}
				// Inactive with a secret keeps waiting; without one, the secret was rejected and
				// the device must link again.
				Status.Inactive -> if (store.hasSecret()) Unit else {
					link(); return
				}
				Status.Lifetime -> {
					finish(
						null,
						StoreLifetime(
							StoreLifetime.State.PURCHASED,
							purchaseTimeMillis = System.currentTimeMillis()
						)
					)
					break
				}
				is Status.Failed -> Unit
			}

			if (!currentCoroutineContext().isActive) return
			delay(5000L)
		}
	}

	suspend fun status(): Status {
		// Without a secret there is no request and the account counts as inactive.
		val secret = store.readSetting("web_secret") ?: return Status.Inactive
		val body = JSONObject().put("token", secret)
		val resp = api.call("status", body)
		if (resp.code == 401 || resp.code == 403) {
			AppLogger.w(TAG, "Web secret rejected: HTTP ${resp.code}")
			// Clearing the store makes hasSecret false, which callers use to go back to linking.
			store.clear()
			return Status.Inactive
		}

		val json = resp.json
		if (resp.isSuccess && json != null) {
			val active = json.optBoolean("active")
			val validUntil = WebAccountApi.parseTimestamp(json.optString("validUntil"))
			val statusText = json.optString("status")

			val now = System.currentTimeMillis()
			store.saveCached(
				WebAccountStore.Cached(
					active,
					statusText,
					validUntil,
					lastOkMs = now,
					graceDays = json.optInt("graceDays", 7),
					email = json.optString("email")
				)
			)

			// Lifetime takes precedence over the active flag.
			return if (statusText == "lifetime" || json.optBoolean("lifetime")) Status.Lifetime
			else {
				if (active) Status.Active(
					buildSubscription(
						validUntil,
						statusText
					)
				) else Status.Inactive
			}
		}

		// No usable reply: fall back to the cached status while its grace period lasts
		val cached = store.loadCached()
		val now = System.currentTimeMillis()

		// A cached lifetime status never expires, whatever its age.
		if (cached != null && cached.status == "lifetime") return Status.Lifetime
		// Cached active status is used only while validUntil is still ahead and within graceDays
		// of the last good reply; with graceDays 7, that is a week after lastOkMs.
		if (cached != null && cached.active && cached.validUntilMs > now && now < cached.lastOkMs + cached.graceDays * DAY_MS) {
			AppLogger.i(TAG, "Using cached web account status")
			return Status.Active(
				buildSubscription(
					cached.validUntilMs,
					cached.status
				)
			)
		}

		val msg = if (resp.isTransportError) "No connection" else "Server error ${resp.code}"
		return Status.Failed(msg)
	}

	/**
	 * Maps a web account status onto a [StoreSubscription]; trials and grants carry their end time.
	 */
	private fun buildSubscription(validUntil: Long, status: String): StoreSubscription {
		val now = System.currentTimeMillis()
		val trial = status == "trial"
		val granted = status == "granted"
		// Trials: validUntil 3 days away puts the purchase 4 days ago; 10 days away is capped at
		// now. Other statuses always date the purchase 30 days back.
		val purchaseTimeMillis = if (trial) (validUntil - TRIAL_WINDOW_DAYS * DAY_MS).coerceAtMost(now) else now - 30 * DAY_MS
		return StoreSubscription(
			state = StoreSubscription.State.PURCHASED,
			purchaseTimeMillis = purchaseTimeMillis,
			isAutoRenewing = status != "cancelled",
			trialEndsAtMs = if (trial || granted) validUntil else 0L
		)
	}

	// Stores a fresh pending secret and returns its SHA-256 hash, which is all the server gets
	private fun makeChallenge(store: WebAccountStore): String {
		// 32 random bytes give a 64-character hex secret.
		val b = ByteArray(32).apply { SecureRandom().nextBytes(this) }
		val secret = b.joinToString("") { "%02x".format(it) }
		store.writeSetting("web_pending_secret", secret) // Replaces any earlier unpromoted secret
		val digest = MessageDigest.getInstance("SHA-256").digest(secret.toByteArray(Charsets.UTF_8))
		return digest.joinToString("") { "%02x".format(it) }
	}
}
