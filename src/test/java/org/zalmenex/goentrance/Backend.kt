package org.zalmenex.goentrance

import com.google.firebase.auth.FirebaseAuth
import org.zalmenex.goentrance.util.ObjectBox
import stubs.server.StubServer

/**
 * The backend stand-in, started once per test JVM; the app's base-URL settings point at it.
 */
object Backend {
    val server: StubServer by lazy {
        StubServer.start().also { s ->
            for (base in listOf("goentrance.api.base", "goentrance.blog.base", "goentrance.oembed.base")) {
                System.setProperty(base, s.url())
            }
        }
    }

    /** Fresh backend data before a test. */
    fun reset() = server.reset()

    /** After a test: the store App opened is closed and the sign-in stand-in signed out. */
    fun tearDown() {
        ObjectBox.boxStore.close()
        FirebaseAuth.getInstance().signOut()
    }
}
