/*
 * Bound Android service that manages video downloads: taskMap holds one DownloadTask per video id
 * in insertion order, and modelArray holds the matching VideoDlModel whose state is reported
 * outward. A task is started only when hasActiveTask finds no model in state 1 or 2; otherwise its
 * model is set to state 7, and startNextWaiting starts it later after another task reaches a
 * stopping or finishing state. Tasks report back through onStateChanged and onProgressChanged,
 * which update the model and forward it to the DownloadCallback. setCallback must be called before
 * any task or state change, since notifyState and notifyModelChanged call the callback without a
 * null check.
 */
package com.dravitec.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dravitec.download.DownloadTask.DownloadListener;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.LogUtil;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.StoragePaths;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KADownloadService extends Service implements DownloadListener {

    private static Handler mainHandler = new Handler();
    /**
     * Keyed by video id; insertion order decides which waiting task startNextWaiting and resumeAll
     * reach first.
     */
    private LinkedHashMap<Integer, DownloadTask> taskMap = new LinkedHashMap<Integer, DownloadTask>();
    /**
     * Models of tasks the service still holds; a model reaching state 6 is removed here and from
     * taskMap.
     */
    private SparseArray<VideoDlModel> modelArray = new SparseArray<>();
    private DownloadBinder binder = new DownloadBinder();
    private DownloadCallback callback;
    /**
     * Cleared by pauseAll and onDestroy so that state changes do not chain into starting the next
     * waiting task; startTask, stopTask and resumeAll set it again.
     */
    private boolean autoResume = true;

    /**
     * Registers each id only once: for an id already present, the existing task and model stay and
     * only the aggregate state is sent again. The model is saved to the database only when isExist
     * finds no stored row for its id.
     */
    private void addTask(VideoDlModel model, DownloadTask task, int state) {
        if (model == null) {
            return;
        }
        if (!taskMap.containsKey(model.getId())) {
            taskMap.put(model.getId(), task);
            model.setState(state);
            if (!isExist(model.getId())) {
                saveModel(model);
            }
            modelArray.put(model.getId(), model);
        }
        notifyState();
    }

    /**
     * Reduces all held models to one value for the callback: 1 when none are held, 2 when any is
     * in state 1 or 2, and 3 otherwise.
     */
    private void notifyState() {
        int state;
        if (modelArray.size() == 0) {
            state = 1;
        } else if (hasActiveTask()) {
            state = 2;
        } else {
            state = 3;
        }
        callback.onStateCountChanged(state);
    }

    public class DownloadBinder extends Binder {

        public KADownloadService getService() {
            return KADownloadService.this;
        }
    }

    /**
     * 保存Model到数据库
     */
    private void saveModel(VideoDlModel model) {
        VideoDlModel.insertModel(model);
    }

    /**
     * 删除下载文件
     */
    private void deleteFile(VideoDlModel model) {
        // Picks the .mp4 name for a model in state 6 and the .tmp name for any other state.
        String suffix = (model.getState() == 6) ? ".mp4"
                : ".tmp";
        new File(StoragePaths.downloadDir, model.getId() + suffix)
                .delete();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info("dlServer ", "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        // Returning true makes the system call onRebind when a client binds again later.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info("dlServer ", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The command comes as the int extra "cmd": 10001 resumes every task, 10002 pauses
            // every task with state 5, and any other value, including a missing extra (0), does
            // nothing.
            int cmdType = intent.getIntExtra("cmd", 0);
            if (cmdType == 10001) {
                resumeAll();
            } else if (cmdType == 10002) {
                pauseAll(5);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.error("dlServer ", "onDestroy");
        // Models in state 2 or 7 are written to the database as state 4, so none stays marked as
        // downloading or waiting after the service is gone.
        for (int i = 0; i < modelArray.size(); i++) {
            VideoDlModel model = modelArray.valueAt(i);
            if (model.getState() == 2
                    || model.getState() == 7
                    || model.getState() == 2) {
                model.setState(4);
                updateStateInDb(model);
            }
        }
        // Tasks are stopped and dropped here so their threads end with the service.
        autoResume = false;
        for (DownloadTask task : taskMap.values()) {
            if (task != null) {
                task.stop(4);
            }
        }
        taskMap.clear();
    }

    /**
     * Ignores ids no longer in modelArray. Otherwise it stores the state on the model and in the
     * database, starts follow-up work, and then sends the model and the aggregate state to the
     * callback.
     */
    @Override
    public void onStateChanged(int id, int state) {
        VideoDlModel model = modelArray.get(id);
        if (model == null) {
            return;
        }
        // 网络未连接时,下载错误按暂停处理
        if (state == -1
                && !NetworkUtil.isNetworkAvailable(this)) {
            state = 5;
        }
        model.setState(state);
        updateStateInDb(model);
        handleStateChange(model);
        notifyModelChanged(model);
        notifyState();
    }

    /**
     * 处理State改变时其他任务的联动操作
     */
    private void handleStateChange(VideoDlModel model) {
        // States -3, -2, -1, 0, 4 and 5 may start the next waiting task. State 6 also drops the
        // model from both maps, so it no longer counts in hasActiveTask or notifyState. Other
        // states, such as 1, 2 and 7, need no follow-up.
        switch (model.getState()) {
            case -3:
            case -2:
            case -1:
            case 0:
            case 4:
            case 5:
                // 开启下一个等待中的下载任务
                if (autoResume) {
                    Log.e("download", "pause: next:" + model.getTitle() + "  " + model.getState());
                    startNextWaiting(model);
                }
                break;
            case 6:
                modelArray.remove(model.getId());
                taskMap.remove(model.getId());
                if (autoResume) {
                    startNextWaiting(model);
                }
                break;
        }
    }

    /**
     * Starts at most one task: the first in map order, other than current, whose model is in state
     * 7, and only while no model is in state 1 or 2. The started model keeps state 7 until its
     * thread posts 2.
     */
    private void startNextWaiting(VideoDlModel current) {
        // 遍历所有下载Task，如果不是当前的同时状态为等待中，则开启下载
        for (Map.Entry<Integer, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            VideoDlModel model = modelArray.get(entry.getKey());
            // 下载任务已存在并且ID不等
            if (model != null && task != null && model.getId() != current.getId()) {
                // 如果为等待中的下载
                if (model.getState() == 7 && !hasActiveTask()) {
                    task.start();
                    break;
                }
            }
        }
    }

    /**
     * 通知数据改变
     */
    private void notifyModelChanged(VideoDlModel model) {
        callback.onModelChanged(model);
    }

    @Override
    public void onProgressChanged(int id, int progress, long currSize) {
        VideoDlModel model = modelArray.get(id);
        if (model != null) {
            model.setProgress(progress);
            String current = FormatUtils.formatmegabytes(currSize);
            model.setCurrentSize(TextUtils.isEmpty(current) ? "0.0M" : current);
            notifyModelChanged(model);
            notifyState();
        }
    }

    /**
     * 更新数据库
     */
    public void updateStateInDb(VideoDlModel model) {
        VideoDlModel.updateState(model.getId(), model.getState());
    }

    /**
     * 暂停任务
     */
    public void stopTask(VideoDlModel model, int state) {
        // Setting autoResume means the state change below can start the next waiting task.
        autoResume = true;
        if (taskMap.containsKey(model.getId())) {
            DownloadTask task = taskMap.get(model.getId());
            Log.e("stop", model.getTitle() + "  state:" + model.getState());
            // For a model in state 7 or 1 the task is not stopped and only the new state is
            // recorded; in any other state the task's flag is cleared first.
            if (model.getState() == 7
                    || model.getState() == 1) {
                // 特别处理正在等待的下载 直接更新状态到数据库
                onStateChanged(model.getId(), state);
            } else if (task != null) {
                task.stop(state);
                onStateChanged(model.getId(), state);
            }
        } else {
            // 任务不存在或已被移除,直接更新状态到数据库
            onStateChanged(model.getId(), state);
        }
    }

    /**
     * 开始任务
     */
    public void startTask(VideoDlModel model) {
        // A model already in state 2 is left alone. A new model is registered with state 7 before
        // the free-slot check below.
        autoResume = true;
        DownloadTask task;
        if (taskMap.containsKey(model.getId())) {
            if (modelArray.get(model.getId()).getState() == 2) {
                return;
            }
            task = taskMap.get(model.getId());
        } else {
            task = new DownloadTask(this, model, this);
            addTask(model, task, 7);
        }
        // With no model in state 1 or 2, the task starts at once and its model moves through 1 to
        // 2; otherwise it is put in state 7.
        if (!hasActiveTask()) {
            // A model in error state (-1) gets its file deleted before it is restarted.
            if (model.getState() == -1) {
                deleteFile(model);
            }
            // State 1 is set before start() so hasActiveTask sees the slot as taken before the
            // thread reports back.
            model.setState(1);
            task.start();
            // Going through onStateChanged also writes state 2 to the database; the thread posts 2
            // again once it has checked the URL.
            onStateChanged(model.getId(), 2);
        } else {
            // 加入等待队列,设置状态为等待中
            onStateChanged(model.getId(), 7);
        }
    }

    /**
     * 恢复所有任务
     */
    public void resumeAll() {
        // count numbers the entries in map order, so only the first entry can start, and only if no task
        // is active. If the first entry is already active, every other entry waits.
        int count = 0;
        if (taskMap != null && taskMap.size() > 0) {
            for (Map.Entry<Integer, DownloadTask> entry : taskMap.entrySet()) {
                DownloadTask task = entry.getValue();
                VideoDlModel model = modelArray.get(entry.getKey());
                if (model.getState() != 2
                        && model.getState() != 1) {
                    // The first entry is set to state 2 directly rather than through
                    // onStateChanged, so this state is not written to the database here.
                    if (++count == 1 && !hasActiveTask()) {
                        task.start();
                        model.setState(2);
                        notifyModelChanged(model);
                    } else {
                        // Waiting entries go through onStateChanged, which writes state 7 to the
                        // database; 7 starts no follow-up task.
                        onStateChanged(model.getId(), 7);
                    }
                } else {
                    count++;
                }
            }
        }
        autoResume = true;
    }


    /**
     * 暂停所有任务
     */
    public void pauseAll(int state) {
        // Cleared first, because the pause state (5 from onStartCommand) would otherwise make
        // handleStateChange start another waiting task.
        autoResume = false;
        if (taskMap == null || taskMap.size() <= 0)
            return;
        for (Map.Entry<Integer, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask task = entry.getValue();
            VideoDlModel model = modelArray.get(entry.getKey());
            if (model != null) {
                // Only models in state 2 or 1 have their task stopped, but every model then gets
                // the new state through onStateChanged, so waiting ones are paused and persisted
                // too.
                if (model.getState() == 2
                        || model.getState() == 1) {
                    if (task != null) {
                        task.stop(state);
                    }
                    model.setState(state);
                    notifyModelChanged(model);
                }
                // 将所有状态更新到数据库
                onStateChanged(model.getId(), state);
            }
        }

    }

    /**
     * 设置更新回调
     */
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public boolean isExist(int id) {
        return VideoDlModel.isExist(id);
    }

    /**
     * 判断是否有活动中的下载
     */
    public boolean hasActiveTask() {
        // Stops scanning as soon as one model is in state 2 or 1.
        boolean hasDownloading = false;
        for (int i = 0; i < modelArray.size(); i++) {
            VideoDlModel model = modelArray.valueAt(i);
            if (model.getState() == 2
                    || model.getState() == 1) {
                hasDownloading = true;
                break;
            }
        }
        return hasDownloading;
    }

    /**
     * Scans at most 256 entries from ActivityManager.getRunningServices for this class's name; the
     * result is false when the list is empty or has no match.
     */
    public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(256);
        if (serviceList.size() == 0)
            return isRunning;
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(
                    KADownloadService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
