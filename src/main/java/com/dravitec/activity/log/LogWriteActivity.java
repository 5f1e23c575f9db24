/*
 * Composes a work log from typed text, a type chosen by two toggle buttons and photos uploaded one
 * at a time, then submits it. Tapping the grid's "add" cell opens a PhotoChooserDialog, and the
 * picked file's upload returns a URL that is appended to the grid adapter. The title bar action
 * button doubles as a "something to save" flag: it is recomputed on text edits, uploads and
 * deletions, it submits when clicked, and it decides whether back asks before discarding. After
 * the log is saved, the point count is fetched, and the activity finishes with RESULT_OK whether
 * or not that fetch succeeds.
 */
package com.dravitec.activity.log;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import rx.schedulers.Schedulers;
import rx.Subscriber;

import com.dravitec.R;
import com.dravitec.activity.photoview.PhotosActivity;
import com.dravitec.adapter.PhotoGridAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.callback.ValueCallback;
import com.dravitec.entity.PhotoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.util.EventMessage;
import com.dravitec.util.EventPoster;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KANoScrollGridView;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.PhotoChooserDialog;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.dialog.TipDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 写日志
 */
public class LogWriteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ValueCallback, TitleBarLayout.TitleBarListener
{
	/* 内容 */
	private EditText contentEdit;
	/* 选择图片 */
	KANoScrollGridView picGrid;
	PhotoGridAdapter adapter;
	private PhotoChooserDialog photoChooser;
	private TitleBarLayout titleBar;
	/* 进度条 */
	KAProgressView progressView;
	private Button typeOneButton;
	private Button typeTwoButton;
	/**
	 * Log type sent with the record; it starts at 1, matching the first type button, and only
	 * onClick changes it, to 1 or 3.
	 */
	int logType = 1;

