/*
 * Stores annotated Java objects as SQLite rows by reflection. createTableSql builds each table's
 * DDL from @DbTable and the @DbColumn fields; the creator's onCreate runs it when the database
 * file is first made, and the constructor forces that by opening the database at once. query,
 * insert, delete and save find the table from the runtime class of their argument. They copy
 * fields to and from ContentValues or Cursor columns, choosing the accessor by the declared type
 * code. Every stored class needs its own @DbTable (it is not inherited) and, for query, a
 * no-argument constructor. The column list is rebuilt by reflection on every call.
 */
package com.amap.api.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A small SQLite store: a class marked with @DbTable is one table, each of its (and its
 * superclasses') @DbColumn fields one column. Where-clauses are used as given; the values written
 * go in as SQL parameters.
 */
class DbManager {

	/**
	 * Any type code other than these two is treated as a String column.
	 */
	private static final int TYPE_INT = 2;
	private static final int TYPE_LONG = 5;

	private final SQLiteOpenHelper helper;

	/**
	 * Opens (and on first use creates) the database, so a failure shows here.
	 */
	public DbManager(Context context, final OfflineDbCreator creator) {
		// The version is fixed at 1, so onCreate runs only when the database file does not yet
		// exist.
		helper = new SQLiteOpenHelper(context, creator.getName(), null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				creator.onCreate(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		helper.getWritableDatabase();
	}

	static String createTableSql(Class<?> cls) {
		// For example, a class with an int field "id" and a String field "name" produces "CREATE
		// TABLE IF NOT EXISTS t (id INTEGER, name TEXT)". IF NOT EXISTS makes it harmless to run
		// the statement again.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(cls)).append(" (");
		List<Field> fields = columns(cls);
		for (int i = 0; i < fields.size(); i++) {
			DbColumn column = fields.get(i).getAnnotation(DbColumn.class);
			sql.append(i > 0 ? ", " : "").append(column.name())
					.append(column.type() == TYPE_INT || column.type() == TYPE_LONG ? " INTEGER" : " TEXT");
		}
		return sql.append(")").toString();
	}

	private static String table(Class<?> cls) {
		// getAnnotation returns null for a class without its own @DbTable, and that null throws
		// NullPointerException here.
		return cls.getAnnotation(DbTable.class).value();
	}

	private static List<Field> columns(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		// The walk starts at the class itself and goes up through its superclasses, so subclass
		// columns come first. For example, OfflineItem gets its columns from UpdateItem.
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(DbColumn.class)) {
					// setAccessible lets private fields be read and written.
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static ContentValues values(Object item) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field f : columns(item.getClass())) {
			DbColumn column = f.getAnnotation(DbColumn.class);
			// f.getInt and f.getLong need the Java field to really be int or long. A type code
			// that doesn't match the field throws IllegalArgumentException, which is not caught
			// here.
			if (column.type() == TYPE_INT)
				values.put(column.name(), f.getInt(item));
			else if (column.type() == TYPE_LONG)
				values.put(column.name(), f.getLong(item));
			else
				values.put(column.name(), (String) f.get(item));
		}
		return values;
	}

	/**
	 * Rows of the class's table matching the where-clause; an empty clause matches every row.
	 */
	public <T> List<T> query(String where, Class<T> cls) {
		List<T> items = new ArrayList<T>();
		Cursor cursor = helper.getReadableDatabase().query(table(cls), null, where, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// A new instance is made for each row, so the class needs an accessible
				// no-argument constructor.
				T item = cls.getDeclaredConstructor().newInstance();
				for (Field f : columns(cls)) {
					DbColumn column = f.getAnnotation(DbColumn.class);
					// A column missing from the table throws IllegalArgumentException instead of
					// being skipped.
					int index = cursor.getColumnIndexOrThrow(column.name());
					if (column.type() == TYPE_INT)
						f.setInt(item, cursor.getInt(index));
					else if (column.type() == TYPE_LONG)
						f.setLong(item, cursor.getLong(index));
					else
						f.set(item, cursor.getString(index));
				}
				items.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			// The cursor is closed on every path, including when a reflection error is rethrown.
			cursor.close();
		}
		return items;
	}

	public void delete(String where, Class<?> cls) {
		// A null where-clause deletes every row of the table.
		helper.getWritableDatabase().delete(table(cls), where, null);
	}

	public void insert(List<?> items) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			for (Object item : items) {
				// Items are inserted one at a time, each into its own class's table. db.insert
				// reports failure by returning -1 rather than throwing, so the loop goes on to the
				// next item.
				db.insert(table(item.getClass()), null, values(item));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Updates the rows matching the where-clause, or inserts the item when none matches.
	 */
	public void save(Object item, String where) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = values(item);
			// update returns how many rows it changed. Only when that is 0 are the same values
			// inserted as a new row. A null where-clause would update every row.
			if (db.update(table(item.getClass()), values, where, null) == 0)
				db.insert(table(item.getClass()), null, values);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
