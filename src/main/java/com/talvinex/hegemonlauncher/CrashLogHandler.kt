/*
 * Records an uncaught exception to the log and to a text file in the app's external files
 * directory, then passes the exception on to the handler that was installed before it. Failures
 * while building the report or writing the file are caught and logged, so this handler never
 * throws. The finally block still forwards to defaultHandler whenever it is non-null.
 */
package com.talvinex.hegemonlauncher

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppLogger
import java.io.File

class CrashLogHandler(
        private val application: HegemonApplication,
        private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        val context: Context = application
        try {
            // Log the uncaught exception
            AppLogger.e("CrashLog", "Uncaught exception in thread ${thread.name}", e)

            // Placeholder text is used when the class has no simple name, as with an anonymous
            // class, or when the exception carries no message.
            val errorMsg = "${e::class.simpleName ?: "Unknown"}: ${e.message ?: "No message"}"
            val stackTrace = e.stackTrace.take(15).joinToString("") {
                "at ${it.className.substringAfterLast('.')}.${it.methodName}(${it.fileName}:${it.lineNumber})\n"
            }
            try {
                // A failure in this block is caught by the inner catch, so the sleep and the
                // forwarding below still run.
                val file = File(context.getExternalFilesDir(null), "last_crash.txt")
                // writeText replaces the file's contents, so the file holds only the most recent
                // crash.
                file.writeText("$errorMsg\n$stackTrace")
                AppLogger.d("CrashLog", "Crash written to ${file.absolutePath}")
            } catch (ex: Exception) {
                AppLogger.e("CrashLog", "Failed to write crash file: ${ex.message}")
            }

            // This delays forwarding by 2000 ms; if the thread is interrupted during the pause,
            // the outer catch handles it.
            Thread.sleep(2000)
        } catch (ex: Exception) {
            AppLogger.e("CrashLog", "Error in UncaughtExceptionHandler: ${ex.message}")
        } finally {
            // This runs whether or not the steps above failed. When there is no previous handler,
            // handling of the exception ends here.
            defaultHandler?.uncaughtException(thread, e)
        }
    }
}
