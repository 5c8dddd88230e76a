/*
 * Plays a list of audio URIs in order over a background clip. play() starts the entry at
 * currentIndex on mediaPlayer and starts the background clip when it is not playing. onCompletion
 * advances currentIndex and calls play() again until the list runs out. stopPlaying releases both
 * players, resets the index to 0 and posts a SpeechFinishEvent on the default EventBus, so the
 * same instance can later play the list again from the start.
 */
package a.dongfang.weather.function.voicespeech;

import org.greenrobot.eventbus.EventBus;

import a.dongfang.weather.R;
import a.dongfang.weather.event.SpeechFinishEvent;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.List;

public final class VoicePlayer implements MediaPlayer.OnCompletionListener {
    public final List<String> playPathList;
    public final Context context;
    public MediaPlayer mediaPlayer;
    public MediaPlayer backgroundMediaPlayer;
    /**
     * Position in playPathList of the clip now playing. Only stopPlaying resets it to 0.
     */
    public int currentIndex;

    public VoicePlayer(Context context, List<String> playPathList) {
        this.context = context;
        this.playPathList = playPathList;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With three paths, completions move the index from 0 to 1 to 2 to 3. At 3 the size check
        // stops playback instead of playing.
        this.currentIndex++;
        if (this.currentIndex >= this.playPathList.size()) {
            this.stopPlaying();
            return;
        }
        this.play();
    }

    public final void play() {
        try {
            if (this.mediaPlayer == null) {
                MediaPlayer currentMedia = new MediaPlayer();
                currentMedia.setOnCompletionListener(this);
                this.mediaPlayer = currentMedia;
            }

            MediaPlayer currentMedia = this.mediaPlayer;
            if (currentMedia != null) {
                // reset() returns the reused player to the idle state that setDataSource requires,
                // whether it is new or has just finished a clip.
                currentMedia.reset();
                currentMedia.setDataSource(this.context, Uri.parse(this.playPathList.get(this.currentIndex)));
                // prepare() is synchronous, so loading each clip blocks the calling thread.
                currentMedia.prepare();
                currentMedia.setVolume(1.0F, 1.0F);
                currentMedia.start();
            }

            if (this.backgroundMediaPlayer == null) {
                this.backgroundMediaPlayer = new MediaPlayer();
            }

            MediaPlayer backgroundMedia = this.backgroundMediaPlayer;
            // Only mediaPlayer has the completion listener, so the end of the background clip does
            // not move the sequence forward. If that clip has finished, the next play() call finds
            // it not playing and starts it again.
            Boolean isPlaying = backgroundMedia != null ? backgroundMedia.isPlaying() : null;
            // Background music starts only when it is not already playing
            if (!isPlaying) {
                MediaPlayer background = this.backgroundMediaPlayer;
                if (background != null) {
                    background.reset();
                    background.setDataSource(this.context, WeatherSpeechUtils.INSTANCE.getRawUri(R.raw.n000));
                    background.prepare();
                    background.setVolume(1.0F, 1.0F);
                    background.start();
                }
            }
        } catch (Throwable throwable) {
            // Throwables from setDataSource, prepare or start reach the caller unchanged, without
            // a wrapping exception.
            throw sneakyThrow(throwable);
        }
    }

    public final void stopPlaying() {
        // Each player is stopped only if it is playing, then reset and released. Setting the
        // fields to null makes the next play() create fresh players.
        MediaPlayer player = this.backgroundMediaPlayer;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            player.reset();
            player.release();
        }

        this.backgroundMediaPlayer = null;
        player = this.mediaPlayer;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            player.reset();
            player.release();
        }

        this.mediaPlayer = null;
        this.currentIndex = 0;
        // Posted on every stop, both when the list runs out and when a caller stops playback
        // early.
        EventBus.getDefault().post(new SpeechFinishEvent());
    }

    // Rethrows checked exceptions from MediaPlayer without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
