package io.github.melriro.flow

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric, its host here: builds MainActivity, lets it settle, and saves
 * what it shows to target/app.png. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        StandIn.start()
        registerStreamMedia()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the music home's requests to the stand-in come back.
        repeat(40) { idle(); Thread.sleep(50) }
        screenshot(activity.window.decorView, File("target/app.png"))
    }
}
