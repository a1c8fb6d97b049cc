package com.sytebex.www.yangguangxinfang_ganzhou.util;

import android.content.Context;

import com.ta.util.db.TASQLiteDatabase;
import com.ta.util.db.TASQLiteDatabasePool;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 本地数据库操作：一张表存一种 bean，表在第一次使用时创建
 */
public class DataBaseUtil {
    private TASQLiteDatabasePool pool;
    private TASQLiteDatabase sqLiteDatabase;
    private Class<?> beanClass;

    /**
     * Opens the app's database and makes the table of clazz if it is not there yet.
     */
    public void createDataBase(Context context, Class<?> clazz) {
        beanClass = clazz;
        pool = TASQLiteDatabasePool.getInstance(context, "sun.db", 1, true);
        pool.createPool();
        sqLiteDatabase = pool.getSQLiteDatabase();
        if (!sqLiteDatabase.hasTable(clazz)) {
            sqLiteDatabase.creatTable(clazz);
        }
    }

    /**
     * Inserts the bean unless a row with the same value in column is stored already.
     */
    public void insertData(Object bean, String column) {
        String value = valueOf(bean, column);
        if (sqLiteDatabase.query(beanClass, false, column + "=?", null, null, null, null, value).isEmpty()) {
            sqLiteDatabase.insert(bean);
        }
    }

    /**
     * Every row, in the order they were inserted.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> selectData() {
        return (List<T>) sqLiteDatabase.query(beanClass, false, null, null, null, null, null);
    }

    /**
     * Deletes the rows with the bean's value in column and returns the rows left.
     */
    public <T> List<T> deleteData(T bean, String column) {
        sqLiteDatabase.delete(beanClass, column + "=?", valueOf(bean, column));
        return selectData();
    }

    /**
     * Hands the database back to the pool; it stays open for this object's later calls.
     */
    public void releasePool() {
        pool.releaseSQLiteDatabase(sqLiteDatabase);
    }

    private static String valueOf(Object bean, String column) {
        try {
            Field field = bean.getClass().getDeclaredField(column);
            field.setAccessible(true);
            return (String) field.get(bean);
        } catch (Exception e) {
            throw new IllegalArgumentException("no String field " + column + " in " + bean.getClass().getName(), e);
        }
    }
}
