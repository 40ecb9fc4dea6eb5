/*
 * Owns one ExoPlayer for the composable's lifetime and feeds it media through an OkHttp data
 * source. Compose state holds the duration, the playing flag and whether the controls are visible.
 * A listener keyed to the player receives the state the progress loop reads, and the loop reports
 * progress to the caller. A visibility effect moves focus between the play button and the picture.
 * The controls row exists only while visible, and each button forwards to a caller callback or to
 * an action object built around the player.
 */
package com.welsarex.tv.player

import android.view.SurfaceView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.tv.material3.Button
import androidx.tv.material3.IconButton
import androidx.tv.material3.Text
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient

/**
 * Plays videoUrl through the given OkHttp client with the source's headers, and draws it on a
 * SurfaceView. Clicking the picture shows or hides the controls; while playing, and on pause, the
 * position and duration are reported through onProgressUpdate.
 */
@Composable
fun VideoPlayer(
    videoUrl: String,
    headers: Map<String, String>,
    okHttpClient: OkHttpClient,
    onQualityClick: () -> Unit = NoOpAction,
    onNextEpisode: () -> Unit = NoOpAction,
    onShowQuality: () -> Unit = NoOpAction,
    onControllerVisibilityChanged: (Boolean) -> Unit = BooleanNoOp,
    onProgressUpdate: (Long, Long) -> Unit = LongPairNoOp
) {
    val context = LocalContext.current
    // Created once per entry into composition and kept across recompositions. A new videoUrl does
    // not rebuild it; the source effect below swaps its media instead.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }
    val durationState = remember { mutableLongStateOf(0L) }
    val isPlayingState = remember { mutableStateOf(false) }
    val controlsVisible = remember { mutableStateOf(true) }
    val controlsFocus = remember { FocusRequester() }
    val pictureFocus = remember { FocusRequester() }

    DisposableEffect(exoPlayer) {
        // The listener receives durationState and isPlayingState, which the progress loop and the
        // play button read. The returned PlayerDisposable is the result that runs when this effect
        // leaves composition.
        val listener = PlayerStateListener(exoPlayer, durationState, isPlayingState)
        exoPlayer.addListener(listener)
        PlayerDisposable(exoPlayer, listener)
    }
    LaunchedEffect(videoUrl, headers) {
        // Restarts when videoUrl or headers change by equality. The headers become default request
        // properties on every request the data source makes for this item.
        val dataSourceFactory = OkHttpDataSource.Factory(okHttpClient).setDefaultRequestProperties(headers)
        // setMediaSource replaces whatever was loaded; prepare and playWhenReady then start
        // playback once it is buffered.
        exoPlayer.setMediaSource(DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl)))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }
    // Keyed on the playing flag, so each change cancels the old loop and starts a new one. For
    // example, playing for 12 s and then pausing gives reports at about 0, 5 and 10 s, then one
    // more at the pause from the new effect, whose loop is skipped. On entry, before playback
    // starts, one report goes out with duration 0.
    LaunchedEffect(isPlayingState.value) {
        while (isPlayingState.value) {
            onProgressUpdate(exoPlayer.currentPosition, durationState.longValue)
            delay(5_000)
        }
        onProgressUpdate(exoPlayer.currentPosition, durationState.longValue)
    }
    // Runs on entry and on every toggle. Focus goes to the play button when the controls appear
    // and back to the picture when they hide, so the next select press on the picture shows them
    // again.
    LaunchedEffect(controlsVisible.value) {
        onControllerVisibilityChanged(controlsVisible.value)
        requestInitialFocus(if (controlsVisible.value) controlsFocus else pictureFocus)
    }

    // focusRequester precedes clickable so that it attaches to the focus node clickable creates.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .focusRequester(pictureFocus)
            .clickable { controlsVisible.value = !controlsVisible.value }
    ) {
        // The factory runs once and attaches the new surface to the player as it is created.
        AndroidView(
            factory = { SurfaceView(it).also(exoPlayer::setVideoSurfaceView) },
            modifier = Modifier.fillMaxSize()
        )
        // Hidden controls leave composition entirely, so nothing in the row can hold focus then.
        if (controlsVisible.value) {
            Row(modifier = Modifier.align(Alignment.BottomCenter).padding(32.dp), verticalAlignment = Alignment.CenterVertically) {
                // The list icon calls onShowQuality, while the settings icon further along calls
                // onQualityClick.
                IconButton(onClick = onShowQuality, content = PlayerControlIcons.subtitlesAudioIcon)
                IconButton(onClick = NoOpAction, content = PlayerControlIcons.volumeIcon)
                IconButton(onClick = SeekBackAction(exoPlayer), content = PlayerControlIcons.rewindIcon)
                // Carries controlsFocus, the target the visibility effect requests when the
                // controls show.
                IconButton(onClick = PlayPauseAction(exoPlayer, isPlayingState), modifier = Modifier.focusRequester(controlsFocus)) {
                    PlayPauseIcon(isPlayingState)
                }
                IconButton(onClick = SeekForwardAction(exoPlayer), content = PlayerControlIcons.forwardIcon)
                IconButton(onClick = onQualityClick, content = PlayerControlIcons.settingsIcon)
                Button(onClick = onNextEpisode) {
                    Text(text = "Next Episode")
                }
            }
        }
    }
}
