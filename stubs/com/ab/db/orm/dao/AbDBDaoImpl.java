/*
 * Stand-in for AndBase's AbDBDaoImpl: insert, update, delete and query objects of one model class
 * in its table (see TableHelper), values always bound as parameters. start...Database opens the
 * connection and closeDatabase closes it; an operation without an open connection opens one,
 * which stays open until closeDatabase.
 */
package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.TableHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AbDBDaoImpl<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	private final List<Field> fields;
	private Field idField;
	private SQLiteDatabase db;
	private boolean transaction;

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = TableHelper.getTableName(clazz);
		this.fields = TableHelper.getColumnFields(clazz);
		for (Field f : fields) {
			if (TableHelper.isId(f)) {
				idField = f;
			}
		}
	}

	public synchronized void startReadableDatabase() {
		db = dbHelper.getReadableDatabase();
	}

	/** With transaction true, the work up to closeDatabase is one transaction. */
	public synchronized void startWritableDatabase(boolean transaction) {
		db = dbHelper.getWritableDatabase();
		if (transaction && !this.transaction) {
			db.beginTransaction();
			this.transaction = true;
		}
	}

	public synchronized void closeDatabase() {
		if (db != null && db.isOpen() && transaction) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		transaction = false;
		db = null;
		dbHelper.close();
	}

	private SQLiteDatabase db() {
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
		return db;
	}

	/** The new row's id, or -1 when the row could not be inserted. A numeric id left 0 is filled in. */
	public synchronized long insert(T entity) {
		boolean unsetId = isUnsetId(entity);
		long rowId = db().insert(tableName, null, toValues(entity, !unsetId));
		if (rowId != -1 && unsetId) {
			setValue(entity, idField, rowId);
		}
		return rowId;
	}

	/** One id per entity (-1 for each that failed), inserted in one transaction. */
	public synchronized long[] insertList(List<T> entities) {
		long[] ids = new long[entities.size()];
		SQLiteDatabase d = db();
		d.beginTransaction();
		try {
			for (int i = 0; i < ids.length; i++) {
				ids[i] = insert(entities.get(i));
			}
			d.setTransactionSuccessful();
		} finally {
			d.endTransaction();
		}
		return ids;
	}

	/** Writes every column of the row with the entity's id; the number of rows changed. */
	public synchronized int update(T entity) {
		if (idField == null) {
			return 0;
		}
		ContentValues values = toValues(entity, false);
		return db().update(tableName, values, TableHelper.getColumnName(idField) + " = ?",
				new String[] { String.valueOf(getValue(entity, idField)) });
	}

	public synchronized int delete(int id) {
		if (idField == null) {
			return 0;
		}
		return db().delete(tableName, TableHelper.getColumnName(idField) + " = ?", new String[] { String.valueOf(id) });
	}

	public synchronized int deleteAll() {
		return db().delete(tableName, null, null);
	}

	public synchronized T queryOne(int id) {
		if (idField == null) {
			return null;
		}
		List<T> list = queryList(TableHelper.getColumnName(idField) + " = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	/** The rows matching the selection, e.g. ("name = ?", {"x"}); null selects all. */
	public synchronized List<T> queryList(String selection, String[] selectionArgs) {
		return toList(db().query(tableName, null, selection, selectionArgs, null, null, null), clazz);
	}

	/** Runs the given SQL with its arguments and maps each row's columns onto the class's fields of the same name. */
	public synchronized List<T> rawQuery(String sql, String[] selectionArgs, Class<T> clazz) {
		return toList(db().rawQuery(sql, selectionArgs), clazz);
	}

	private boolean isUnsetId(T entity) {
		if (idField == null) {
			return false;
		}
		Object v = getValue(entity, idField);
		return v == null || v instanceof Number && ((Number) v).longValue() == 0;
	}

	private ContentValues toValues(T entity, boolean withId) {
		ContentValues values = new ContentValues();
		for (Field f : fields) {
			if (f == idField && !withId) {
				continue;
			}
			String column = TableHelper.getColumnName(f);
			Object v = getValue(entity, f);
			if (v == null) {
				values.putNull(column);
			} else if (v instanceof Boolean) {
				values.put(column, ((Boolean) v) ? 1 : 0);
			} else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
				values.put(column, ((Number) v).longValue());
			} else if (v instanceof Float || v instanceof Double) {
				values.put(column, ((Number) v).doubleValue());
			} else if (v instanceof byte[]) {
				values.put(column, (byte[]) v);
			} else {
				values.put(column, v.toString());
			}
		}
		return values;
	}

	private List<T> toList(Cursor cursor, Class<T> type) {
		List<T> list = new ArrayList<T>();
		List<Field> typeFields = type == clazz ? fields : TableHelper.getColumnFields(type);
		try {
			while (cursor.moveToNext()) {
				T item = type.newInstance();
				for (Field f : typeFields) {
					int index = cursor.getColumnIndex(TableHelper.getColumnName(f));
					if (index >= 0 && !cursor.isNull(index)) {
						setFromCursor(item, f, cursor, index);
					}
				}
				list.add(item);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(type + " needs a public no-argument constructor", e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(type + " needs a public no-argument constructor", e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static void setFromCursor(Object item, Field f, Cursor c, int i) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (t == int.class || t == Integer.class) {
			f.set(item, c.getInt(i));
		} else if (t == long.class || t == Long.class) {
			f.set(item, c.getLong(i));
		} else if (t == short.class || t == Short.class) {
			f.set(item, c.getShort(i));
		} else if (t == byte.class || t == Byte.class) {
			f.set(item, (byte) c.getInt(i));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(item, c.getInt(i) != 0);
		} else if (t == float.class || t == Float.class) {
			f.set(item, c.getFloat(i));
		} else if (t == double.class || t == Double.class) {
			f.set(item, c.getDouble(i));
		} else if (t == byte[].class) {
			f.set(item, c.getBlob(i));
		} else if (t == String.class) {
			f.set(item, c.getString(i));
		}
	}

	private static Object getValue(Object entity, Field f) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setValue(Object entity, Field f, long value) {
		try {
			Class<?> t = f.getType();
			if (t == int.class || t == Integer.class) {
				f.set(entity, (int) value);
			} else if (t == long.class || t == Long.class) {
				f.set(entity, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
