// Stand-in for Realm's io.realm.Realm. The native Realm database cannot load here: each
// configuration (by name) is an in-process store of objects per class, kept for the application
// that called Realm.init. Writes need a transaction, as in Realm.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    /** One Realm's objects, and whether a write transaction is open on it. */
    private static final class Store {
        final Map<Class<?>, List<Object>> data = new HashMap<>();
        boolean inTransaction;
    }

    private final Store store;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Instances are not tied to the thread that made them here, unlike Realm, which throws when an
     * instance is used from another thread.
     */
    private Realm(RealmConfiguration configuration) {
        synchronized (stores) {
            Store s = stores.get(configuration.getRealmFileName());
            if (s == null) {
                s = new Store();
                stores.put(configuration.getRealmFileName(), s);
            }
            store = s;
        }
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        synchronized (stores) {
            // another application instance is another install: it starts with empty Realms
            if (appContext != app) stores.clear();
            appContext = app;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (appContext == null) throw new IllegalStateException("Call Realm.init(Context) first");
        return new Realm(defaultConfiguration != null ? defaultConfiguration : new RealmConfiguration.Builder().build());
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (appContext == null) throw new IllegalStateException("Call Realm.init(Context) first");
        return new Realm(configuration);
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        synchronized (store) {
            // Realm makes another thread wait until the open write transaction ends; this stub
            // throws instead, because every instance and thread with the same configuration name
            // shares this store.
            if (store.inTransaction) throw new IllegalStateException("already in a transaction");
            store.inTransaction = true;
        }
    }

    public void commitTransaction() {
        store.inTransaction = false;
    }

    public void cancelTransaction() {
        store.inTransaction = false;
    }

    public boolean isInTransaction() {
        return store.inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E> E copyToRealm(E object) {
        put(object, false);
        // The argument itself is stored and returned, not a managed copy as Realm gives, so later
        // changes to it reach the store even outside a transaction.
        return object;
    }

    public <E> E copyToRealmOrUpdate(E object) {
        put(object, true);
        return object;
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> list = new ArrayList<>();
        for (E e : objects) list.add(copyToRealmOrUpdate(e));
        return list;
    }

    public void insertOrUpdate(Object object) {
        put(object, true);
    }

    public void insertOrUpdate(Collection<?> objects) {
        for (Object o : objects) put(o, true);
    }

    public void delete(Class<?> clazz) {
        checkWrite();
        synchronized (store) {
            store.data.remove(clazz);
        }
    }

    public void deleteAll() {
        checkWrite();
        synchronized (store) {
            store.data.clear();
        }
    }

    /** Nothing to release: the objects stay in the process for the next instance. */
    public void close() {
    }

    private void checkWrite() {
        if (!store.inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private void put(Object object, boolean update) {
        checkWrite();
        Field key = primaryKey(object.getClass());
        synchronized (store) {
            List<Object> list = store.data.get(object.getClass());
            if (list == null) {
                list = new ArrayList<>();
                store.data.put(object.getClass(), list);
            }
            if (key != null) {
                Object id = fieldValue(object, key.getName());
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != object && Objects.equals(fieldValue(list.get(i), key.getName()), id)) {
                        if (!update) throw new IllegalArgumentException("Primary key value already exists: " + id);
                        list.remove(i);
                        break;
                    }
                }
            }
            if (!list.contains(object)) list.add(object);
        }
        if (object instanceof RealmObject) ((RealmObject) object).realm = this;
    }

    void remove(Object object) {
        checkWrite();
        synchronized (store) {
            List<Object> list = store.data.get(object.getClass());
            if (list != null) list.remove(object);
        }
    }

    boolean contains(Object object) {
        synchronized (store) {
            List<Object> list = store.data.get(object.getClass());
            return list != null && list.contains(object);
        }
    }

    @SuppressWarnings("unchecked")
    <E> List<E> all(Class<E> clazz) {
        synchronized (store) {
            List<Object> list = store.data.get(clazz);
            return list == null ? Collections.<E>emptyList() : new ArrayList<>((List<E>) list);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return f;
            }
        }
        return null;
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getSimpleName());
    }
}
