/*
 * Renders one day of a plan grid as a row: a date strip on the left and twelve KAPlanTextView
 * cells, with cell i bound to the KAPlan at position i (0–11) of a KAPlanDay. init inflates the
 * layout into this view and sends every cell click and the date-strip click to onClick. onClick
 * forwards them to a single IKAItemClickListener along with this row's tag. setKaPlanDay supplies
 * the day that both notifyDataSetChanged and onClick read, so it is set before either is used. The
 * clickable field only decides whether callbacks are delivered.
 */
package com.dravitec.view.plangrid;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;

public class KAPlanGridItem extends LinearLayout implements View.OnClickListener {

    /**
     * The day shown by this row; cell i is bound to its item at position i, and onClick reads
     * plans from it at click time.
     */
    KAPlanDay kaPlanDay;
    View rootView;
    View itemLeft;
    TextView itemDate;
    TextView itemWeek;
    KAPlanTextView item01;
    KAPlanTextView item02;
    KAPlanTextView item03;
    KAPlanTextView item04;
    KAPlanTextView item05;
    KAPlanTextView item06;
    KAPlanTextView item07;
    KAPlanTextView item08;
    KAPlanTextView item09;
    KAPlanTextView item10;
    KAPlanTextView item11;
    KAPlanTextView item12;
    /**
     * Row position given by the creator and passed back unchanged in every listener call, so the
     * receiver can look up this row's day.
     */
    private int tag = -1;
    private boolean allSelect = false;

    /**
     * Receives clicks from a row: itemClick carries the row tag, the cell index 0–11 and that
     * cell's plan, while itemDateClick carries the tag and the whole day.
     */
    public interface IKAItemClickListener {
        void itemClick(int tag, int index, KAPlan sKAPlan);

        void itemDateClick(int tag, KAPlanDay sKAPlanDay);
    }

    IKAItemClickListener itemClickListener;
    /**
     * Gates delivery of click callbacks only; it is separate from View's own clickable state,
     * which setClickable below leaves alone.
     */
    public boolean clickable = true;

    public KAPlanGridItem(Context context, int tag) {
        super(context);
        this.tag = tag;
        init();
    }

    public KAPlanGridItem(Context context, KAPlanDay sKAPlanDay, int tag) {
        super(context);
        this.tag = tag;
        // Views are built first because setKaPlanDay writes into the TextViews and cells that init
        // looks up.
        init();
        setKaPlanDay(sKAPlanDay);
    }

    void init() {
        // Passing this as the root attaches the inflated layout to this LinearLayout, so lookups
        // through rootView and through this find the same children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_plangrid_item, this);
        itemDate = (TextView) rootView.findViewById(R.id.item_date);
        itemWeek = (TextView) rootView.findViewById(R.id.item_week);
        item01 = (KAPlanTextView) rootView.findViewById(R.id.item_01);
        item02 = (KAPlanTextView) rootView.findViewById(R.id.item_02);
        item03 = (KAPlanTextView) rootView.findViewById(R.id.item_03);
        item04 = (KAPlanTextView) rootView.findViewById(R.id.item_04);
        item05 = (KAPlanTextView) rootView.findViewById(R.id.item_05);
        item06 = (KAPlanTextView) rootView.findViewById(R.id.item_06);
        item07 = (KAPlanTextView) rootView.findViewById(R.id.item_07);
        item08 = (KAPlanTextView) rootView.findViewById(R.id.item_08);
        item09 = (KAPlanTextView) rootView.findViewById(R.id.item_09);
        item10 = (KAPlanTextView) rootView.findViewById(R.id.item_10);
        item11 = (KAPlanTextView) rootView.findViewById(R.id.item_11);
        item12 = (KAPlanTextView) rootView.findViewById(R.id.item_12);
        itemLeft = findViewById(R.id.item_left);
        // The date strip shares this listener with the cells; onClick tells it apart by its id.
        itemLeft.setOnClickListener(this);
        item01.setOnClickListener(this);
        item02.setOnClickListener(this);
        item03.setOnClickListener(this);
        item04.setOnClickListener(this);
        item05.setOnClickListener(this);
        item06.setOnClickListener(this);
        item07.setOnClickListener(this);
        item08.setOnClickListener(this);
        item09.setOnClickListener(this);
        item10.setOnClickListener(this);
        item11.setOnClickListener(this);
        item12.setOnClickListener(this);
    }

