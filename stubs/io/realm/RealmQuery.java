// Stand-in for Realm's RealmQuery (io.realm): filters the stored objects of one class by field
// values and sorts them, reading the fields by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Collects equality filters and one sort field. Each findFirst call, and each read of findAll
 * results after the store changed, scans the store's objects of the class again and reads fields
 * by reflection. Numbers match by value: as doubles when either side is a Double or Float,
 * otherwise as longs, so an Integer 5 matches a stored long 5.
 */
public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Field sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /** Ascending, nulls first. */
    public RealmQuery<E> sort(String fieldName) {
        sortField = RealmStore.field(clazz, fieldName);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : realm.store.all(clazz)) {
            if (matches(object)) {
                rows.add((E) object);
            }
        }
        if (sortField != null) {
            rows.sort((a, b) -> {
                Comparable x = (Comparable) RealmStore.get(a, sortField);
                Comparable y = (Comparable) RealmStore.get(b, sortField);
                return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            });
        }
        return rows;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = RealmStore.get(object, fields.get(i));
            Object wanted = values.get(i);
            boolean same;
            if (actual instanceof Number && wanted instanceof Number) {
                Number a = (Number) actual;
                Number w = (Number) wanted;
                same = (a instanceof Double || a instanceof Float || w instanceof Double || w instanceof Float)
                        ? a.doubleValue() == w.doubleValue() : a.longValue() == w.longValue();
            } else {
                same = Objects.equals(actual, wanted);
            }
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
