/*
 * Outcome of an operation: done, rejected with a failure, or retry.
 */
package com.talvinex.hegemonlauncher.p2p.rec

sealed class OpResult {
    object Done : OpResult()
    class Rejected(val failure: OpFailure) : OpResult()
    object Retry : OpResult()
}
