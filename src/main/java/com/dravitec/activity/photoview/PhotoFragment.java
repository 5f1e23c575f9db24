/*
 * Shows one photo full-screen in a PhotoView loaded from the "photo_url" argument, and closes the
 * host activity when the photo is tapped rather than dragged.
 */
package com.dravitec.activity.photoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravitec.util.DensityUtil;
import com.dravitec.util.ImageLoader;
import com.dravitec.view.photoview.PhotoView;

public class PhotoFragment extends Fragment implements View.OnTouchListener
{
	protected Context context;
	
	/* 照片 */
	private PhotoView photoView;
	
	/**
	 * Set on touch down and cleared once the finger moves more than 5 dp on either axis; for
	 * example, a 3 dp by 4 dp wobble still counts as a tap, but 6 dp does not.
	 */
	private boolean clickPending;
	
	private PointF downPoint = new PointF();
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is kept across view recreation, so the image is loaded only once per fragment
		// instance.
		if (photoView == null)
		{
			photoView = new PhotoView(context);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			photoView.setOnTouchListener(this);
			loadPhoto();
		}
		
		return photoView;
	}
	
	private void loadPhoto()
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			String url = bundle.getString("photo_url");
			ImageLoader.load(photoView, url);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				clickPending = true;
				downPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				float dltX = Math.abs(event.getX() - downPoint.x);
				float dltY = Math.abs(event.getY() - downPoint.y);
				if (dltX > DensityUtil.dp2px(context, 5.0F) || dltY > DensityUtil.dp2px(context, 5.0F))
				{
					clickPending = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (clickPending)
					getActivity().finish();
				break;
		}
		
		// Returning false leaves each event unconsumed, so PhotoView still receives and handles
		// it.
		return false;
	}
}
