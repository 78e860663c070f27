package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.rec.OutboxEvent
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter

/**
 * Обработчик P2pRuntime: при [kind] 0 проверяет, совпадает ли id адаптера с id [target];
 * иначе передаёт [OutboxEvent] в [P2pRuntime].
 */
class SyncOrOutboxHandler(
    val kind: Int,
    val target: Any,
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        return when (kind) {
            // Kind 0 compares ids; both arg and target must be SyncAdapter, or the cast throws.
            0 -> (arg as SyncAdapter).id == (target as SyncAdapter).id
            else -> {
                // Any other kind needs a P2pRuntime target and an OutboxEvent argument.
                P2pRuntime.emitOutboxEvent(target as P2pRuntime, arg as OutboxEvent)
                Unit
            }
        }
    }
}
