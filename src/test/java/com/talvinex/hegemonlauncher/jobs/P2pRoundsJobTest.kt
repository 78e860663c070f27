package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.jobs.types.P2pRoundsJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job queue: a P2P rounds job runs every round, survives a failing one and reports each (on Robolectric's Process, which the job threads' priority call needs). */
@RunWith(RobolectricTestRunner::class)
class P2pRoundsJobTest {
    @Test
    fun runsAllRounds() = runBlocking {
        val ran = mutableListOf<String>()
        val finished = mutableListOf<String>()
        val job = P2pRoundsJob(
            listOf("rooms", "mailbox", "friends_recs"),
            { round -> if (round == "mailbox") error("boom"); ran += round },
            { finished += it },
        )
        assertEquals(3, job.execute())
        assertEquals(listOf("rooms", "friends_recs"), ran)
        assertEquals(listOf("rooms", "mailbox", "friends_recs"), finished)
    }
}
