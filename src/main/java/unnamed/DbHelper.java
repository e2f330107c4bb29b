/*
 * Every public method finds or builds the class's Table, which reads the bean's fields once by
 * reflection and is cached per class; the first use of a class in this helper runs its CREATE
 * TABLE IF NOT EXISTS. Writes turn a bean into ContentValues through the Table, reads turn each
 * cursor row back into a new bean, and a query bean becomes a WHERE clause. The database is at
 * version 1 with empty create and upgrade steps, so all schema comes from those per-class
 * statements. Public methods lock on the helper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores beans in a SQLite database, one table per bean class. A table's columns are the bean's
 * fields (its superclasses' too) except static, transient and {@link Ignore}d ones; numbers, booleans
 * and strings are stored as such, any other field as its JSON text. A {@link DbId} field is the row
 * key: saving a bean whose key is stored replaces that row. A bean given as a query matches the row
 * with its key, or, in a class without key, the rows equal to it in every number, boolean or string
 * field it holds otherwise than a new bean of its class (all rows when there is none).
 */
public class DbHelper {
    private static final String DB_NAME = "beans.db";

    private final SQLiteOpenHelper openHelper;
    private final Gson gson = new Gson();
    /**
     * Filled lazily by table(); one Table per class for the helper's lifetime.
     */
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    public DbHelper(Context context) {
        openHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The stored beans of the class that the selection picks, or null when there is none. */
    public synchronized <T> List<T> query(Class<T> clazz, QueryParams<T> params) {
        Table table = table(clazz);
        // selection and selectionArgs go to SQLite as given.
        Cursor cursor = openHelper.getReadableDatabase().query(table.name, null, params.selection,
                params.selectionArgs, null, null, null);
        try {
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add(clazz.cast(table.read(cursor)));
            }
            // An empty result is null, not an empty list.
            return result.isEmpty() ? null : result;
        } finally {
            cursor.close();
        }
    }

