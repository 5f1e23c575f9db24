/*
 * Shows the app's dialogs and popups and sets icons on TextViews. The sign-in popup covers the
 * screen with falling flakes, an optional spinning score and a sound, then closes itself after 1.5
 * seconds from a background thread. The update flow fetches version info and compares the server's
 * version number with the installed one. It then either shows a dialog that installs a cached APK
 * or starts a download, or it deletes the cached APK. The city helpers compare the chosen city
 * with the located one and ask the user whether to switch.
 */
package com.dravitec.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.entity.UpdateResult;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.service.DownloadService;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.dialog.TipDialog;
import com.dravitec.view.kaflake.FlakeView;

import java.io.File;

public class DialogUtils {

    /**
     * Returns the popup it shows, so the caller can dismiss it before the timer does. The popup is
     * focusable and fills its parent, and rootView supplies the window that showAtLocation anchors
     * to.
     */
    public static PopupWindow showSignPopup(final Activity activity, View rootView, int score,
                                            String message) {
        final FlakeView flakeView = new FlakeView(activity);
        flakeView.resume();
        View view = LayoutInflater.from(activity).inflate(R.layout.ka_dialog_sign, null);

        TextView textScore = (TextView) view.findViewById(R.id.sign_score);
        TextView scoreTip = (TextView) view.findViewById(R.id.sign_score_tip);
        TextView textTip = (TextView) view.findViewById(R.id.sign_tip);
        final RelativeLayout signLayout = (RelativeLayout) view.findViewById(R.id.sign_layout);
        // The score and its unit are set only for a positive score. Zero or a negative score keeps
        // the layout's default text and runs no animation.
        if (score > 0) {
            textScore.setText("+" + score);
            scoreTip.setText("分");
            Rotate3dAnimation anim = new Rotate3dAnimation();
            anim.setDuration(800);
            // Takes the text view's current measured size as the rotation centre.
            anim.initCenter(textScore);
            anim.setFillAfter(true);
            textScore.setAnimation(anim);
        }
        if (!TextUtils.isEmpty(message)) {
            // The message is parsed as HTML, so any markup in it is rendered. A null or empty
            // message leaves the layout's text as it is.
            textTip.setText(Html.fromHtml(message));
        }
        flakeView.setFlakes(20);
        flakeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        signLayout.addView(flakeView);
        // Changes the activity's own window background; nothing here restores it after the popup
        // closes.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(
                R.color.bg_load)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Dismissal waits 1500 ms on a plain thread, then is posted back to the UI thread, because
        // views and the popup may only be changed there.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Removes the flake view from the layout before dismissing, then
                            // pauses it.
                            signLayout.removeView(flakeView);
                            popupWindow.dismiss();
                            flakeView.pause();
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the popup stays open until the caller dismisses
                    // it.
                    e.printStackTrace();
                }

            }
        }).start();
        // MediaPlayer.create returns null when the sound cannot be prepared; in that case playback
        // is skipped.
        MediaPlayer mp = MediaPlayer.create(activity, R.raw.shake);
        if (mp != null) {
            mp.start();
        }
        return popupWindow;
    }

    public static void showUpdateDialog(final Activity activity, final UpdateResult result) {
        TipDialog tipDialog = new TipDialog(activity, result.getUpdateDesc());
        tipDialog.show();
        tipDialog.setListener(new TipDialog.ITipDialogListener() {

            @Override
            public void clickRight() {
                // The cached APK is looked up in the download directory under the file name taken
                // from the download URL.
                String fileName = FileUtil.getFileName(result.getDownloadUrl());
                File file = new File(StoragePaths.downloadDir, fileName);
                boolean isFull = PrefsHelper.getInstance(activity).getBoolean("apkFull", false);
                // Installs from the cache only when the file exists and the apkFull preference is
                // true. A missing preference counts as false.
                if (file.exists() && isFull) {
                    AppDownloader.install(activity, new File(StoragePaths.downloadDir, fileName));
                } else {
                    // Otherwise the file is only scheduled for deletion when the VM exits, and
                    // DownloadService is started with the URL so it can fetch the APK.
                    file.deleteOnExit();
                    Intent intent = new Intent(activity, DownloadService.class);
                    intent.putExtra("url", result.getDownloadUrl());
                    activity.startService(intent);
                }
            }

            @Override
            public void clickLeft() {

            }
        });
        tipDialog.setLeftText("稍后更新");
        tipDialog.setTitleText("版本更新提示");
        tipDialog.setRightText("马上更新");
        // A forced update (flag 1) hides the later button and consumes the back key, so neither of
        // them can close the dialog.
        if (result.getIsForceUpdate() == 1) {
            tipDialog.setLeftButtonVisible(false);
            tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Only the back key is consumed; returning false lets every other key through.
                    if (i == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public static void checkUpdate(rx.subscriptions.CompositeSubscription subscription, final Activity activity) {
        // Same as calling the three-argument form with needDialog true.
        checkUpdate(subscription, activity, true);
    }

    public static void checkUpdate(rx.subscriptions.CompositeSubscription subscription, final Activity activity, final boolean needDialog) {
        // The request is added to the caller's CompositeSubscription, so unsubscribing that
        // subscription drops a pending result.
        subscription.add(ApiClient.getInstance().getUpdateInfo(new SimpleSubscriber(new ResultListener() {
            @Override
            public void onNext(Object result) {
                handleUpdateResult((UpdateResult) result);

            }

            public void handleUpdateResult(final UpdateResult result) {
                // A null result is ignored, and the cache is left alone.
                if (result == null) return;

                // Example: a server version of 12 against an installed 11 offers the update. A
                // server version of 11 against 11, or of anything older, deletes the cached APK of
                // that name, because it is no newer than the installed app.
                if (result.getVersionNum() > AppDownloader.getVersionCode(activity)) {
                    // With needDialog false, a newer version is detected but nothing is shown and
                    // the cached file is kept.
                    if (needDialog)
                        DialogUtils.showUpdateDialog(activity, result);
                } else {
                    AppDownloader.deleteCachedApk(FileUtil.getFileName(result.getDownloadUrl()));
                }
            }

            // Failures are ignored: no dialog appears and the cache is not touched.
            @Override
            public void onError(ApiException e) {

            }

        }, activity)));
    }


    /**
     * 设置TextView的左侧图标
     *
     * @param context
     * @param view
     * @param res     图片资源id
     */
    public static void setLeftDrawable(Context context, TextView view, int res) {
        if (view == null)
            return;
        // A resource id of 0 leaves the view unchanged.
        if (res != 0) {
            Drawable drawable = context.getResources().getDrawable(res);
            // setCompoundDrawables draws the drawable with the bounds it already has, so they are
            // set to its minimum size first. Without this it would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // This replaces all four compound drawables, so an icon on any other side is cleared.
            view.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 设置TextView的右侧图标
     *
     * @param context
     * @param view
     * @param res     图片资源id
     */
    public static void setRightDrawable(Context context, TextView view, int res) {
        if (view == null)
            return;
        if (res != 0) {
            Drawable drawable = context.getResources().getDrawable(res);
            // Bounds are set to the minimum size, as in setLeftDrawable.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The left, top and bottom drawables are cleared.
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 设置TextView的顶部图标
     *
     * @param context
     * @param view
     * @param res     图片资源id
     */
    public static void setTopDrawable(Context context, TextView view, int res) {
        if (view == null)
            return;
        if (res != 0) {
            Drawable drawable = context.getResources().getDrawable(res);
            // Bounds are set to the minimum size, as in setLeftDrawable.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The left, right and bottom drawables are cleared.
            view.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Spins a view once about its vertical axis, around the centre given to initCenter.
     */
    static class Rotate3dAnimation extends Animation {

        private float centerX = 0;

        private float centerY = 0;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final Matrix matrix = t.getMatrix();
            Camera camera = new Camera();
            camera.save();
            // The angle is 360 times the interpolated time: 0 at the start, 180 degrees at 0.5 and
            // a full turn at the end, so the view finishes facing front.
            camera.rotateY(360 * interpolatedTime);
            camera.getMatrix(matrix);
            camera.restore();
            // The pre and post translations move the pivot to the stored centre. Without them the
            // view would turn about its left edge.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        public void initCenter(View view) {
            // Uses the measured size, so the centre is non-zero only if the view was measured
            // before this call.
            this.centerX = view.getMeasuredWidth() / 2f;
            this.centerY = view.getMeasuredHeight() / 2f;
        }
    }

    /**
     * isLocation chooses the message. When true, it asks whether to keep the enrolled class's city
     * or use the current city; when false, it offers a plain switch to the located city. The
     * dialog cannot be cancelled with back or by touching outside, so the listener receives one of
     * the two buttons.
     */
    static void showLocationSwitchDialog(Context context, String oldCityName, String newCityName, boolean isLocation, TipDialog.ITipDialogListener listener) {
        String localMsg = null;
        if (isLocation) {
            localMsg = "你当前在" + newCityName + "，报名的班级在" + oldCityName + "，确定报" + oldCityName + "班级，还是选择当前城市班级?";
        } else {
            localMsg = "定位到您在" + newCityName + "，是否切换？";
        }
        TipDialog tipDialog = new TipDialog(context, localMsg);
        tipDialog.show();
        tipDialog.setLeftText("取消");
        tipDialog.setRightText("确定");
        tipDialog.setListener(listener);
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
    }

    public static boolean isSameCity() {
        // A missing location or current city counts as the same city, so no switch dialog is shown
        // until both are known.
        if (StoragePaths.location == null || AppInfo.currentCity == null) {
            return true;
        }
        // The chosen city's name and the located city name must match exactly as strings.
        if (!AppInfo.currentCity.getName().equals(StoragePaths.location.getCity())) {
            return false;
        } else {
            return true;
        }
    }

    public static void showCityDialogIfDifferent(Context context, boolean isLocation, TipDialog.ITipDialogListener listener) {
        if (!isSameCity()) {
            // Passes the chosen city as the old name and the located city as the new one.
            showLocationSwitchDialog(context, AppInfo.currentCity.getName(), StoragePaths.location.getCity(), isLocation, listener);
        }
    }

}
