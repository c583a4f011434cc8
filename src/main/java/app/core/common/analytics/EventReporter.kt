/*
 * Writes each event to logcat under the tag EventReporter: report("open", "a", "b") logs "open
 * a,b".
 */
package app.core.common.analytics

import android.util.Log

/**
 * The seam to the analytics service, which is not part of this app: events are only logged.
 * [kv] holds key/value pairs after the event name.
 */
object EventReporter {

    @JvmStatic
    fun report(event: String, vararg kv: String) {
        Log.i("EventReporter", event + " " + kv.joinToString(","))
    }
}
