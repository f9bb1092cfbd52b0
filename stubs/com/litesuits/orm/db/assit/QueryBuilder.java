// Stand-in for LiteOrm's com.litesuits.orm.db.assit.QueryBuilder: a WHERE clause with its values,
// which LiteOrm.query binds as parameters.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryBuilder<T> {
    private final Class<T> clazz;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<>();

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public static <T> QueryBuilder<T> create(Class<T> clazz) {
        return new QueryBuilder<>(clazz);
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    /** Sets the WHERE clause; each ? takes the next value. */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where.setLength(0);
        this.where.append(where);
        this.whereArgs.clear();
        if (whereArgs != null) {
            this.whereArgs.addAll(Arrays.asList(whereArgs));
        }
        return this;
    }

    /** Adds "column = value" to the WHERE clause (joined with AND). */
    public QueryBuilder<T> whereEquals(String column, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(column).append(" = ?");
        whereArgs.add(value);
        return this;
    }

    public String getWhere() {
        return where.toString();
    }

    public String[] getWhereArgs() {
        String[] args = new String[whereArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = whereArgs.get(i);
            args[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return args;
    }
}
