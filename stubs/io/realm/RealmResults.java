// Stand-in for Realm's io.realm.RealmResults: the objects a query found (as of the query).
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, List<E> found) {
        super(found);
        this.realm = realm;
    }

    /** Deletes the found objects from the Realm (inside a transaction) and empties this list. */
    public boolean deleteAllFromRealm() {
        for (E e : this) realm.remove(e);
        boolean any = !isEmpty();
        clear();
        return any;
    }
}
