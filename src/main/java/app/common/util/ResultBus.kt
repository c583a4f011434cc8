/*
 * Each key gets one MutableLiveData of numbered events: post stamps a rising number, and observe
 * remembers the number that is current when it registers. LiveData replays its last value to a new
 * observer, and the number filter drops that replay.
 */
package app.common.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * Lifecycle-aware event bus keyed by name. Delivery is on the main thread, and an observer only
 * sees the posts made after it started observing.
 */
object ResultBus {

    private class Event(val seq: Long, val value: Any)

    private val buses = HashMap<String, MutableLiveData<Event>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var seq = 0L

    /**
     * Created on first use by either post or observe, so the two calls can come in any order.
     */
    private fun bus(key: String) = synchronized(buses) { buses.getOrPut(key) { MutableLiveData<Event>() } }

    @JvmStatic
    fun post(key: String, value: Any) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // setValue must run on the main thread, so other threads re-post the call there; seq
            // is therefore only changed on the main thread.
            mainHandler.post { post(key, value) }
            return
        }
        bus(key).value = Event(++seq, value)
    }

    @JvmStatic
    fun observe(key: String, owner: LifecycleOwner, cb: (String) -> Unit) {
        val bus = bus(key)
        // After three posts, since is 3: the replayed event 3 is skipped and the next post, 4, is
        // delivered.
        val since = bus.value?.seq ?: 0L
        bus.observe(owner) { event ->
            if (event.seq > since) {
                cb(event.value.toString())
            }
        }
    }
}