	@Override
	protected void initViews()
	{
		contentEdit = (EditText)findViewById(R.id.log_content);
		picGrid = (KANoScrollGridView)findViewById(R.id.gridview_pic);
		typeOneButton = (Button)findViewById(R.id.log_type_one);
		typeTwoButton = (Button)findViewById(R.id.log_type_two);
		typeOneButton.setOnClickListener(this);
		typeTwoButton.setOnClickListener(this);
		picGrid.setOnItemClickListener(this);

		adapter = new PhotoGridAdapter(context);
		picGrid.setAdapter(adapter);
		adapter.setDeleteListener(this);
		
		// Shows the action button once there is any text or the adapter holds more than one entry;
		// uploads and deletions repeat the same test, so either source alone keeps it visible.
		// This relies on titleBar, which initListeners assigns.
		contentEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				titleBar.showActionButton(s.length() > 0 || adapter.getCount() > 1);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_log_write;
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void initListeners()
	{
		titleBar = (TitleBarLayout)findViewById(R.id.titlebar_layout);
		titleBar.setTitleBarListener(this);
		// Hidden at start, so an untouched screen can't submit and back leaves without a prompt.
		titleBar.showActionButton(false);
	}

	@Override
	protected void loadData()
	{
		// uploadPhoto shows and cancels this view, so it must exist before any photo is picked.
		progressView = new KAProgressView(context);
	}

	@Override
	protected void refreshData()
	{
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each showPhotoChooser replaces this field, so only the latest dialog receives the
		// result.
		if (photoChooser != null)
		{
			photoChooser.doInActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.log_type_one:
				logType = 1;
				// The chosen button is disabled and tinted to mark the selection, and the other is
				// re-enabled so the user can switch back.
				typeOneButton.setEnabled(false);
				typeTwoButton.setEnabled(true);
				typeOneButton.setTextColor(getResources().getColor(R.color.color_3EC381));		
				typeTwoButton.setTextColor(getResources().getColor(R.color.color_646464));		
				break;
			case R.id.log_type_two:			
				logType = 3;
				typeOneButton.setEnabled(true);
				typeTwoButton.setEnabled(false);
				typeOneButton.setTextColor(getResources().getColor(R.color.color_646464));		
				typeTwoButton.setTextColor(getResources().getColor(R.color.color_3EC381));		
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Adapter items are strings: the "add" cell opens the chooser with its position as the
		// slot, and any other cell opens the viewer on the whole list at that position.
		String item = (String)parent.getAdapter().getItem(position);
		if ("add".equals(item))
			showPhotoChooser(position + "");
		else
		{
			Intent intent = new Intent(context, PhotosActivity.class);
			intent.putExtra(PhotosActivity.EXTRA_PHOTOS, (Serializable)adapter.getItems());
			intent.putExtra(PhotosActivity.EXTRA_PHOTO_POS, position);
			startActivity(intent);
		}
	}

	/**
	 * 展示照片选择器
	 */
	void showPhotoChooser(final String slot)
	{
		photoChooser = new PhotoChooserDialog(this, slot);
		photoChooser.showDialog();
		photoChooser.setListener(new PhotoChooserDialog.IPhotoChooserDialogListener()
		{
			@Override
			public void complete(String name)
			{
				uploadPhoto(slot, name);
			}
		});
	}
	
	private void uploadPhoto(String slot, String filePath)
	{
		progressView.show();

		// The upload runs on the IO scheduler and results arrive on the main thread, where the
		// adapter and views are touched; on error only the progress view is hidden.
		subscriptions.add(ApiClient.getInstance().uploadFile(filePath) // 上传文件
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber()
				{
					@Override
					public void onCompleted() {}
					
					@Override
					public void onError(Throwable e)
					{
						e.printStackTrace();
						progressView.cancel();
					}
					
					@Override
					public void onNext(Object o)
					{
						handleUploadResult((List<PhotoEntity>)o);
					}

					public void handleUploadResult(List<PhotoEntity> entities)
					{
						progressView.cancel();
						
						// Only the first returned entity's URL is added; an empty list shows a
						// failure toast instead.
						if (entities.size() > 0)
						{
							String photo = entities.get(0).getFullUrl();
							adapter.addPhoto(photo);
							titleBar.showActionButton(adapter.getCount() > 1 || contentEdit.getText().length() > 0);
						}
						else
						{
							ToastUtils.showLoadingToast(context,"上传失败");
						}
					}
				})
		);
	}

	@Override
	public void onBackPressed()
	{
		// A visible action button means unsaved text or photos, so leaving asks first.
		if (titleBar.isActionShow())
			showDiscardDialog();
		else
		{
			super.onBackPressed();
			finish();
		}
	}


	private void showDiscardDialog()
	{
		TipDialog tipDialog = new TipDialog(context, "您要放弃此次编辑的内容吗?");
		tipDialog.show();
		// The dialog can't be cancelled, so it stays until a button is chosen; clickRight finishes
		// without submitting.
		tipDialog.setCancelable(false);
		tipDialog.setListener(new TipDialog.ITipDialogListener()
		{
			@Override
			public void clickLeft()
			{
			}

			@Override
			public void clickRight()
			{
				finish();
			}
		});
	}

	@Override
	@de.greenrobot.event.Subscribe
	public void onEventMainThread(EventMessage event)
	{
	}

	@Override
	public void onBackClick()
	{
		onBackPressed();
	}

	@Override
	public void onActionClick()
	{
		// The text is trimmed, and it is sent even when empty if photos alone enabled the button.
		submitLog(contentEdit.getText().toString().trim());
	}

	@Override
	public void onActionImageClick()
	{
	}

	/**
	 * 获取积分
	 */
	void submitPoints(int type)
	{
		// This runs only after the log is saved, so both outcomes end with RESULT_OK and "success"
		// true; a failed point lookup does not undo the save.
		subscriptions.add(ApiClient.getInstance().getPointCount(new SimpleSubscriber(new ResultListener()
		{
			@Override
			public void onError(ApiException e)
			{
				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void onNext(Object o)
			{
				handlePoints((Integer)o);
			}

			/**
			 * 获取积分成功
			 */
			public void handlePoints(Integer point)
			{
				// A null count becomes 0. For example, 5 posts event 4136 with 5 and toasts "积分
				// +5", while null or 0 skips both and just finishes.
				if (point == null)
				{
					point = 0;
				}
				if (point > 0)
				{
					EventPoster.post(4136, point);
					Toast.makeText(context, "积分 +" + point, Toast.LENGTH_SHORT).show();
				}

				Intent intent = new Intent();
				intent.putExtra("success", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}, context), type));
	}

	@Override
	public void onValueReceived(Object data)
	{
		// Delete callback from the adapter; removing the last photo while the text is empty hides
		// the button again.
		titleBar.showActionButton(adapter.getCount() > 1 || contentEdit.getText().length() > 0);
	}

	/**
	 * 提交日志
	 */
	void submitLog(String content)
	{
		String attachments = adapter.joinPhotos();

		subscriptions.add(ApiClient.getInstance().submitTicketRecord(new ProgressSubscriber(new ResultListener()
		{
			@Override
			public void onError(ApiException e)
			{

			}

			@Override
			public void onNext(Object o)
			{
				// The saved record's Integer result is passed to submitPoints, and event 4151 is
				// posted after that request starts.
				onRecordSaved((Integer)o);
			}

			/**
			 * 日志提交成功
			 */
			public void onRecordSaved(Integer type)
			{
				submitPoints(type);
				EventPoster.post(4151);
			}
		}, context), content, logType, attachments));
	}
}
