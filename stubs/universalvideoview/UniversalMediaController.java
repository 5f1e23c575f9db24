// Stand-in for UniversalMediaController (com.linsea universalvideoview, not served here): the
// controller bar of UniversalVideoView. It shows the title; a tap on it plays or pauses the video,
// as the real controller's play button does.
package universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UniversalMediaController extends FrameLayout {

    private final TextView titleView;
    private UniversalVideoView player;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        addView(titleView);
        // No seek bar or time labels: a tap anywhere plays or pauses.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Length of the video in milliseconds; 0 before a player is attached. */
    public int getVideoTotalTime() {
        return player == null ? 0 : player.getDuration();
    }
}
