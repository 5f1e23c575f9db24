/*
 * Supplies ViewPager pages for a list of ad entities over an effectively endless range that wraps
 * around the list, so the banner can be swiped either way. Each page is an ImageView filled by
 * ImageLoader, and a tap passes that page's entity to the registered OnAdClickListener.
 */
package com.dravitec.view.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravitec.entity.AdEntity;
import com.dravitec.util.ImageLoader;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
	private Context mContext;
	private List<AdEntity> mList;
	/**
	 * Holds the position last passed to instantiateItem, which may be a neighbour being prepared
	 * rather than the page on screen.
	 */
	private int mPosition;
	private OnAdClickListener click;
	
    public BannerAdapter(Context context) {
    	mContext = context;
    }
    
    public int getSize()
    {
    	return mList != null ? mList.size() : 0;
    }

    @Override
    public int getCount() {
        // The unbounded count is folded back onto the list by the modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    @Override
    public int getItemPosition(Object object)
    {
    	// POSITION_NONE makes the pager rebuild its existing pages after notifyDataSetChanged, so
    	// a replaced list shows at once.
    	return PagerAdapter.POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
    	mPosition = position;
        View view = null;
        // An empty list yields no page and nothing is added; mList must be set before the pager
        // asks for pages.
        if(mList.size() == 0)
            return view;
        
        // Example: with three banners, position 151 gives 151 % 3 = 1, the second entity.
        final AdEntity adEntity = mList.get(position % mList.size());
        
        // only image banners (click types 0 and 2) get a page view
        if(adEntity.getClickType() == AdEntity.CLICK_TYPE_LINK || adEntity.getClickType() == AdEntity.CLICK_TYPE_APK){
        	ImageView imageView = new ImageView(mContext);
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        	view = imageView;
    		ImageLoader.displayImage(imageView, adEntity.getPhotoURL());
    		
    		imageView.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if(click != null){
    					click.onAdItemClick(adEntity);
    				}
    			}
    		});
    		
        }
        
        if (view != null) {
            container.addView(view,  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return view;
    }
    
    public int getPosition(){
    	return mPosition;
    }

    public void setBanners(List<AdEntity> list){
    	mList = list;
    	notifyDataSetChanged();
    }
    
    public void setBannerItmeClickListener(OnAdClickListener click){
    	this.click = click;
    }
    
    public List<AdEntity> getmList(){
    	return mList;
    }
}
