// Stand-in for LitePal's DataSupport (LitePal is not served here): a small working ORM on
// Android's SQLite. One table per class (its simple name), one column per field of a plain type,
// "id" as the generated primary key; values always go in as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<String> tables = new HashSet<>();

    private long baseObjId;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || databaseContext != context) {
            // The database file name is fixed here, whereas LitePal takes it from the dbname entry
            // of litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            databaseContext = context;
            tables.clear();
        }
        return database;
    }

    static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        // Fields of any other type, such as java.util.Date or an associated model, get no column
        // in this stub and are neither saved nor read, while LitePal stores dates and maps
        // associations.
        return null;
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id") && !f.getType().equals(String.class);
    }

    static synchronized String table(Class<?> cls) {
        SQLiteDatabase db = getDatabase();
        String name = cls.getSimpleName();
        // Each table is created once per opened database from the class's current fields and never
        // altered afterwards, so a field added later gets no column; LitePal instead upgrades its
        // tables when the version in litepal.xml rises.
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                if (isId(f)) continue;
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                Column column = f.getAnnotation(Column.class);
                if (column != null && !column.nullable()) sql.append(" NOT NULL");
                if (column != null && !column.defaultValue().isEmpty()) {
                    sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(column.defaultValue()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private ContentValues values(boolean changedOnly) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                if (isId(f)) continue;
                Object v = f.get(this);
                if (v instanceof Boolean) v = ((Boolean) v) ? 1 : 0;
                if (changedOnly && (v == null || (v instanceof Number && ((Number) v).doubleValue() == 0))) continue;
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private void setId(long id) {
        baseObjId = id;
        try {
            for (Field f : columns(getClass())) {
                if (isId(f)) {
                    if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
                    else f.set(this, id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    protected String getClassName() {
        return getClass().getName();
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public synchronized boolean save() {
        String table = table(getClass());
        if (baseObjId > 0) {
            return getDatabase().update(table, values(false), "id = ?", new String[]{"" + baseObjId}) > 0;
        }
        long id = getDatabase().insert(table, null, values(false));
        if (id > 0) setId(id);
        return id > 0;
    }

    /**
     * Saves only when no row of this class matches the conditions.
     */
    public synchronized boolean saveIfNotExist(String... conditions) {
        return !isExist(getClass(), conditions) && save();
    }

    public synchronized int update(long id) {
        return getDatabase().update(table(getClass()), values(true), "id = ?", new String[]{"" + id});
    }

    /**
     * Forgets the row this object was saved to, so the next save() inserts it anew.
     */
    public synchronized void clearSavedState() {
        baseObjId = 0;
    }

    public synchronized int delete() {
        if (baseObjId <= 0) return 0;
        int rows = getDatabase().delete(table(getClass()), "id = ?", new String[]{"" + baseObjId});
        baseObjId = 0;
        return rows;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery(null).order(column);
    }

    public static int count(Class<?> cls) {
        return new ClusterQuery(null).count(cls);
    }

    public static boolean isExist(Class<?> cls, String... conditions) {
        return new ClusterQuery(conditions).count(cls) > 0;
    }

    public static <T> List<T> findAll(Class<T> cls, long... ids) {
        if (ids.length == 0) return new ClusterQuery(null).find(cls);
        List<T> found = new ArrayList<>();
        for (long id : ids) {
            T item = where("id = ?", "" + id).findFirst(cls);
            if (item != null) found.add(item);
        }
        return found;
    }

    public static int update(Class<?> cls, ContentValues values, long id) {
        return getDatabase().update(table(cls), values, "id = ?", new String[]{"" + id});
    }

    public static int delete(Class<?> cls, long id) {
        return getDatabase().delete(table(cls), "id = ?", new String[]{"" + id});
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(table(cls), where, args);
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> items) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T item : items) item.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static <T> T read(Class<T> cls, Cursor cursor) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            T item = constructor.newInstance();
            for (Field f : columns(cls)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(item, cursor.getString(i));
                else if (t == int.class || t == Integer.class) f.set(item, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(item, cursor.getLong(i));
                else if (t == short.class || t == Short.class) f.set(item, cursor.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(item, cursor.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(item, cursor.getFloat(i));
                else f.set(item, cursor.getDouble(i));
            }
            ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
