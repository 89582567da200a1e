/*
 * Creates four shared executors on construction: one that runs work on the main thread, two fixed
 * pools of 20 threads each for disk and network work, and an unbounded cached pool. The getters
 * return the same instances on every call.
 */
package app.falcon

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors() {
    private val mainThreadExecutor: Executor

    fun getNetworkExecutor(): Executor {
        return networkExecutor
    }

    fun getCachedExecutor(): Executor {
        return cachedExecutor
    }

    fun getMainThreadExecutor(): Executor {
        return mainThreadExecutor
    }

    fun getDiskExecutor(): Executor {
        return diskExecutor
    }

    private val diskExecutor: Executor
    private val networkExecutor: Executor
    private val cachedExecutor: Executor

    init {
        mainThreadExecutor = MainThreadExecutor()
        diskExecutor = Executors.newFixedThreadPool(20)
        networkExecutor = Executors.newFixedThreadPool(20)
        cachedExecutor = Executors.newCachedThreadPool()
    }

    private class MainThreadExecutor : Executor {
        private val handler: Handler

        init {
            handler = Handler(Looper.getMainLooper())
        }

        override fun execute(command: Runnable) {
            // Posting puts the Runnable on the main Looper's queue, so it runs later on the main
            // thread even when execute is called from that thread.
            handler.post(command)
        }
    }
}
