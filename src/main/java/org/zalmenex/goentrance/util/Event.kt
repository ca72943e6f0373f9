package org.zalmenex.goentrance.util

/**
 * A value handed out through LiveData that is to be acted on once, such as a click that opens a
 * screen: an observer that comes back (after a configuration change) does not act on it again.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    /** The value the first time it is asked for, null after that. */
    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }

    /** The value, whether handled or not. */
    fun peekContent(): T = content
}
