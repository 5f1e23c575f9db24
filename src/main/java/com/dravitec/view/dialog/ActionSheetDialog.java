package com.dravitec.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style action sheet at the bottom of the screen: a column of rows added with addSheetItem
 * and a cancel row below them. A tap on a row closes the sheet and calls the row's listener.
 * Use: new ActionSheetDialog(context).builder().addSheetItem(...)....show().
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        /**
         * @param which position of the row, counted from 0 in the order the rows were added
         */
        void onClick(int which);
    }

    /**
     * Each constant carries the hex text colour used for its row.
     */
    public enum SheetItemColor {
        Black("#323232");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    /**
     * These are three parallel lists, where index i in each belongs to the i-th row added.
     */
    private final List<String> itemNames = new ArrayList<>();
    private final List<SheetItemColor> itemColors = new ArrayList<>();
    private final List<OnSheetItemClickListener> itemListeners = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the dialog and its views; the other methods need it first.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        itemsLayout = (LinearLayout) view.findViewById(R.id.action_sheet_items);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row only closes the sheet and calls no item listener.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.views_action_sheet_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is pinned to the bottom edge and stretched to the full screen width.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        itemNames.add(name);
        itemColors.add(color);
        itemListeners.add(listener);
        return this;
    }

    /**
     * Puts the rows added so far into the sheet and shows it.
     */
    public void show() {
        // Rows are 48 dp tall, converted to pixels. For example, density 3 gives 144 px.
        int rowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        // The rows are cleared first, so calling show() again rebuilds them instead of adding them
        // a second time.
        itemsLayout.removeAllViews();
        for (int i = 0; i < itemNames.size(); i++) {
            final int which = i;
            // Lines go only between rows, so n rows get n - 1 lines.
            if (i > 0) {
                // One-pixel grey line between rows.
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(context);
            row.setText(itemNames.get(i));
            // The size is 17 sp, since setTextSize(float) takes scaled pixels.
            row.setTextSize(17);
            row.setTextColor(Color.parseColor(itemColors.get(i).color));
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // which is the loop index, not the child position, so the divider lines don't
                    // shift it. The sheet is already dismissed when the listener runs.
                    itemListeners.get(which).onClick(which);
                }
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        dialog.show();
    }
}
