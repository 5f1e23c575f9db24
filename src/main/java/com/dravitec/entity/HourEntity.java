/*
 * Builds fixed option lists for time pickers as id/label pairs: a middle column of day periods and
 * hours, a right column that depends on the middle choice, and a half-hour sign-in list. The
 * middle list's index is the position given to getReleaseRightData, so the two lists must stay in
 * step: ids 0 to 3 are periods and id n from 4 on is hour n + 2. Each call returns a new list.
 */
package com.dravitec.entity;

import com.dravitec.util.FormatUtils;
import com.dravitec.util.LogUtil;

import java.util.ArrayList;

public class HourEntity {


    /**
     * id : 0
     * des : 全天
     */

    private int id;
    private String des;

    public HourEntity(int id, String des) {
        this.id = id;
        this.des = des;
    }

    /**
     * Leaves id at 0, which is also the id of the first entry in each list built here.
     */
    public HourEntity(String des) {
        this.des = des;
    }

    public static ArrayList<HourEntity> getReleaseMidData(){
        ArrayList<HourEntity> list = new ArrayList<>();
        list.add(new HourEntity(0,"全天"));
        list.add(new HourEntity(1,"上午"));
        list.add(new HourEntity(2,"下午"));
        list.add(new HourEntity(3,"晚上"));
        list.add(new HourEntity(4,"06:00"));
        list.add(new HourEntity(5,"07:00"));
        list.add(new HourEntity(6,"08:00"));
        list.add(new HourEntity(7,"09:00"));
        list.add(new HourEntity(8,"10:00"));
        list.add(new HourEntity(9,"11:00"));
        list.add(new HourEntity(10,"12:00"));
        list.add(new HourEntity(11,"13:00"));
        list.add(new HourEntity(12,"14:00"));
        list.add(new HourEntity(13,"15:00"));
        list.add(new HourEntity(14,"16:00"));
        list.add(new HourEntity(15,"17:00"));
        list.add(new HourEntity(16,"18:00"));
        list.add(new HourEntity(17,"19:00"));
        return list;
    }

    /**
     * Position is the index chosen in the middle list. Positions 0 to 3 give duration labels from
     * 1 hour up to 10, 6, 6 and 2 hours, with ids from 0. Any other position gives end hours: num
     * = 18 - position entries labelled 3 + position + i, so each such list ends at hour 20.
     * Example: position 4 (06:00) gives 14 entries, hours 7 to 20, ids offset + 1 to offset + 14;
     * position 17 gives one entry, hour 20; position 18 or more gives an empty list.
     */
    public static ArrayList<HourEntity> getReleaseRightData(int offset, int position) {
        ArrayList<HourEntity> list = new ArrayList<>();
        int num = 0;
        switch (position) {
            case 0:
                num = 10;
                for (int i = 0; i < num; i++) {
                    list.add(new HourEntity(i, (i + 1) +"小时"));
                }
                break;
            case 1:// 上午
            case 2:// 下午
                num = 6;
                for (int i = 0; i < num; i++) {
                    list.add(new HourEntity(i,( i + 1) + "小时"));
                }
                break;
            case 3:
                num = 2;
                for (int i = 0; i < num; i++) {
                    list.add(new HourEntity(i, (i + 1) + "小时"));
                }
                break;
            default:
                // Passes the position to LogUtil.error each time this branch runs, including for
                // out-of-range positions.
                LogUtil.error("pos", position + "");
                num = 18-position;
                for (int i = 0; i < num; i++) {
                    list.add(new HourEntity(i + 1 + offset, FormatUtils.formatTwoDigits((3 + position + i)) + ":00"));
                }
                break;
        }
        return list;
    }

    /**
     * Ids are half-hour slots counted from 06:00 (id k is 30·k minutes later) and keep their
     * values whichever flag is passed. With isSoon the list runs from 06:00 to 23:00 with ids 0 to
     * 34. Without it, the list runs from 07:00 to 23:30 with ids 2 to 35.
     */
    public static ArrayList<HourEntity> getSignDataList(boolean isSoon) {
        ArrayList<HourEntity> list = new ArrayList<>(28);
        if (isSoon) {
            list.add(new HourEntity(0, "06:00"));
            list.add(new HourEntity(1, "06:30"));
        }
        list.add(new HourEntity(2, "07:00"));
        list.add(new HourEntity(3, "07:30"));
        list.add(new HourEntity(4, "08:00"));
        list.add(new HourEntity(5, "08:30"));
        list.add(new HourEntity(6, "09:00"));
        list.add(new HourEntity(7, "09:30"));
        list.add(new HourEntity(8, "10:00"));
        list.add(new HourEntity(9, "10:30"));
        list.add(new HourEntity(10,"11:00"));
        list.add(new HourEntity(11,"11:30"));
        list.add(new HourEntity(12,"12:00"));
        list.add(new HourEntity(13,"12:30"));
        list.add(new HourEntity(14,"13:00"));
        list.add(new HourEntity(15,"13:30"));
        list.add(new HourEntity(16,"14:00"));
        list.add(new HourEntity(17,"14:30"));
        list.add(new HourEntity(18,"15:00"));
        list.add(new HourEntity(19,"15:30"));
        list.add(new HourEntity(20,"16:00"));
        list.add(new HourEntity(21,"16:30"));
        list.add(new HourEntity(22,"17:00"));
        list.add(new HourEntity(23,"17:30"));
        list.add(new HourEntity(24,"18:00"));
        list.add(new HourEntity(25,"18:30"));
        list.add(new HourEntity(26,"19:00"));
        list.add(new HourEntity(27,"19:30"));
        list.add(new HourEntity(28,"20:00"));
        list.add(new HourEntity(29,"20:30"));
        list.add(new HourEntity(30,"21:00"));
        list.add(new HourEntity(31,"21:30"));
        list.add(new HourEntity(32,"22:00"));
        list.add(new HourEntity(33,"22:30"));
        list.add(new HourEntity(34,"23:00"));
        if (!isSoon) {
            list.add(new HourEntity(35, "23:30"));
        }
        return list;
    }

    public String getDes() {
        return des;
    }

    public int getId() {
        return id;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only the label is returned, so code that displays the object through toString shows des and
     * never the id.
     */
    @Override
    public String toString() {
        return des;
    }
}