    /**
     * Rebinds every cell to the plan at its position, so the day must hold items for positions 0
     * through 11.
     */
    public void notifyDataSetChanged() {
        item01.setKaPlan(kaPlanDay.getItemAtPosition(0));
        item02.setKaPlan(kaPlanDay.getItemAtPosition(1));
        item03.setKaPlan(kaPlanDay.getItemAtPosition(2));
        item04.setKaPlan(kaPlanDay.getItemAtPosition(3));
        item05.setKaPlan(kaPlanDay.getItemAtPosition(4));
        item06.setKaPlan(kaPlanDay.getItemAtPosition(5));
        item07.setKaPlan(kaPlanDay.getItemAtPosition(6));
        item08.setKaPlan(kaPlanDay.getItemAtPosition(7));
        item09.setKaPlan(kaPlanDay.getItemAtPosition(8));
        item10.setKaPlan(kaPlanDay.getItemAtPosition(9));
        item11.setKaPlan(kaPlanDay.getItemAtPosition(10));
        item12.setKaPlan(kaPlanDay.getItemAtPosition(11));
    }

    /**
     * Clicks are dropped when no listener is set or clickable is false. Each cell id maps to a
     * fixed position: for example, item_05 reports index 4 and the plan at position 4. The date
     * strip reports the whole day instead.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null && clickable) {
            Log.d("kaplangradview", "onClick: "+clickable);
            switch (v.getId()) {
            case R.id.item_01:
                itemClickListener.itemClick(tag, 0, kaPlanDay.getItemAtPosition(0));
                break;
            case R.id.item_02:
                itemClickListener.itemClick(tag, 1, kaPlanDay.getItemAtPosition(1));
                break;
            case R.id.item_03:
                itemClickListener.itemClick(tag, 2, kaPlanDay.getItemAtPosition(2));
                break;
            case R.id.item_04:
                itemClickListener.itemClick(tag, 3, kaPlanDay.getItemAtPosition(3));
                break;
            case R.id.item_05:
                itemClickListener.itemClick(tag, 4, kaPlanDay.getItemAtPosition(4));
                break;
            case R.id.item_06:
                itemClickListener.itemClick(tag, 5, kaPlanDay.getItemAtPosition(5));
                break;
            case R.id.item_07:
                itemClickListener.itemClick(tag, 6, kaPlanDay.getItemAtPosition(6));
                break;
            case R.id.item_08:
                itemClickListener.itemClick(tag, 7, kaPlanDay.getItemAtPosition(7));
                break;
            case R.id.item_09:
                itemClickListener.itemClick(tag, 8, kaPlanDay.getItemAtPosition(8));
                break;
            case R.id.item_10:
                itemClickListener.itemClick(tag, 9, kaPlanDay.getItemAtPosition(9));
                break;
            case R.id.item_11:
                itemClickListener.itemClick(tag, 10, kaPlanDay.getItemAtPosition(10));
                break;
            case R.id.item_12:
                itemClickListener.itemClick(tag, 11, kaPlanDay.getItemAtPosition(11));
                break;
            case R.id.item_left:
                itemClickListener.itemDateClick(tag, kaPlanDay);
                break;
            }
        }
    }

    /**
     * Overrides View.setClickable without calling super. Only the callback gate changes, so the
     * view still takes touches and onClick still runs, but it forwards nothing while the flag is
     * false.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setItemClickListener(IKAItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the day and labels it as month + 月 + day + 日, so month "3" and day "15" give "3月15日".
     * It then shows the weekday text and binds all twelve cells.
     */
    public void setKaPlanDay(KAPlanDay kaPlanDay) {
        this.kaPlanDay = kaPlanDay;
        itemDate.setText(kaPlanDay.getDateMonthStr() + "月" + kaPlanDay.getDateDayStr() + "日");
        itemWeek.setText(kaPlanDay.getWeekStr());
        if (this.kaPlanDay != null) {
            notifyDataSetChanged();
        }
    }
}
