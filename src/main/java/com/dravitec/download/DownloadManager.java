/*
 * Connects app screens to a background download service and relays its events back to them. A
 * lazily created singleton starts the service once, binds to it through one shared connection, and
 * registers itself as the service's callback when binding completes. Events from the service are
 * passed on to every registered listener, and download requests are forwarded to the service. The
 * service reference stays null until the connection is established, so bind must be called and
 * must complete before any download can start.
 */
package com.dravitec.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dravitec.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements DownloadListener, DownloadCallback {
	private static String TAG = "DownloadManager";
	private static DownloadManager instance;
	/**
	 * Static so that the static connection callback can set it; it is null until
	 * onServiceConnected runs.
	 */
	private static KADownloadService service;
	private List<DownloadListener> listeners;

	private Context context;
	private boolean isBound = false;

	public static KADownloadService getService() {
		return service;
	}

	/**
	 * The single connection object used by both bind and unbind; unbindService must be given the
	 * same instance that was passed to bindService.
	 */
	private static ServiceConnection conn = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			LogUtil.info(TAG, "bind service success");
			KADownloadService.DownloadBinder db = (KADownloadService.DownloadBinder) binder;
			service = db.getService();
			// Registers the singleton, so service events come back through onModelChanged and
			// onStateCountChanged. The instance is already set here because bind is an instance
			// method and instances come only from getInstance.
			service.setCallback(instance);
		}

		public void onServiceDisconnected(ComponentName name) {

		}
	};

	private DownloadManager(Context context) {
		this.listeners = new ArrayList<DownloadListener>();
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
			// The service is started only when the singleton is first created, and only if it is
			// not already running. Later calls return the cached instance and ignore the context
			// they pass.
			if (!KADownloadService.isServiceRunning(context)) {
				context.startService(new Intent(context,KADownloadService.class));
			}
		}
		return instance;
	}

	private void notifyStateChanged(VideoDlModel course) {
		LogUtil.info(TAG, "downloadstate chanage --> id:" + course.getId()
				+ " State:" + course.getState() + " progress:"
				+ course.getProgress());
		for (DownloadListener l : listeners) {
			l.onStateChanged(course);
		}
	}

	@Override
	public void onProgress(int progress) {
		for (DownloadListener l : listeners) {
			l.onProgress(progress);
		}
	}

	@Override
	public void onStateChanged(VideoDlModel course) {
		notifyStateChanged(course);
	}

	/**
	 * From the service: a model changed its state or progress; listeners get it as onStateChanged.
	 */
	@Override
	public void onModelChanged(VideoDlModel course) {
		notifyStateChanged(course);
	}

	/**
	 * From the service: the queue's overall state (1 empty, 2 active, 3 idle); no listener needs it.
	 */
	@Override
	public void onStateCountChanged(int state) {
		LogUtil.info(TAG, "download queue state --> " + state);
	}

	public void updateProgress(VideoDlModel course,int percent){
		// Passes course and percent to the service's stopTask. This needs a bound service, because
		// service is null until the connection completes.
		service.stopTask(course,percent);
	}

	public void addListener(DownloadListener l) {
		// Duplicates are found by equals and skipped, so a listener added twice is notified once.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(DownloadListener l) {
		listeners.remove(l);
	}

	/**
	 * Makes l the only listener, so only the screen that set it last hears about downloads.
	 */
	public void setDownloadListener(DownloadListener l) {
		listeners.clear();
		addListener(l);
	}

	public void bind(Context context) {
		context.bindService(new Intent(this.context, KADownloadService.class),
				conn, Context.BIND_AUTO_CREATE);
		// Set as soon as binding is requested, before the connection completes. unbind also checks
		// service, so it does nothing until the service has connected.
		isBound = true;
	}

	public void startDownload(VideoDlModel course) {
		// Ignored without notice while the service is not yet bound or when course is null.
		if (service != null&&course!=null) {
			service.startTask(course);
		}
	}

	public void unbind(Context context) {
		if (isBound && service != null) {
			context.unbindService(conn);
			isBound = false;
		}
	}

}
