package io.github.melriro.flow.player

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.github.melriro.flow.data.local.VideoHistoryEntry
import io.github.melriro.flow.data.local.ViewHistory
import io.github.melriro.flow.data.local.WatchTimeStore
import io.github.melriro.flow.data.music.MusicServiceClient
import io.github.melriro.flow.ui.screens.music.MusicTrack

/**
 * Plays one music track at a time with [MediaPlayer], streaming it from the music service, and
 * keeps the track's progress in [ViewHistory] (the listening history and progress bars read it)
 * and the time it plays in [WatchTimeStore].
 * Call from the main thread.
 */
object EnhancedMusicPlayerManager {
    private const val SAVE_INTERVAL_MS = 5_000L

    private var player: MediaPlayer? = null
    private var prepared = false
    private var history: ViewHistory? = null
    private var handler: Handler? = null
    private var appContext: Context? = null
    private var playingSince = 0L
    private val saveTicker = object : Runnable {
        override fun run() {
            recordWatchTime()
            saveProgress()
            handler?.postDelayed(this, SAVE_INTERVAL_MS)
        }
    }

    /** The track being played, or null before the first [play]. */
    var currentTrack by mutableStateOf<MusicTrack?>(null)
        private set

    var isPlaying by mutableStateOf(false)
        private set

    /** The track's length in ms, 0 until it is prepared. */
    val duration: Long
        get() = if (prepared) player?.duration?.toLong() ?: 0L else 0L

    /** Where playback is, in ms. */
    val currentPosition: Long
        get() = if (prepared) player?.currentPosition?.toLong() ?: 0L else 0L

    /** Streams [track] from its start, recording a new play of it in the history. */
    fun play(context: Context, track: MusicTrack) {
        MusicServiceClient.init(context)
        saveProgress()
        release()
        history = ViewHistory.getInstance(context)
        appContext = context.applicationContext
        handler = Handler(Looper.getMainLooper())
        currentTrack = track
        player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            setOnPreparedListener {
                prepared = true
                resume()
            }
            setOnCompletionListener {
                updatePlaying(false)
                saveProgress()
            }
            setDataSource(MusicServiceClient.url("/stream", "videoId" to track.videoId))
            prepareAsync()
        }
        history?.savePlaybackPosition(historyEntry(track, 0L), newPlay = true)
    }

    fun pause() {
        val mediaPlayer = player ?: return
        if (prepared && mediaPlayer.isPlaying) mediaPlayer.pause()
        updatePlaying(false)
        saveProgress()
    }

    fun resume() {
        val mediaPlayer = player ?: return
        if (!prepared) return
        mediaPlayer.start()
        updatePlaying(true)
    }

    fun seekTo(positionMs: Long) {
        val mediaPlayer = player ?: return
        if (!prepared) return
        mediaPlayer.seekTo(positionMs.toInt())
        saveProgress()
    }

    private fun updatePlaying(playing: Boolean) {
        recordWatchTime()
        isPlaying = playing
        playingSince = SystemClock.elapsedRealtime()
        handler?.removeCallbacks(saveTicker)
        if (playing) handler?.postDelayed(saveTicker, SAVE_INTERVAL_MS)
    }

    /** Adds the time played since the last record to today's watch time. */
    private fun recordWatchTime() {
        val context = appContext ?: return
        if (!isPlaying) return
        val now = SystemClock.elapsedRealtime()
        WatchTimeStore.addWatchTime(context, now - playingSince)
        playingSince = now
    }

    private fun saveProgress() {
        val track = currentTrack ?: return
        if (!prepared) return
        history?.savePlaybackPosition(historyEntry(track, currentPosition))
    }

    private fun historyEntry(track: MusicTrack, position: Long) = VideoHistoryEntry(
        videoId = track.videoId,
        title = track.title,
        channelName = track.artist,
        channelId = track.channelId.orEmpty(),
        thumbnailUrl = track.thumbnailUrl,
        position = position,
        duration = if (duration > 0L) duration else track.duration * 1000L,
        isMusic = true
    )

    private fun release() {
        updatePlaying(false)
        prepared = false
        player?.release()
        player = null
    }
}