    /** Saves each bean of the list; returns how many were stored. */
    public synchronized <T> int insertAll(List<T> beans) {
        if (beans == null || beans.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        int stored = 0;
        // One transaction for the whole list: it commits once at the end, and an exception before
        // setTransactionSuccessful rolls back every row of the list.
        db.beginTransaction();
        try {
            for (T bean : beans) {
                // -1 marks a row SQLite did not store; it is left out of the count but does not
                // stop the loop.
                if (insert(db, bean) != -1) {
                    stored++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return stored;
    }

    /** The first stored bean the query bean matches, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(T query) {
        Table table = table(query.getClass());
        List<String> args = new ArrayList<String>();
        String where = table.match(query, args);
        // No ordering is given, so which matching row comes first is up to SQLite; a null where
        // matches any row.
        Cursor cursor = openHelper.getReadableDatabase().query(table.name, null, where,
                args.toArray(new String[0]), null, null, null, "1");
        try {
            return cursor.moveToNext() ? (T) table.read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The stored bean the query bean matches, or null. */
    public <T> T find(T query) {
        return findFirst(query);
    }

    /** Deletes the stored beans the query bean matches. */
    public synchronized <T> void delete(T query) {
        Table table = table(query.getClass());
        List<String> args = new ArrayList<String>();
        String where = table.match(query, args);
        // With a null where every row of the table is deleted, e.g. for a query bean of a keyless
        // class left at its defaults.
        openHelper.getWritableDatabase().delete(table.name, where, args.toArray(new String[0]));
    }

    /** Stores the bean, replacing the stored row with its key. */
    public synchronized <T> void save(T bean) {
        insert(openHelper.getWritableDatabase(), bean);
    }

    /** Writes the bean's values over the stored row with its key. */
    public synchronized <T> void update(T bean) {
        Table table = table(bean.getClass());
        if (table.key == null) {
            throw new IllegalArgumentException(bean.getClass().getName() + " has no @DbId field");
        }
        // Matches on the key's text form; when no row has it, nothing changes and nothing is
        // inserted.
        openHelper.getWritableDatabase().update(table.name, table.values(bean),
                quote(table.key.getName()) + "=?", new String[]{String.valueOf(table.get(table.key, bean))});
    }

    private long insert(SQLiteDatabase db, Object bean) {
        Table table = table(bean.getClass());
        // CONFLICT_REPLACE removes a row with the same primary key before inserting, so save and
        // insertAll overwrite; without a key every call adds a row.
        return db.insertWithOnConflict(table.name, null, table.values(bean), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private Table table(Class<?> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = new Table(clazz);
            // Done once per class per helper; an existing table keeps its columns, so a field
            // added later has no column unless the table name changes through DbTable.
            openHelper.getWritableDatabase().execSQL(table.createSql());
            tables.put(clazz, table);
        }
        return table;
    }

    private static String quote(String name) {
        // Double quotes let field names that are SQL keywords serve as table and column names.
        return "\"" + name + "\"";
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class;
    }

    private static boolean isReal(Class<?> t) {
        return t == double.class || t == float.class || t == Double.class || t == Float.class;
    }

    private static boolean isBoolean(Class<?> t) {
        return t == boolean.class || t == Boolean.class;
    }

    private static boolean isPlain(Class<?> t) {
        return isInteger(t) || isReal(t) || isBoolean(t) || t == String.class;
    }

    private final class Table {
        final Class<?> clazz;
        final String name;
        final List<Field> fields = new ArrayList<Field>();
        Field key;

        Table(Class<?> clazz) {
            this.clazz = clazz;
            // Example: com.a.Outer$Inner gives Outer_Inner, and @DbTable(2) on it gives
            // Outer_Inner_v2, a separate table.
            String simple = clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1).replace('$', '_');
            DbTable annotation = clazz.getAnnotation(DbTable.class);
            this.name = annotation == null ? simple : simple + "_v" + annotation.value();
            Set<String> names = new HashSet<String>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Synthetic fields such as an inner class's outer reference are skipped, and
                    // so are names already seen, so a subclass field hides a superclass field of
                    // the same name.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class) || !names.add(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    // The first @DbId found wins, checking the subclass before its superclasses.
                    if (key == null && f.isAnnotationPresent(DbId.class)) {
                        key = f;
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                Class<?> t = f.getType();
                sb.append(i == 0 ? "" : ", ").append(quote(f.getName()))
                        .append(isInteger(t) || isBoolean(t) ? " INTEGER" : isReal(t) ? " REAL" : " TEXT");
                if (f == key) {
                    // For an integer key this is SQLite's rowid alias, so a boxed key left null
                    // gets a new id on insert.
                    sb.append(" PRIMARY KEY");
                }
            }
            return sb.append(")").toString();
        }

        Object get(Field f, Object bean) {
            try {
                return f.get(bean);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues values(Object bean) {
            ContentValues values = new ContentValues();
            for (Field f : fields) {
                Object v = get(f, bean);
                Class<?> t = f.getType();
                String column = f.getName();
                if (v == null) {
                    values.putNull(column);
                } else if (isBoolean(t)) {
                    values.put(column, ((Boolean) v) ? 1 : 0);
                } else if (isInteger(t)) {
                    // All integer types are widened to long, and reals to double, for
                    // ContentValues.
                    values.put(column, ((Number) v).longValue());
                } else if (isReal(t)) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (t == String.class) {
                    values.put(column, (String) v);
                } else {
                    // The field's generic type keeps element types, e.g. a List<Item> field is
                    // written and later read back as items rather than generic maps.
                    values.put(column, gson.toJson(v, f.getGenericType()));
                }
            }
            return values;
        }

        /** The WHERE clause the query bean matches; fills args. Null matches every row. */
        String match(Object query, List<String> args) {
            if (key != null) {
                // With a key only the key is compared; the bean's other fields are ignored.
                args.add(String.valueOf(get(key, query)));
                return quote(key.getName()) + "=?";
            }
            StringBuilder where = new StringBuilder();
            // Comparing with a fresh bean skips fields the query left at their defaults; e.g. a
            // query with name "a" and age 0, where a new bean has age 0, gives "name"=? with args
            // ["a"].
            Object blank = newBean();
            for (Field f : fields) {
                Object v = get(f, query);
                Class<?> t = f.getType();
                if (v == null || !isPlain(t) || v.equals(get(f, blank))) {
                    continue;
                }
                where.append(where.length() == 0 ? "" : " AND ").append(quote(f.getName())).append("=?");
                // Booleans as 1 or 0, to match how values() stores them.
                args.add(isBoolean(t) ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
            }
            return where.length() == 0 ? null : where.toString();
        }

        Object newBean() {
            try {
                // Needs a no-arg constructor of any visibility; a non-static inner class has none
                // and fails here.
                Constructor<?> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                return ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make a " + clazz.getName(), e);
            }
        }

        Object read(Cursor cursor) {
            try {
                Object bean = newBean();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    // A column the table lacks, or a NULL, leaves the value the constructor gave.
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    Object v;
                    if (isBoolean(t)) {
                        // Any nonzero value reads as true.
                        v = cursor.getLong(i) != 0;
                    } else if (t == int.class || t == Integer.class) {
                        v = cursor.getInt(i);
                    } else if (t == long.class || t == Long.class) {
                        v = cursor.getLong(i);
                    } else if (t == short.class || t == Short.class) {
                        v = cursor.getShort(i);
                    } else if (t == byte.class || t == Byte.class) {
                        // Cursor has no byte getter, so the int is narrowed.
                        v = (byte) cursor.getInt(i);
                    } else if (t == double.class || t == Double.class) {
                        v = cursor.getDouble(i);
                    } else if (t == float.class || t == Float.class) {
                        v = cursor.getFloat(i);
                    } else if (t == String.class) {
                        v = cursor.getString(i);
                    } else {
                        v = gson.fromJson(cursor.getString(i), f.getGenericType());
                    }
                    f.set(bean, v);
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read a " + clazz.getName(), e);
            }
        }
    }
}
