// Stand-in for LiteOrm's com.litesuits.orm.LiteOrm (not served by any registry here): a small
// object store over Android's own SQLite. A class is a table (@Table, else its simple name), each
// non-static field a column (@Column, else the field name), @PrimaryKey the key. Values always go
// as parameters.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, EntityTable> tables = new HashMap<>();

    private LiteOrm(Context context, String dbName) {
        // The schema version is fixed at 1 and onUpgrade does nothing, so a table only ever comes
        // from the CREATE TABLE IF NOT EXISTS run in table(): a field added to an entity later
        // gets no column in a database that already has the table, whereas LiteOrm checks an
        // existing table and adds the missing columns.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /** Inserts the row, or replaces the row with the same key; a new auto-increment key is set on the object. */
    public synchronized long save(Object entity) {
        EntityTable table = table(entity.getClass());
        if (table.hasNoKeyYet(entity)) {
            return insert(entity);
        }
        return helper.getWritableDatabase().insertWithOnConflict(table.name, null, table.values(entity, true),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts a new row; an auto-increment key is set on the object. */
    public synchronized long insert(Object entity) {
        EntityTable table = table(entity.getClass());
        long rowId = helper.getWritableDatabase().insert(table.name, null, table.values(entity, !table.hasNoKeyYet(entity)));
        if (rowId != -1 && table.assignType == AssignType.AUTO_INCREMENT) {
            table.setKey(entity, rowId);
        }
        return rowId;
    }

    /** Updates the row with the object's key; returns the number of rows changed. */
    public synchronized int update(Object entity) {
        EntityTable table = table(entity.getClass());
        ContentValues values = table.values(entity, false);
        return helper.getWritableDatabase().update(table.name, values, table.keyColumn + " = ?",
                new String[]{String.valueOf(table.get(table.key, entity))});
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable table = table(builder.getQueryClass());
        String where = builder.getWhere();
        Cursor cursor = helper.getReadableDatabase().query(table.name, null, where.isEmpty() ? null : where,
                where.isEmpty() ? null : builder.getWhereArgs(), null, null, null);
        ArrayList<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(builder.getQueryClass().cast(table.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private EntityTable table(Class<?> clazz) {
        EntityTable table = tables.get(clazz);
        if (table == null) {
            table = new EntityTable(clazz);
            helper.getWritableDatabase().execSQL(table.createSql());
            tables.put(clazz, table);
        }
        return table;
    }

    private static final class EntityTable {
        final Class<?> clazz;
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field key;
        String keyColumn;
        AssignType assignType = AssignType.BY_MYSELF;

        EntityTable(Class<?> clazz) {
            this.clazz = clazz;
            Table t = clazz.getAnnotation(Table.class);
            name = t != null ? t.value() : clazz.getSimpleName();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    Column col = f.getAnnotation(Column.class);
                    String column = col != null ? col.value() : f.getName();
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null || (key == null && (column.equals("id") || column.equals("_id")))) {
                        key = f;
                        keyColumn = column;
                        assignType = pk != null ? pk.value() : AssignType.BY_MYSELF;
                    }
                    fields.add(f);
                    columns.add(column);
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no primary key");
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sql.append(i > 0 ? ", " : "").append(columns.get(i)).append(' ').append(sqlType(f.getType()));
                if (f == key) {
                    sql.append(assignType == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        boolean hasNoKeyYet(Object entity) {
            Object value = get(key, entity);
            return assignType == AssignType.AUTO_INCREMENT
                    && (value == null || (value instanceof Number && ((Number) value).longValue() <= 0));
        }

        ContentValues values(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                if (f == key && !withKey) {
                    continue;
                }
                String column = columns.get(i);
                Object v = get(f, entity);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(column, ((Number) v).longValue());
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof String || v instanceof Character) {
                    values.put(column, v.toString());
                } else if (v instanceof byte[]) {
                    values.put(column, (byte[]) v);
                } else {
                    values.put(column, serialize(v));
                }
            }
            return values;
        }

        Object read(Cursor cursor) {
            try {
                java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    int index = cursor.getColumnIndex(columns.get(i));
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Field f = fields.get(i);
                    Class<?> type = f.getType();
                    Object v;
                    if (type == boolean.class || type == Boolean.class) {
                        v = cursor.getLong(index) != 0;
                    } else if (type == int.class || type == Integer.class) {
                        v = cursor.getInt(index);
                    } else if (type == long.class || type == Long.class) {
                        v = cursor.getLong(index);
                    } else if (type == short.class || type == Short.class) {
                        v = cursor.getShort(index);
                    } else if (type == byte.class || type == Byte.class) {
                        v = (byte) cursor.getInt(index);
                    } else if (type == double.class || type == Double.class) {
                        v = cursor.getDouble(index);
                    } else if (type == float.class || type == Float.class) {
                        v = cursor.getFloat(index);
                    } else if (type == String.class) {
                        v = cursor.getString(index);
                    } else if (type == char.class || type == Character.class) {
                        v = cursor.getString(index).charAt(0);
                    } else if (type == byte[].class) {
                        v = cursor.getBlob(index);
                    } else {
                        v = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(index))).readObject();
                    }
                    f.set(entity, v);
                }
                return entity;
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + clazz.getName(), e);
            }
        }

        void setKey(Object entity, long rowId) {
            try {
                Class<?> type = key.getType();
                key.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId
                        : type == String.class ? (Object) String.valueOf(rowId) : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static String sqlType(Class<?> type) {
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                return "REAL";
            }
            if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
                return "INTEGER";
            }
            return "BLOB";
        }

        static byte[] serialize(Object value) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                return bytes.toByteArray();
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException("cannot store " + value.getClass().getName(), e);
            }
        }
    }
}
