/*
 * Lays out a vertical stack of KAPlanGridItem rows, one per KAPlanDay in gridData, and tracks the
 * user's picks in selectedData, keyed by date string and then by slot text. Days arrive through
 * setGridData, which builds twelve-plan days from KAPlanDataSource records, or through
 * showEmptyGridData, which creates bare days for upcoming dates. Either path ends in
 * notifyDataSetChanged, which discards and rebuilds all rows. Each row reports clicks back here
 * with its position as tag, and that tag is used directly as the gridData key. Selection changes
 * are applied here first and then passed to the optional IKAPlanItemClickListener.
 */
package com.dravitec.view.plangrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.dravitec.R;
import com.dravitec.util.DateUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KAPlanGridView extends LinearLayout
        implements KAPlanGridItem.IKAItemClickListener {

    /**
     * Status codes that KAPlanTextView compares with KAPlan.getEnable() to choose each cell's
     * look.
     */
    public static final int KAITEM_PLAN_ENABLE = 0x90;
    public static final int KAITEM_PLAN_NOT_PAY = 0x91;
    public static final int KAITEM_PLAN_NOT_ENABLE = 0x92;

    /**
     * Twelve one-hour slot labels from 08:00 to 20:00, one per cell in a row; itemDateClick uses
     * the array's length as the count at which a day counts as fully selected.
     */
    public static String[] KATIME = { "08:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "12:00-13:00",
            "13:00-14:00", "14:00-15:00", "15:00-16:00", "16:00-17:00", "17:00-18:00", "18:00-19:00",
            "19:00-20:00" };

    /**
     * Days keyed by row position; the same key is the tag handed to each row.
     */
    private SparseArray<KAPlanDay> gridData;
    private IKAPlanItemClickListener listener;
    /**
     * Map of date string to an inner map of slot text to plan for the cells currently picked;
     * itemClick drops a date once its inner map becomes empty.
     */
    private Map<String, Map<String, KAPlan>> selectedData = new HashMap();
    /**
     * Copied into every row each time the rows are rebuilt; it can also be set from the first
     * styleable attribute.
     */
    private boolean clickable=true;
    private boolean mNoBG = false;
    public interface IKAPlanItemClickListener {

        void itemPlanClick(KAPlanDay KAPlanDay, KAPlan sKAPlan);

        void itemPlanDateClick(KAPlanDay KAPlanDay);
    }

    public KAPlanGridView(Context context) {
        super(context);
        initType(context, null, 0, 0);
        init();
    }

    public KAPlanGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initType(context, attrs, 0, 0);
        init();
    }

    @SuppressLint({ "11" })
    public KAPlanGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initType(context, attrs, defStyle, 0);
        init();
    }

    @SuppressLint({ "21" })
    public KAPlanGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initType(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Returns the first record whose train date, cut at the first space, equals date; it returns
     * null for a null list, an empty list or no match.
     */
    private KAPlanDataSource getItemPlanAtDateValue(String date, List<KAPlanDataSource> plandata) {
        KAPlanDataSource psp = null;
        if (plandata != null) {
            if (plandata.size() != 0) {
                for (Iterator iterator = plandata.iterator(); iterator.hasNext();) {
                    psp = (KAPlanDataSource) iterator.next();
                    String[] strs = psp.getTrainDate().split(" ");
                    if (strs[0].equals(date)) {
                        return psp;
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Empties the days but leaves selectedData as it is, then rebuilds, which leaves no rows.
     */
    public void clearGridData() {
        if (gridData != null) {
            gridData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new map of date to (slot text to plan) covering every plan in the grid, whether or
     * not it is picked. If two plans on one day share a text, only the later one is kept. Days are
     * read by keys 0..size-1.
     */
    public Map<String, Map<String, KAPlan>> getAllData() {
        Map<String, Map<String, KAPlan>> message = new HashMap<>();
        Map<String, KAPlan> value;

        for (int i = 0; i < gridData.size(); i++) {
            value = new HashMap<>();
            KAPlanDay day = gridData.get(i);
            for (int k = 0; k < day.getKaPlanDatas().size(); k++) {
                KAPlan kaPlan = day.getItemAtPosition(k);
                value.put(kaPlan.getText(), kaPlan);
            }
            message.put(day.getDateTime(), value);
            Log.d("selectedData", value.size() + "::::" + message.size());
        }
        return message;
    }

    /**
     * Returns the field itself, so edits to it show only after notifyDataSetChanged.
     */
    public SparseArray<KAPlanDay> getGridData() {
        return gridData;
    }

    public Map<String, Map<String, KAPlan>> getSelectedData() {
        return selectedData;
    }

    void init() {
        setOrientation(VERTICAL);
    }

    protected void initType(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        // Only styleable index 0 is handled; it sets clickable and defaults to true. The
        // TypedArray is recycled after all reads.
        TypedArray typeArray =context.getTheme().obtainStyledAttributes(attrs,R.styleable.KAPlanGridView,defStyleAttr,defStyleRes);
        int n = typeArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typeArray.getIndex(i);
            switch (attr) {
            case 0:
                clickable = typeArray.getBoolean(attr, true);
                break;
            }
        }
        typeArray.recycle();
    }

    /**
     * Toggles one cell in selectedData. An unpicked slot is added, and the date's map is created
     * on its first pick; a picked slot is removed, and the date is dropped once none remain. For
     * example, picking slots 0 and then 3 on one day gives one date with two entries in click
     * order, and picking slot 0 again leaves one.
     */
    @Override
    public void itemClick(int tag, int index, KAPlan kaPlan) {
        // The tag is the gridData key. The stored plan is read again from the day, while the
        // listener receives the plan argument.
        KAPlanDay day = gridData.get(tag);
        KAPlan item = day.getItemAtPosition(index);
        if (selectedData.containsKey(day.getDateTime())) {
            Map<String, KAPlan> value = selectedData.get(day.getDateTime());
            if (value.containsKey(item.getText())) {
                value.remove(item.getText());
                if (value.size() == 0) {
                    selectedData.remove(day.getDateTime());
                }
            } else {
                value.put(item.getText(), item);
            }
        } else {
            Map<String, KAPlan> value = new LinkedHashMap<>(6);
            value.put(item.getText(), item);
            selectedData.put(day.getDateTime(), value);
        }

        if (listener != null) {
            listener.itemPlanClick(day, kaPlan);
        }

        Log.e("KAPlanGridView", tag + "--->" + index + "--->" + "maplength:" + selectedData.size());
    }

    /**
     * Picks the whole day unless all 12 slots (KATIME.length) are already picked, in which case it
     * clears the day. For example, with 5 slots picked a date click replaces them with all 12, and
     * a second date click removes the date.
     */
    @Override
    public void itemDateClick(int tag, KAPlanDay kaPlanDay) {
        KAPlanDay day = gridData.get(tag);
        if (!selectedData.containsKey(day.getDateTime())
                || selectedData.get(day.getDateTime()).size() != KATIME.length) {
            selectedData.put(day.getDateTime(), day.getKaPlanMapDatas());
        } else {

            selectedData.remove(day.getDateTime());
        }

        if (listener != null) {
            listener.itemPlanDateClick(kaPlanDay);
        }
        Log.e("KAPlanGridView", tag + "--->" + selectedData.size());
    }

    /**
     * Rebuilds every row from scratch, giving row i tag i, this listener, the clickable flag and
     * day i; with no data the view is left empty. selectedData is not touched, so picks outlive a
     * rebuild.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (gridData != null && gridData.size() > 0) {
            for (int i = 0; i < gridData.size(); i++) {
                KAPlanGridItem itemGrid = new KAPlanGridItem(getContext(), i);
                itemGrid.setItemClickListener(this);
                itemGrid.setClickable(clickable);
                itemGrid.setKaPlanDay(gridData.get(i));
                addView(itemGrid);
            }
        }
    }

    /**
     * Stores the flag and rebuilds, because rows copy it only when they are created; super is not
     * called, so this view's own View clickable state is unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        notifyDataSetChanged();
    }

    /**
     * Replaces all days with ones built from plandata. Record i becomes key i, and its twelve
     * plan/available pairs become positions 0–11. Its date is the train date cut at the first
     * space, so a value in yyyy-MM-dd HH:mm:ss form becomes yyyy-MM-dd. A null record is skipped
     * without shifting later keys, and selectedData is left as it was.
     */
    public void setGridData(List<KAPlanDataSource> plandata) {
        if (gridData == null) {
            gridData = new SparseArray<KAPlanDay>(15);
        }
        gridData.clear();
        for (int i = 0; i < plandata.size(); i++) {
            KAPlanDataSource dataSource = plandata.get(i);
            if (dataSource != null) {
                KAPlan kaPlan1 = new KAPlan(dataSource.getPlan1(), dataSource.getAvailable1());
                KAPlan kaPlan2 = new KAPlan(dataSource.getPlan2(), dataSource.getAvailable2());
                KAPlan kaPlan3 = new KAPlan(dataSource.getPlan3(), dataSource.getAvailable3());
                KAPlan kaPlan4 = new KAPlan(dataSource.getPlan4(), dataSource.getAvailable4());
                KAPlan kaPlan5 = new KAPlan(dataSource.getPlan5(), dataSource.getAvailable5());
                KAPlan kaPlan6 = new KAPlan(dataSource.getPlan6(), dataSource.getAvailable6());
                KAPlan kaPlan7 = new KAPlan(dataSource.getPlan7(), dataSource.getAvailable7());
                KAPlan kaPlan8 = new KAPlan(dataSource.getPlan8(), dataSource.getAvailable8());
                KAPlan kaPlan9 = new KAPlan(dataSource.getPlan9(), dataSource.getAvailable9());
                KAPlan kaPlan10 = new KAPlan(dataSource.getPlan10(), dataSource.getAvailable10());
                KAPlan kaPlan11 = new KAPlan(dataSource.getPlan11(), dataSource.getAvailable11());
                KAPlan kaPlan12 = new KAPlan(dataSource.getPlan12(), dataSource.getAvailable12());
                SparseArray<KAPlan> kaPlansArray = new SparseArray<>(12);
                kaPlansArray.put(0, kaPlan1);
                kaPlansArray.put(1, kaPlan2);
                kaPlansArray.put(2, kaPlan3);
                kaPlansArray.put(3, kaPlan4);
                kaPlansArray.put(4, kaPlan5);
                kaPlansArray.put(5, kaPlan6);
                kaPlansArray.put(6, kaPlan7);
                kaPlansArray.put(7, kaPlan8);
                kaPlansArray.put(8, kaPlan9);
                kaPlansArray.put(9, kaPlan10);
                kaPlansArray.put(10, kaPlan11);
                kaPlansArray.put(11, kaPlan12);
                KAPlanDay day = new KAPlanDay(kaPlansArray);
                String[] times = dataSource.getTrainDate().split(" ");
                day.setDateTime(times[0]);
                gridData.put(i, day);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Uses the caller's array itself as the grid data, then rebuilds.
     */
    public void setGridData(SparseArray<KAPlanDay> gridData) {
        this.gridData = gridData;
        notifyDataSetChanged();
    }

    public void setListener(IKAPlanItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the grid with empty days. Today's cutoff is 12:00 when isMorning is
     * true, otherwise 23:59:59; before the cutoff the grid starts tomorrow,
     * after it the day after tomorrow.
     */
    public void showEmptyGridData(boolean isMorning) {
        if (gridData == null) {
            gridData = new SparseArray<KAPlanDay>(15);
        }
        gridData.clear();
        String cutoffText = DateUtil.formatCurrentDate("yyyy-MM-dd");
        cutoffText += isMorning ? " 12:00:00" : " 23:59:59";
        long cutoff = DateUtil.parseDate(cutoffText, "yyyy-MM-dd HH:mm:ss").getTime();
        long now = System.currentTimeMillis();
        // Example: with isMorning true at 10:00, now is before the 12:00 cutoff, so firstOffset is
        // 1 and days +1 to +14 fill keys 0–13. At 13:00 firstOffset is 2, giving days +2 to +14 in
        // keys 0–12.
        int firstOffset = now < cutoff ? 1 : 2;
        for (int index = firstOffset; index < 15; index++) {
            String tempdate = DateUtil.offsetDate(DateUtil.getCurrentDate(), index, "yyyy-MM-dd");
            KAPlanDay day = new KAPlanDay();
            day.setDateTime(tempdate);
            // Subtracting firstOffset makes keys start at 0, as the row tags and the key-based
            // loops expect.
            gridData.put(index - firstOffset, day);

        }
        notifyDataSetChanged();
    }
}
