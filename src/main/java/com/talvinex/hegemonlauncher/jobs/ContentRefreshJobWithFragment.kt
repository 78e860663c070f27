package com.talvinex.hegemonlauncher.jobs

/**
 * Label and execute delegate to originalJob. Because it is lateinit, it must be assigned before
 * either is used.
 */
class ContentRefreshJobWithFragment : Job() {
    private lateinit var originalJob: ContentRefreshJob
    override lateinit var type: JobType
    override lateinit var priority: JobPriority
    override var canBeCancelled: Boolean = false
    override var canBePaused: Boolean = false
    override lateinit var fragment: String
    override val label: String
        get() = originalJob.label

    override suspend fun execute() {
        originalJob.execute()
    }
}
