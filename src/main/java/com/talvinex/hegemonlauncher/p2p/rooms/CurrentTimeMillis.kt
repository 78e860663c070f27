/*
 * Supplies wall-clock milliseconds as a () -> Long function value.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

/**
 * Usable wherever a () -> Long clock is accepted.
 */
internal object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
