// Stand-in for LitePal's ClusterQuery (LitePal is not served here): the chained
// where/order/limit query of the DataSupport stand-in.
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String where;
    private final String[] args;
    private String orderBy;
    private String limit;

    ClusterQuery(String[] conditions) {
        where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> cls) {
        List<T> found = new ArrayList<>();
        try (Cursor cursor = DataSupport.getDatabase().query(DataSupport.table(cls), null, where, args,
                null, null, orderBy, limit)) {
            while (cursor.moveToNext()) found.add(DataSupport.read(cls, cursor));
        }
        return found;
    }

    public <T> T findFirst(Class<T> cls) {
        limit(1);
        List<T> found = find(cls);
        return found.isEmpty() ? null : found.get(0);
    }

    public int count(Class<?> cls) {
        String sql = "SELECT COUNT(*) FROM " + DataSupport.table(cls) + (where != null ? " WHERE " + where : "");
        try (Cursor cursor = DataSupport.getDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
