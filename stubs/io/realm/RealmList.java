// Stand-in for Realm's io.realm.RealmList: a list field of a stored object (a plain list here).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A plain ArrayList, unlike Realm's RealmList, which is backed by the database once its object is
 * managed.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }
}
