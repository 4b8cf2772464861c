// Stand-in for Realm's io.realm.RealmQuery: filters the stored objects of one class by field values.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> where(String field, Object value) {
        // Field names are checked only when the query runs, through Realm.fieldValue; Realm
        // rejects an unknown field as soon as equalTo is called.
        fields.add(field);
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, value);
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E e : realm.all(clazz)) {
            if (matches(e)) found.add(e);
        }
        return new RealmResults<>(realm, found);
    }

    public E findFirst() {
        for (E e : realm.all(clazz)) {
            if (matches(e)) return e;
        }
        return null;
    }

    public long count() {
        return findAll().size();
    }

    private boolean matches(E e) {
        for (int i = 0; i < fields.size(); i++) {
            Object v = Realm.fieldValue(e, fields.get(i));
            Object want = values.get(i);
            // numbers compare by value whatever their boxed type (an int field against a Long)
            if (v instanceof Number && want instanceof Number) {
                if (((Number) v).longValue() != ((Number) want).longValue()) return false;
            } else if (!Objects.equals(v, want)) {
                return false;
            }
        }
        return true;
    }
}
