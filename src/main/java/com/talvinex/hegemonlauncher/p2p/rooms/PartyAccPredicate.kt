package com.talvinex.hegemonlauncher.p2p.rooms

/** Matches a party accumulator against a post id (kind 0) or a master key hex (any other kind). */
class PartyAccPredicate(private val operand: String, private val kind: Int) : (RoomReplay.PartyAcc) -> Boolean {

    /**
     * Any kind other than 0, including negative values, compares the master key hex.
     */
    override fun invoke(acc: RoomReplay.PartyAcc): Boolean = when (kind) {
        0 -> acc.postId == operand
        else -> acc.masterHex == operand
    }
}
