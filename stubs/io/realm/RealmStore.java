// Stand-in for the storage engine behind Realm (io.realm): Realm's native core does not load on
// the JVM, so the objects of each configuration are kept in memory here, one per primary key,
// read and copied by reflection on their fields. After each commit the change listeners of live
// results are told what was deleted, inserted and changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps, per configuration name, each class's objects keyed by primary key, or by a fresh key when
 * the class has none. A transaction holds a lock plus a copy of the tables that cancel puts back.
 * Each commit re-runs every registered query and reports the deleted, inserted and changed rows to
 * its listener.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> backup;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private long schemaVersion;
    /** Grows with every insert, delete and commit, so live results know when to query again. */
    long version;

    /** The store of the configuration's file name; a higher schema version runs the migration. */
    static RealmStore open(RealmConfiguration config) {
        RealmStore store;
        long oldVersion;
        synchronized (STORES) {
            store = STORES.get(config.getRealmFileName());
            if (store == null) {
                store = new RealmStore();
                store.schemaVersion = config.getSchemaVersion();
                STORES.put(config.getRealmFileName(), store);
                return store;
            }
            oldVersion = store.schemaVersion;
            // A configuration with a lower schema version than the store's opens it unchanged in
            // this stub, unlike Realm, which throws IllegalArgumentException.
            if (oldVersion >= config.getSchemaVersion()) {
                return store;
            }
            store.schemaVersion = config.getSchemaVersion();
        }
        // Without a migration this stub just raises the version, where Realm throws
        // RealmMigrationNeededException; with one, migrate runs outside any write transaction,
        // unlike Realm.
        if (config.getMigration() != null) {
            config.getMigration().migrate(new DynamicRealm(store), oldVersion, config.getSchemaVersion());
        }
        return store;
    }

    static boolean delete(RealmConfiguration config) {
        synchronized (STORES) {
            // Drops the store even while Realm instances still use it, unlike Realm, which throws
            // IllegalStateException when deleting an open file.
            return STORES.remove(config.getRealmFileName()) != null;
        }
    }

    /** The stored fields of a model class: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> list = FIELDS.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) {
                            continue;
                        }
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
                FIELDS.put(clazz, list);
            }
            return list;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    synchronized Class<?> findClass(String simpleName) {
        for (Class<?> c : tables.keySet()) {
            if (c.getSimpleName().equals(simpleName)) {
                return c;
            }
        }
        return null;
    }

    synchronized List<RealmObject> all(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
    }

    synchronized boolean contains(RealmObject object) {
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        return table != null && table.get(object.realmKey) == object;
    }

    private void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private RealmObject newManaged(Class<?> clazz, Object key) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            RealmObject managed = (RealmObject) constructor.newInstance();
            // Managed copies are plain Java objects, so setting their fields outside a transaction
            // goes unchecked here, unlike Realm, which throws IllegalStateException.
            managed.realmStore = this;
            managed.realmKey = key;
            table(clazz).put(key, managed);
            version++;
            return managed;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    /** Copies the object into the store; the stored object with the same primary key is updated. */
    synchronized RealmObject upsert(RealmObject object) {
        checkWrite();
        Class<?> clazz = object.getClass();
        Field pk = primaryKey(clazz);
        Object key = pk == null ? new Object() : get(object, pk);
        RealmObject managed = pk == null ? null : table(clazz).get(key);
        if (managed == null) {
            managed = newManaged(clazz, key);
        }
        if (managed != object) {
            for (Field f : fields(clazz)) {
                try {
                    f.set(managed, copyValue(get(object, f)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        version++;
        return managed;
    }

    private Object copyValue(Object value) {
        if (value instanceof RealmObject) {
            return upsert((RealmObject) value);
        }
        if (value instanceof List) {
            RealmList<Object> copy = new RealmList<>();
            for (Object element : (List<?>) value) {
                copy.add(copyValue(element));
            }
            return copy;
        }
        return value;
    }

    synchronized RealmObject create(Class<?> clazz) {
        checkWrite();
        if (primaryKey(clazz) != null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has a primary key; an object needs its value");
        }
        return newManaged(clazz, new Object());
    }

    synchronized void delete(RealmObject object) {
        checkWrite();
        if (contains(object)) {
            tables.get(object.getClass()).remove(object.realmKey);
            version++;
        }
    }

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            backup = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : tables.entrySet()) {
                backup.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
        }
    }

    void commit() {
        checkWrite();
        synchronized (this) {
            backup = null;
            version++;
            for (Registration registration : registrations) {
                registration.check();
            }
        }
        writeLock.unlock();
    }

    /** Puts back the objects that were stored when the transaction began. */
    void cancel() {
        checkWrite();
        synchronized (this) {
            tables = backup;
            backup = null;
            version++;
        }
        writeLock.unlock();
    }

    synchronized void addListener(RealmResults<?> results, OrderedRealmCollectionChangeListener<?> listener) {
        registrations.add(new Registration(results, listener));
    }

    void removeListeners(RealmResults<?> results) {
        registrations.removeIf(r -> r.results == results);
    }

    private static List<List<Object>> valuesOf(List<? extends RealmObject> rows) {
        List<List<Object>> values = new ArrayList<>();
        for (RealmObject row : rows) {
            List<Object> v = new ArrayList<>();
            for (Field f : fields(row.getClass())) {
                Object value = get(row, f);
                v.add(value instanceof List ? new ArrayList<>((List<?>) value) : value);
            }
            values.add(v);
        }
        return values;
    }

    /** One listener of live results, with the rows and field values it was last told about. */
    private static final class Registration {
        final RealmResults<?> results;
        final OrderedRealmCollectionChangeListener<?> listener;
        final Handler handler;
        List<? extends RealmObject> rows;
        List<List<Object>> values;

        Registration(RealmResults<?> results, OrderedRealmCollectionChangeListener<?> listener) {
            this.results = results;
            this.listener = listener;
            // Without a looper, the listener runs synchronously on the committing thread here,
            // whereas Realm throws IllegalStateException when a change listener is added on a
            // thread without a Looper.
            this.handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
            this.rows = results.query.evaluate();
            this.values = valuesOf(rows);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void check() {
            List<? extends RealmObject> now = results.query.evaluate();
            List<List<Object>> nowValues = valuesOf(now);
            IdentityHashMap<RealmObject, Integer> oldIndex = new IdentityHashMap<>();
            for (int i = 0; i < rows.size(); i++) {
                oldIndex.put(rows.get(i), i);
            }
            IdentityHashMap<RealmObject, Integer> newIndex = new IdentityHashMap<>();
            List<Integer> deletions = new ArrayList<>();
            List<Integer> insertions = new ArrayList<>();
            List<Integer> changes = new ArrayList<>();
            for (int i = 0; i < now.size(); i++) {
                newIndex.put(now.get(i), i);
                Integer old = oldIndex.get(now.get(i));
                if (old == null) {
                    insertions.add(i);
                } else if (!values.get(old).equals(nowValues.get(i))) {
                    changes.add(i);
                }
            }
            for (int i = 0; i < rows.size(); i++) {
                if (!newIndex.containsKey(rows.get(i))) {
                    deletions.add(i);
                }
            }
            rows = now;
            values = nowValues;
            if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) {
                return;
            }
            OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet(deletions, insertions, changes);
            Runnable call = () -> ((OrderedRealmCollectionChangeListener) listener).onChange(results, changeSet);
            if (handler == null) {
                call.run();
            } else {
                handler.post(call);
            }
        }
    }
}
