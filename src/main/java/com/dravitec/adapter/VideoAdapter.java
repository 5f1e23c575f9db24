/*
 * Renders video grid cells, each showing an image loaded from the entity's image URL and a title,
 * with the holder stored under the plain view tag.
 */
package com.dravitec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.VideoEntity;
import com.dravitec.util.ImageLoader;

public class VideoAdapter extends BaseListAdapter<VideoEntity> {
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new VideoViewHolder();
            // Inflates through LayoutInflater.from(context) rather than the base class's
            // getInflater, which the other adapters here use.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_grid, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.video_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }
        VideoEntity item = items.get(position);
        ImageLoader.displayImage(viewHolder.imageView, item.getImageURL());
        viewHolder.nameView.setText(item.getTitle());
        return convertView;
    }


    /**
     * Protected, so only subclasses or code in this package can create it; it passes null to the
     * base constructor.
     */
    protected VideoAdapter() {
        super(null);
    }


    class VideoViewHolder {
        ImageView imageView;
        TextView nameView;
    }
}
