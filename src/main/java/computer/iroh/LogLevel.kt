/*
 * Log severity levels from the most verbose, TRACE, through ERROR, with OFF declared last.
 */
package computer.iroh

enum class LogLevel {
    
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    OFF;
    companion object
}
