/*
 * Full-screen pager over the photo URLs passed in the starting Intent, opened at a chosen
 * position. onCreate reads the extras into photoUrls and currentIndex, wires the pager, then
 * builds one PhotoFragment per URL on the IO scheduler. The collected list is handed to the pager
 * on the main thread; readIntent must run first, since loadPhotos iterates photoUrls. Radio
 * indicators follow the current page when there is more than one photo, and any error during
 * building finishes the activity.
 */
package com.dravitec.activity.photoview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import com.dravitec.R;
import com.dravitec.util.DensityUtil;
import com.dravitec.view.KAViewPager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PhotosActivity extends FragmentActivity
{
	public static String EXTRA_PHOTOS = "photos";
	public static String EXTRA_PHOTO_POS = "photo_pos";
	
	protected Context context;
	
	/* 照片滑动浏览 */
	private KAViewPager viewPager;

	/**
	 * Holds the page indicators; its children are added only in showPhotos.
	 */
	private ViewGroup pageControl;
	
	private FragmentManager fragmentManager;
	
	private Set<String> photoUrls;
	
	private int currentIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		
		setContentView(R.layout.activity_photos);
		
		readIntent();
		initViews();
		loadPhotos();
	}
	
	protected void readIntent()
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			ArrayList<String> photos = extras.getStringArrayList(EXTRA_PHOTOS);
			// The LinkedHashSet drops duplicate URLs but keeps the order sent. EXTRA_PHOTO_POS
			// indexes the original list, so it is mapped to the page showing the same URL. A
			// missing list makes the constructor throw.
			photoUrls = new LinkedHashSet<>(photos);
			
			// Example: photos [a, b, a, c] with position 3 gives the set [a, b, c] and page 2; an
			// out-of-range position is kept unchanged.
			currentIndex = extras.getInt(EXTRA_PHOTO_POS, 0);
			if (currentIndex >= 0 && currentIndex < photos.size())
				currentIndex = new ArrayList<>(photoUrls).indexOf(photos.get(currentIndex));
		}
	}
	
	protected void initViews()
	{
		viewPager = (KAViewPager)findViewById(R.id.viewpage_photos);
		pageControl = (ViewGroup)findViewById(R.id.page_control);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			
			@Override
			public void onPageSelected(int position)
			{
				// Indicators exist only when there is more than one photo, so getChildAt can
				// return null and is checked.
				if (pageControl != null)
				{
					RadioButton radio = (RadioButton)pageControl.getChildAt(position);
					if (radio != null)
						radio.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
	}
	
	protected void loadPhotos()
	{
		fragmentManager = getSupportFragmentManager();
		
		// Fragment creation runs on the IO scheduler, and toList waits for every URL before
		// anything reaches the pager.
		Observable.from(photoUrls)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.map(new Func1()
				{
					@Override
					public Object call(Object url)
					{
						return createFragment((String)url);
					}
					
					/**
					 * 创建 Fragment
					 */
					public Fragment createFragment(String url)
					{
						// Each URL gets its own fragment, and its "photo_url" argument is the key
						// PhotoFragment.loadPhoto reads.
						SoftReference<PhotoFragment> fragmentRef = new SoftReference<PhotoFragment>(new PhotoFragment());
						Bundle bundle = new Bundle();
						bundle.putString("photo_url", url);
						fragmentRef.get().setArguments(bundle);
						return fragmentRef.get();
					}
				})
				.toList()
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Action1() // 接收事件
				{
					@Override
					public void call(Object fragments)
					{
						showPhotos((List<Fragment>)fragments);
					}
					
					/**
					 * 照片加载成功
					 *
					 * @param fragments Fragment 列表
					 */
					public void showPhotos(List<Fragment> fragments)
					{
						viewPager.setOffscreenPageLimit(0);
						
						viewPager.setAdapter(new PhotoPagerAdapter(fragments, fragmentManager));
						// currentIndex is the de-duplicated page worked out in readIntent.
						viewPager.setCurrentItem(currentIndex);
						
						// 多于 1 张照片
						if (fragments.size() > 1)
						{
							// 创建下标标识
							for (int i = 0; i < fragments.size(); i++)
							{
								// One indicator per page, so child i matches pager position i in
								// onPageSelected.
								pageControl.addView(createIndicator());
							}
							
							RadioButton radio = (RadioButton)pageControl.getChildAt(0);
							radio.setChecked(true);
							
						}
					}
				}, new Action1() // 接收异常
				{
					@Override
					public void call(Object throwable)
					{
						// Any failure while building fragments closes the viewer instead of
						// showing a partial list.
						onLoadError((Throwable)throwable);
					}
					
					/**
					 * 加载错误处理
					 */
					public void onLoadError(Throwable throwable)
					{
						finish();
					}
				});
		
	}
	
	private RadioButton createIndicator()
	{
		RadioButton radio = new RadioButton(context);
		// Each indicator is 8 dp wide with 3 dp on each side, and it is drawn with the selector
		// drawable set as its button.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtil.dp2px(context, 8.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtil.dp2px(context, 3.0F), 0, DensityUtil.dp2px(context, 3.0F), 0);
		radio.setLayoutParams(params);
		radio.setGravity(Gravity.BOTTOM);
		radio.setButtonDrawable(R.drawable.ka_banner_radio_selector);
		return radio;
	}
	
	/**
	 * Serves the prebuilt fragments by index; the list is fixed, so getCount stays the number of
	 * unique URLs.
	 */
	public class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		private List<Fragment> fragments = null;
		
		public PhotoPagerAdapter(List<Fragment> fragments, FragmentManager fm)
		{
			super(fm);
			this.fragments = fragments;
		}
		
		@Override
		public Fragment getItem(int index)
		{
			return fragments.get(index);
		}
		
		@Override
		public int getCount()
		{
			return fragments.size();
		}
	}
}
