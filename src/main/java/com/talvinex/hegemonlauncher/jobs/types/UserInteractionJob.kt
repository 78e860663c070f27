/*
 * Base for high-priority user-interaction jobs, which can be cancelled but not paused. execute
 * runs the subclass's processInteraction and then routes the outcome. Success and Cancelled
 * results go to handleResult, while Error and Timeout results become exceptions thrown out of
 * execute.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType

abstract class UserInteractionJob : Job() {
    
    private val TAG = "UserInteractionJob"
    
    override val type = JobType.USER_INTERACTION
    override val priority = JobPriority.HIGH
    override val fragment = "user_interaction"
    override val canBePaused = false
    override val canBeCancelled = true
    
    private val timeoutMs: Long = 30000L // 30 seconds default timeout
    
    override suspend fun execute() {
        val result = processInteraction()
        
        when (result) {
            is InteractionResult.Success -> {
                handleResult(result)
            }
            is InteractionResult.Error -> {
                // handleResult is never reached for Error or Timeout, so subclasses only ever see
                // Success or Cancelled there.
                throw Exception("User interaction failed: ${result.message}")
            }
            is InteractionResult.Cancelled -> {
                handleResult(result)
            }
            is InteractionResult.Timeout -> {
                throw Exception("User interaction timeout")
            }
        }
    }
    
    abstract suspend fun processInteraction(): InteractionResult
    
    abstract fun handleResult(result: InteractionResult)
    
    /**
     * Empty by default and not called from execute; subclasses may override it.
     */
    open fun onCancel() {
    }
}
