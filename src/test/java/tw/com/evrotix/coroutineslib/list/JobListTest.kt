/*
 * Checks JobList on a supervisor scope. It covers joining one job by index, joinClear waiting for
 * every job and emptying the list, the completion flags, and cancelAndJoin stopping the running
 * jobs.
 */
package tw.com.evrotix.coroutineslib.list

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class JobListTest {

    /**
     * With SupervisorJob, the job that throws does not cancel its siblings, so both counting jobs
     * still finish.
     */
    private val jobs = JobList(CoroutineScope(SupervisorJob() + Dispatchers.Default))

    @Test
    fun joinWaitsForEveryJobAndJoinClearEmptiesTheList() = runBlocking {
        val done = AtomicInteger()
        jobs.add(true) { delay(1000); done.incrementAndGet() }
        val second = jobs.addAsync(true) { delay(100); done.incrementAndGet() }
        jobs.add(true) { throw IllegalStateException("one job fails") }

        // Index 1 is the 100 ms job, so the 1000 ms job at index 0 is still running afterwards.
        jobs.join(1)
        assertTrue(second.isCompleted)
        assertFalse(jobs.isCompleted(0))
        assertFalse(jobs.isCompleted)

        jobs.joinClear()
        // The count is two, not three, because the failing job never counts.
        assertEquals(2, done.get())
        assertEquals(0, jobs.size)
        assertTrue(jobs.isCompleted)
    }

    @Test
    fun cancelStopsTheJobsStillRunning() = runBlocking {
        var reached = false
        val finished = jobs.addAsync(true) { }
        // Joined first, so it has already completed and cancelAndJoin cannot cancel it.
        finished.join()
        val waiting = jobs.add(true) { awaitCancellation() }
        // The cancel cuts this 200 ms delay short, so reached stays false.
        val late = jobs.add(true) { delay(200); reached = true }

        jobs.cancelAndJoin()
        assertTrue(waiting.isCancelled && late.isCancelled)
        assertFalse(finished.isCancelled)
        assertFalse(reached)
        assertTrue(jobs.isCompleted)
    }
}
