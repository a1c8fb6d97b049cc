// Stand-in for ThinkAndroid's com.ta.util.db.TASQLiteDatabase, reduced to what this app calls:
// one table per bean class (its simple name, lower-cased), one TEXT column per String field plus _id.
package com.ta.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TASQLiteDatabase {
    private final SQLiteDatabase db;

    TASQLiteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public boolean hasTable(Class<?> clazz) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName(clazz)});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void creatTable(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz))
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(clazz)) {
            sql.append(", ").append(f.getName()).append(" TEXT");
        }
        db.execSQL(sql.append(')').toString());
    }

    // Without orderBy, rows come in insertion order.
    public <T> List<T> query(Class<T> clazz, boolean distinct, String where, String groupBy, String having,
            String orderBy, String limit, String... whereArgs) {
        List<Field> fields = columns(clazz);
        String[] names = new String[fields.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = fields.get(i).getName();
        }
        Cursor c = db.query(distinct, tableName(clazz), names, where, whereArgs, groupBy, having,
                orderBy == null ? "_id" : orderBy, limit);
        List<T> rows = new ArrayList<T>();
        try {
            Constructor<T> make = clazz.getDeclaredConstructor();
            make.setAccessible(true);
            while (c.moveToNext()) {
                T row = make.newInstance();
                for (int i = 0; i < names.length; i++) {
                    fields.get(i).set(row, c.getString(i));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return rows;
    }

    public boolean insert(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                values.put(f.getName(), (String) f.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return db.insert(tableName(entity.getClass()), null, values) != -1;
    }

    // True when at least one row was deleted.
    public boolean delete(Class<?> clazz, String where, String... whereArgs) {
        return db.delete(tableName(clazz), where, whereArgs) > 0;
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getSimpleName().toLowerCase(Locale.ROOT);
    }

    // The non-static String fields of the class, made accessible.
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
