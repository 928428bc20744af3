package io.github.melriro.flow

import java.net.Socket

/** Starts the music stand-in in stubs/ once for the test run, on the port the app's setting names. */
object StandIn {
    const val PORT = 18733

    private val server: Process by lazy {
        ProcessBuilder("python3", "stubs/music_server.py", PORT.toString()).inheritIO().start().also { process ->
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            repeat(100) {
                if (runCatching { Socket("localhost", PORT).close() }.isSuccess) return@also
                Thread.sleep(100)
            }
            error("the music stand-in did not start")
        }
    }

    fun start() {
        check(server.isAlive) { "the music stand-in stopped" }
    }
}
