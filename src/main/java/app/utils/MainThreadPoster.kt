/*
 * Queues a task to run on the main looper of the given context.
 */
package app.utils

import android.content.Context
import android.os.Handler

class MainThreadPoster {
    fun post(task: Runnable, context: Context) {
        Handler(context.mainLooper).post(task)
    }
}
