package com.talvinex.hegemonlauncher.jobs.animation

/**
 * Example usage of the Universal Animation System
 */
object UniversalAnimationExamples {
    
    /**
     * Same tag string that the example functions and listeners log under.
     */
    private const val TAG = "UniversalAnimationExamples"
}
