/*
 * Backs a grid of picked photo URLs that ends with an "add" placeholder tile. The placeholder
 * string lives inside items. addPhoto inserts new photos at the front and drops the placeholder
 * once nine photos are present. A delete tap removes an entry and restores the placeholder.
 * getItems and joinPhotos both filter the placeholder out before handing URLs on. The square cell
 * size is computed once, from the screen width, at construction.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.callback.ValueCallback;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<String> {
    int itemSize = 0;
    ValueCallback deleteListener;

    public PhotoGridAdapter(Context context) {
        super(context);
        initItems();
    }

    private void initItems() {
        // Uses three columns with 30 reserved per column. A screen width of 1080 gives (1080 - 90)
        // / 3 = 330 for each side of a cell.
        itemSize = (ScreenUtils.getScreenWidth(context) - 30 * 3) / 3;
        // Creates the list if the base constructor left it null; capacity 9 matches the photo
        // limit.
        if (items == null) {
            items = new ArrayList<String>(9);
        }
        items.add("add");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = getInflater().inflate(R.layout.item_train_log_write, null);
            holder.layoutParent = (RelativeLayout) convertView.findViewById(R.id.layout_parent);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.deleteButton = convertView.findViewById(R.id.delete);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize, itemSize);
            holder.layoutParent.setLayoutParams(params);
            convertView.setTag(R.layout.item_train_log_write, holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag(R.layout.item_train_log_write);
        }
        String image = items.get(position);
        // The placeholder tile shows the add icon and hides the delete button; any other string is
        // loaded as an image URL.
        if (image.equals("add")) {
            holder.deleteButton.setVisibility(View.GONE);
            ImageLoader.displayResource(holder.image, R.drawable.ka_icon_pic_add);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(holder.image, image);
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the position captured when this row was bound. It then
                // appends the placeholder again if a full grid had dropped it, redraws, and
                // reports that same position to the listener.
                PhotoGridAdapter.this.items.remove(position);
                if (!PhotoGridAdapter.this.items.contains("add")) {
                    PhotoGridAdapter.this.items.add("add");
                }
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onValueReceived(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public List<String> getItems() {
        List<String> urls = new ArrayList<String>(9);
        for (String url : items) {
            if (!url.equals("add")) {
                urls.add(url);
            }
        }
        return urls;
    }

    public void setDeleteListener(ValueCallback callback) {
        this.deleteListener = callback;
    }

    /**
     * 添加一个图片
     */
    public void addPhoto(String url) {
        items.add(0, url);
        // Nine photos plus the placeholder make ten entries. At that point the placeholder is
        // removed, leaving a grid of nine photos and no add tile.
        if (items.size() >= 10) {
            for (String item : items) {
                if (item.equals("add")) {
                    items.remove(item);
                    // Breaking right after the removal stops the for-each loop from carrying on
                    // over the changed list.
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 将获取上传的图片转换成一个字符串
     */
    public String joinPhotos() {
        StringBuffer urlList = new StringBuffer();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                if (item.equals("add") == false) {
                    urlList.append(item + ",");
                }
            }
        }
        // Drops the trailing comma. With photos a and b the buffer "a,b," becomes "a,b"; with no
        // photos it stays empty.
        if (urlList.length() > 1) {
            urlList.deleteCharAt(urlList.length() - 1);
        }
        return urlList.toString();
    }

    class PhotoViewHolder {
        ImageView image;
        View deleteButton;
        RelativeLayout layoutParent;
    }

}
