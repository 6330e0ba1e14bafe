/*
 * Part of the AndBase ORM stand-in (AbDBHelper, AbDBDaoImpl): reads a model class's @Table,
 * @Column and @Id annotations and makes its CREATE TABLE statement.
 */
package com.ab.db.orm;

import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableHelper {

	private TableHelper() {
	}

	public static String getTableName(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		return t != null && t.name().length() > 0 ? t.name() : clazz.getSimpleName();
	}

	/** The fields marked @Column or @Id, the class's own first, then its superclasses'. */
	public static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Id.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	public static String getColumnName(Field field) {
		Column c = field.getAnnotation(Column.class);
		return c != null && c.name().length() > 0 ? c.name() : field.getName();
	}

	public static boolean isId(Field field) {
		return field.isAnnotationPresent(Id.class);
	}

	public static boolean isInteger(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class;
	}

	private static String sqlType(Field field) {
		Column c = field.getAnnotation(Column.class);
		String type;
		if (c != null && c.type().length() > 0) {
			type = c.type();
		} else {
			Class<?> t = field.getType();
			if (isInteger(t)) {
				type = "INTEGER";
			} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
				type = "REAL";
			} else if (t == byte[].class) {
				type = "BLOB";
			} else {
				type = "TEXT";
			}
		}
		if (c != null && c.length() > 0) {
			type += "(" + c.length() + ")";
		}
		return type;
	}

	public static String createTableSql(Class<?> clazz) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
		boolean first = true;
		for (Field f : getColumnFields(clazz)) {
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(getColumnName(f)).append(' ');
			if (isId(f) && isInteger(f.getType())) {
				sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sb.append(sqlType(f));
				if (isId(f)) {
					sb.append(" PRIMARY KEY");
				}
			}
		}
		return sb.append(')').toString();
	}

	public static void createTables(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> c : classes) {
			db.execSQL(createTableSql(c));
		}
	}

	public static void dropTables(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> c : classes) {
			db.execSQL("DROP TABLE IF EXISTS " + getTableName(c));
		}
	}
}
