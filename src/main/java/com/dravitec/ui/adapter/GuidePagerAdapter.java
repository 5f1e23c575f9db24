/*
 * ViewPager adapter for guide pages, with one page per drawable id in pictures. The page view
 * itself is the key object, so isViewFromObject compares by identity and destroyItem removes that
 * view. Only the last page wires its submit button, which forwards clicks to the optional
 * listener.
 */
package com.dravitec.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dravitec.R;

import java.util.List;

/**
 * 用户引导介绍页面
 */
public class GuidePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    /**
     * May stay null; it is read at click time, so setListener can be called after pages exist.
     */
    OnSubmitListener listener;
    private List<Integer> pictures;
    private Context context;

    public GuidePagerAdapter(Context context, List<Integer> pictures){
        this.pictures = pictures;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View submitView = inflater.inflate(R.layout.item_guide_pic, null);
        ImageView img =(ImageView)submitView.findViewById(R.id.img);
        img.setImageResource(pictures.get(position)); // 资源加进来。
        // 只有最后一页显示按钮
        Button submit = (Button)submitView.findViewById(R.id.submit_guide);
        // With three pictures, only position 2 shows the button; on other pages the button keeps
        // the visibility set in the layout.
        if(position == pictures.size() - 1){
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click with no listener set does nothing.
                    if(listener != null){
                        listener.onSubmit();
                    }
                }
            });
        }

        // The view must be added to the container here; the pager does not add the returned object
        // itself.
        container.addView(submitView);
        return submitView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitListener{
        void onSubmit();
    }
}
