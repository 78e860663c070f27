/*
 * Implements one Function1 whose behaviour is fixed at construction by an index, so a single class
 * can stand in for many small lambdas. Each call casts its argument to the type that index
 * expects. It then returns a modified copy of a state object, reads a Season's number, hex-formats
 * a byte, or passes a handle or buffer to a static method on Accepting, AddrChangeCallbackImpl,
 * Connecting or Connection.
 */
package com.talvinex.hegemonlauncher.viewmodel

import Sb.e_2

import com.talvinex.hegemonlauncher.model.Season

import computer.iroh.Accepting
import computer.iroh.AddrChangeCallbackImpl
import computer.iroh.Connecting
import computer.iroh.Connection
import computer.iroh.RustBuffer

import n9.z_2

// Runs one of several single-argument lambdas, chosen by index.
class LambdaDispatcher(@JvmField val _idx: Int) : Function1<Any?, Any?> {
    /**
     * The index never changes, so an instance always takes the same branch. An argument of the
     * wrong type throws ClassCastException. Any index outside 0..28, negatives included, falls to
     * the else branch.
     */
    override fun invoke(p1: Any?): Any? = when (_idx) {
        0  -> ((p1 as e_2).a as ContentRowState).copy(lastUpdated = System.currentTimeMillis())
        1  -> ((p1 as e_2).a as ContentRowState).copy(loadingIndices = null)
        2  -> (p1 as Season).number == 0
        3  -> (p1 as Season).number
        4  -> ((p1 as e_2).a as SpotlightState).copy(isFocused = true)
        5  -> ((p1 as e_2).a as SpotlightState).copy(isFocused = false)
        6  -> ((p1 as e_2).a as SpotlightState).copy(isExpanded = true)
        7  -> ((p1 as e_2).a as SpotlightState).copy(isHidden = true)
        8  -> ((p1 as e_2).a as SpotlightState).copy(isHidden = true)
        9  -> ((p1 as e_2).a as SpotlightState).copy(isWatched = true)
        10 -> ((p1 as e_2).a as SpotlightState).copy(isFavorite = true)
        // With %02x a Byte is shown unsigned and padded to two digits: 10 gives "0a" and -1 gives
        // "ff".
        11 -> "%02x".format((p1 as Byte).toByte())
        12 -> "%02x".format((p1 as Byte).toByte())
        13 -> Accepting.b(p1 as Long)
        14 -> Accepting.m(p1 as RustBuffer.ByValue)
        15 -> Accepting.c(p1 as Long)
        16 -> Accepting.y(p1 as Long)
        17 -> AddrChangeCallbackImpl.c(p1 as Long)
        18 -> AddrChangeCallbackImpl.b(p1 as z_2)
        19 -> Connecting.p(p1 as Long)
        20 -> Connecting.Q(p1 as Long)
        21 -> Connecting.y(p1 as Long)
        22 -> Connecting.L(p1 as Long)
        23 -> Connecting.b(p1 as Long)
        24 -> Connecting.D(p1 as RustBuffer.ByValue)
        25 -> Connection.n0(p1 as Long)
        26 -> Connection.z0(p1 as RustBuffer.ByValue)
        27 -> Connection.u0(p1 as Long)
        28 -> Connection.L(p1 as Long)
        else -> Connection.A0(p1 as Long)
    }
}
