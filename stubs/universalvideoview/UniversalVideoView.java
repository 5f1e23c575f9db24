// Stand-in for UniversalVideoView (com.linsea universalvideoview, not served here): a plain view
// that plays nothing. It keeps the path it was given, the playing state and the position, which
// runs on the main-thread clock while "playing" and ends at the video's length (setDuration; 60 s
// unless set), where it calls the completion listener as a player would. start/pause come from
// its UniversalMediaController (a tap on the controller), as the real controller's play button
// does; the callbacks get no MediaPlayer.
package universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class UniversalVideoView extends View {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private String path;
    /**
     * Fixed at 60 s unless setDuration is called; the real view takes the length from the loaded
     * media.
     */
    private int duration = 60_000;
    private int position;
    private long startedAt;
    private boolean playing;
    private UniversalMediaController mediaController;
    private VideoViewCallback callback;
    private MediaPlayer.OnCompletionListener completionListener;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = duration;
            if (completionListener != null) {
                // Null here, where Android passes the MediaPlayer.
                completionListener.onCompletion(null);
            }
        }
    };

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** A new video starts at position 0, not playing. */
    public void setVideoPath(String path) {
        removeCallbacks(complete);
        this.path = path;
        position = 0;
        playing = false;
    }

    /** Length of the video in milliseconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void start() {
        if (path == null || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        postDelayed(complete, duration - position);
        if (callback != null) {
            callback.onStart(null);
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        removeCallbacks(complete);
        if (callback != null) {
            callback.onPause(null);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public void setFullscreen(boolean fullscreen) {
        // Only tells the callback; the real view also resizes itself.
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }
}
