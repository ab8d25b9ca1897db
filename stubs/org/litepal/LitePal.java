/*
 * Stand-in for LitePal (not served by any registry): only the members the modules call, stored in
 * Android's SQLite. Each LitePalDB name is its own database file; a model class is a table of the
 * same name whose columns are the class's own fields. Conditions are passed through as SQL with ?
 * parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Makes the given database the one every later call works on. */
    public static void use(LitePalDB db) {
        if (database != null) {
            database.close();
        }
        tables.clear();
        database = new SQLiteOpenHelper(context, db.name + ".db", null, db.version) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
            }

            // Raising the version runs no upgrade in this stub, and table() only creates tables
            // that are missing, so a field added to a model gets no column; LitePal itself alters
            // existing tables to match the models when the version goes up.
            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        for (String className : db.classNames) {
            try {
                table(Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(className, e);
            }
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = new FluentQuery().order("id desc").limit(1).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return database().delete(table(modelClass), where, args);
    }

    /** Inserts a model not yet saved, updates one that is; returns its row id. */
    public static long save(LitePalSupport model, long id) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = table(model.getClass());
        if (id > 0 && database().update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return id;
        }
        return database().insertOrThrow(table, null, values);
    }

    static SQLiteDatabase database() {
        if (database == null) {
            throw new IllegalStateException("LitePal.use(...) has not been called");
        }
        return database;
    }

    static String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName().toLowerCase();
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + name + " (id integer primary key autoincrement");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                boolean number = type.isPrimitive() || Number.class.isAssignableFrom(type);
                sql.append(", ").append(field.getName()).append(number ? " integer" : " text");
            }
            database().execSQL(sql.append(")").toString());
        }
        return name;
    }

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** A query built up by where(...) and order(...), run by find(...). */
    public static class FluentQuery {
        private String where;
        private String[] args;
        private String order;
        private String limit;

        public FluentQuery where(String... conditions) {
            where = conditions.length > 0 ? conditions[0] : null;
            args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            return this;
        }

        public FluentQuery order(String column) {
            order = column;
            return this;
        }

        /**
         * limit is package-private here and is called only by findLast; in LitePal,
         * FluentQuery.limit is public.
         */
        FluentQuery limit(int count) {
            limit = String.valueOf(count);
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> result = new ArrayList<>();
            try (Cursor cursor = database().query(table(modelClass), null, where, args, null, null, order, limit)) {
                List<Field> fields = columns(modelClass);
                while (cursor.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(model, read(cursor, index, field.getType()));
                        }
                    }
                    ((LitePalSupport) model).assignBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return result;
        }

        private static Object read(Cursor cursor, int index, Class<?> type) {
            if (type == int.class || type == Integer.class) return cursor.getInt(index);
            if (type == long.class || type == Long.class) return cursor.getLong(index);
            if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
            if (type == float.class || type == Float.class) return cursor.getFloat(index);
            if (type == double.class || type == Double.class) return cursor.getDouble(index);
            return cursor.getString(index);
        }
    }
}
