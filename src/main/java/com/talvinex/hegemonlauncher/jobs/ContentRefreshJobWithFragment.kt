package com.talvinex.hegemonlauncher.jobs

/**
 * Wraps a ContentRefreshJob with its own fragmentId. The other properties are copied at
 * construction, while label and execute delegate to the wrapped job.
 */
class ContentRefreshJobWithFragment(
    private val originalJob: ContentRefreshJob,
    fragmentId: String
) : Job() {
    override val type = originalJob.type
    override val priority = originalJob.priority
    override val canBeCancelled = originalJob.canBeCancelled
    override val canBePaused = originalJob.canBePaused
    override val fragment: String = fragmentId
    override val label: String
        get() = originalJob.label

    override suspend fun execute() {
        originalJob.execute()
    }
}
