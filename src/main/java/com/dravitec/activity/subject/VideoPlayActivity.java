/*
 * Plays a course video stored on the device, or downloads it first through the shared
 * DownloadManager, and shows a tutorial web page beneath the player. initData turns the
 * "videoInfo" extra into downloadModel. loadData then either plays a file that is already saved or
 * registers downloadListener. Each state change reported for this video passes through
 * updateDownloadState, which swaps the download panel for the player once the state reaches 6.
 * adjustVideoLayout sizes the video area and stores videoHeight, which onScaleChange restores on
 * leaving fullscreen. When playback completes after running for at least nine tenths of the total
 * time since onStart, addIntegral asks the server for points and shows the gain.
 */
package com.dravitec.activity.subject;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.download.DownloadListener;
import com.dravitec.download.DownloadManager;
import com.dravitec.download.VideoBaseModel;
import com.dravitec.download.VideoDlModel;
import com.dravitec.entity.VideoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.Md5Util;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.StoragePaths;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.progressbar.MyRoundProgressBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import universalvideoview.UniversalMediaController;
import universalvideoview.UniversalVideoView;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, UniversalVideoView.VideoViewCallback {

    /**
     * Assigned in loadData from the static DownloadManager.getInstance; onClick and the listener
     * registration use it, so it is null until loadData has run.
     */
    DownloadManager downloadManager;
    /**
     * 视频下载的状态标志，6代表视频下载完成
     */
    private static int downloadState = -1;
    private VideoDlModel downloadModel;
    private LinearLayout hintLayout;
    private LinearLayout downloadLayout;
    private UniversalMediaController mediaController;
    private TitleBarLayout titleBar;
    private FrameLayout downloadFrame;
    private ImageView downloadIcon;
    private UniversalVideoView videoView;
    private ImageView videoImage;
    private MyRoundProgressBar progressBar;
    /**
     * Shows the tutorial page loaded in loadData; it is hidden while the video is fullscreen.
     */
    private WebView bottomLayout;
    // 视频全屏参数
    private boolean isFullscreen;
    private TextView downloadText;
    /**
     * Height in pixels given to videoLayout by adjustVideoLayout; onScaleChange reuses it when
     * leaving fullscreen, so it stays 0 until a video has been laid out.
     */
    private int videoHeight;
    private FrameLayout videoLayout;

    /**
     * Full path of the local .mp4 for this video, set either when loadData finds the file or when
     * the download reaches state 6.
     */
    private String videoPath;
    /**
     * Playback position saved in onPause and carried across recreation through the instance state
     * bundle.
     */
    private int seekPosition;
    /**
     * True until onStart records the start of a playback run; onCompletion sets it back so the
     * next run is timed afresh.
     */
    private boolean firstPlay = true;
    /**
     * Wall-clock milliseconds at the first onStart of the current run, compared against the total
     * time in onCompletion.
     */
    private long playStartTime = 0;
    /**
     * Progress ticks are ignored here; the bar is redrawn from the model passed to onStateChanged
     * instead.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(int downloadProgress) {
        }

        @Override
        public void onStateChanged(VideoDlModel model) {
            // the service reports every queued video; this screen shows only its own
            if (model.getId() == downloadModel.getId()) {
                updateDownloadState(model);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_activity_video_play);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_video_play;
    }

    @Override
    protected void initData() {
        // A missing extras bundle leaves downloadModel null and finishes the activity;
        // initListeners and loadData check for null before using it.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            VideoBaseModel videoInfo = extras.getParcelable("videoInfo");
            downloadModel = new VideoDlModel(videoInfo, 2);
        }
        if (downloadModel == null)
            finish();
    }

    /**
     * Copies id, title, video URL and picture URL from a VideoEntity into the VideoBaseModel type
     * that initData reads from the "videoInfo" extra; no other field is carried over.
     */
    public static VideoBaseModel convertToBaseModel(VideoEntity videoEntity) {
        VideoBaseModel videoInfo = new VideoBaseModel();
        videoInfo.setId(videoEntity.getId());
        videoInfo.setTitle(videoEntity.getTitle());
        videoInfo.setVideoUrl(videoEntity.getVedioURL());
        videoInfo.setPicUrl(videoEntity.getImageURL());
        return videoInfo;
    }

    @Override
    protected void initViews() {
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoImage = (ImageView) findViewById(R.id.iv_video_image);
        downloadFrame = (FrameLayout) findViewById(R.id.fl_download);
        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        progressBar = (MyRoundProgressBar) findViewById(R.id.progress_bar);
        downloadText = (TextView) findViewById(R.id.tv_download);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        bottomLayout = (WebView) findViewById(R.id.bottom_layout);

        // Registers this activity for scale, playback and completion callbacks, and routes clicks
        // on the download panel to onClick.
        videoView.setMediaController(mediaController);
        videoView.setVideoViewCallback(this);
        videoView.setOnCompletionListener(this);
        downloadLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The title bar is looked up here rather than in initViews; onScaleChange hides and shows
        // it, so this must have run before fullscreen is toggled.
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        if (downloadModel != null) {
            titleBar.setTitleText(downloadModel.getTitle());
        }
    }

    @Override
    protected void loadData() {
        // getInstance is static, so the call works although the field is still null. The service
        // is bound only when none is bound yet, and onDestroy unbinds it.
        downloadManager = downloadManager.getInstance(this);
        if (DownloadManager.getService() == null) {
            DownloadManager.getInstance(this).bind(this);
        }
        if (downloadModel != null && NetworkUtil.isNetworkAvailable(this)) {
            // Skipped when downloadModel is missing, in which case initData has already
            // finished the activity.
            bottomLayout.loadUrl(ApiClient.getVideoTutorialUrl(downloadModel.getId()));
        }
        if (downloadModel != null) {
            ImageLoader.displayImage(videoImage, downloadModel.getPicUrl(), R.drawable.ka_banner_default);
            // 本地已有下载好的视频时直接播放
            subscriptions.add(Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Saved files are named by the MD5 of the video URL plus ".mp4", the same name
                    // updateDownloadState builds for state 6. The hashing runs on an io thread.
                    return Md5Util.md5(downloadModel.getVideoUrl()) + ".mp4";
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String fileName) {
                    // Runs on the main thread after observeOn; when no file exists the chain
                    // completes without emitting and the download panel stays in place.
                    return new File(StoragePaths.VIDEO_DIR, fileName).exists() ? true : false;
                }
            }).subscribe(new Action1<String>() {
                @Override
                public void call(String fileName) {
                    // adjustVideoLayout reads videoPath inside a posted runnable, so it must be
                    // set before that call.
                    videoPath = StoragePaths.VIDEO_DIR + fileName;
                    adjustVideoLayout();
                    showPlayer();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            }));
        }
        // Registered right after the local-file check is started; onDestroy removes it again
        // before unbinding.
        downloadManager.setDownloadListener(downloadListener);
    }

    @Override
    protected void refreshData() {
    }

    /**
     * Redraws the progress bar from model.getProgress() on a 0–100 scale and stores the state in
     * the static downloadState. It then sets label and icon by state: 2 downloading, -1 error with
     * the icon shown, 7 waiting, 4 and 5 paused, and 6 switches to the player.
     */
    private void updateDownloadState(VideoDlModel model) {
        // 更新进度条
        progressBar.setMax(100);
        progressBar.setProgress(model.getProgress());
        // 更新文字提示和下载指示
        downloadState = model.getState();
        switch (downloadState) {
            case 2:
                downloadText.setText("视频下载中...(点击暂停)");
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case -1:
                downloadText.setText("出错");
                downloadIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            case 7:
                downloadText.setText("等待下载...");
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
                downloadText.setText("暂停中...(点击继续)");
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Rebuilds the same MD5-based file name that loadData checks, then lays out and
                // shows the player.
                videoPath = StoragePaths.VIDEO_DIR + Md5Util.md5(downloadModel.getVideoUrl()) + ".mp4";
                adjustVideoLayout();
                showPlayer();
                break;
            // Any other state updates only the progress bar and leaves the text and icon as they
            // were.
            default:
                break;
        }
    }

    /**
     * The cover image stays visible over the player until onStart hides it when playback actually
     * begins. The download frame is hidden and its icon stops taking clicks.
     */
    private void showPlayer() {
        videoView.setVisibility(View.VISIBLE);
        videoImage.setVisibility(View.VISIBLE);
        mediaController.setTitle(downloadModel.getTitle());
        downloadFrame.setVisibility(View.GONE);
        downloadIcon.setClickable(false);
        mediaController.setVisibility(View.VISIBLE);
    }

    private void adjustVideoLayout() {
        // Posted so the code runs after layout, when videoLayout.getWidth() returns the measured
        // width instead of 0.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                int videoWidth = 720;
                int videoHeight = 405;
                int width = videoLayout.getWidth();
                // Keeps a 720:405 (16:9) ratio from the current width; for example, a width of
                // 1080 gives 1080 * 405 / 720 = 607.5, truncated to 607.
                VideoPlayActivity.this.videoHeight = (int) (width * (float) videoHeight / videoWidth);

                ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = VideoPlayActivity.this.videoHeight;
                videoLayout.setLayoutParams(layoutParams);

                // The path is handed to the player only after the area has its final size.
                videoView.setVideoPath(videoPath);
                videoView.requestFocus();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back only leaves fullscreen instead of closing the activity.
        if (this.isFullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers the position only when a video is actually playing, so pausing the activity
        // from the download screen keeps the previous value.
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this screen's listener before unbinding the service that loadData bound.
        DownloadManager.getInstance(this).removeListener(downloadListener);
        DownloadManager.getInstance(this).unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onRestoreInstanceState reads back.
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // Fullscreen stretches the video area to fill its parent and hides the web page and title
        // bar; leaving restores the height measured in adjustVideoLayout and shows them again.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = this.videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.videoLayout.setLayoutParams(layoutParams);

            bottomLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);

        } else {
            ViewGroup.LayoutParams layoutParams = this.videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.videoHeight;
            this.videoLayout.setLayoutParams(layoutParams);

            bottomLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        // Playback has begun, so the cover image is no longer needed.
        videoImage.setVisibility(View.GONE);
        if (firstPlay) {
            firstPlay = false;
            // Set only on the first start of a run, so resuming after a pause does not reset the
            // timer.
            playStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Clears the flag so a replay is timed from its own first onStart.
        firstPlay = true;
        // 观看时长达到视频总时长的90%才加积分
        if (System.currentTimeMillis() - playStartTime >= mediaController.getVideoTotalTime() * 0.9) {
            // Example: with a total time of 100000 the threshold is 90000, so an elapsed 95000
            // earns points and 80000 does not. Pauses count as elapsed time because the timer is
            // wall-clock.
            addIntegral();
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_download:
                // 0, error (-1), paused and waiting states start or resume the download, and 2
                // pauses it by setting state 4. Other states ignore the click.
                switch (downloadModel.getState()) {
                    case -1:
                    case 0:
                    case 4:
                    case 5:
                    case 7:
                        // This also resumes a download, since paused states 4 and 5 go through
                        // startDownload.
                        downloadManager.startDownload(downloadModel);
                        break;
                    case 2:
                        downloadManager.updateProgress(downloadModel, 4);
                        // Redraws the label from the local model right away after its state is set
                        // to 4.
                        updateDownloadState(downloadModel);
                        break;
                }
                break;
        }
    }

    void addIntegral() {
        // Asks the server through getTraineeVideoCount, with a ProgressSubscriber tied to this
        // context. The returned number is shown as the points gained, and an error is ignored.
        subscriptions.add(ApiClient.getInstance().getTraineeVideoCount(new ProgressSubscriber<>
                (new ResultListener<Integer>() {
            @Override
            public void onNext(Integer value) {
                showIntegralGain(value);
            }

            public void showIntegralGain(Integer value) {
                // A null result counts as 0, and only a positive gain is announced, both to other
                // EventBus subscribers and as a toast.
                int gain = value == null ? 0 : value;
                if (gain > 0) {
                    //发布积分更新消息
                    EventBus.getDefault().post(new EventMessage(4136, value));
                    ToastUtils.showLoadingToast(context, "积分 +" + gain);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        }, context)));
    }
}
