/*
 * Thin wrappers over one cached thread pool and one main-thread Handler, both created when the
 * object is first used.
 */
package common.thread.executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs blocks on a worker thread or on the main thread.
 */
object AsyncRunner {

    /**
     * Starts threads on demand and reuses idle ones, so background blocks run concurrently in no
     * set order.
     */
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runInBackground(block: () -> Unit) {
        executor.execute(block)
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * Always posts, even when called from the main thread, unlike runOnMain.
     */
    fun runDelayed(block: () -> Unit, delayMs: Long) {
        mainHandler.postDelayed(block, delayMs)
    }
}
