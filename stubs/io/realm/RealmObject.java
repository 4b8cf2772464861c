// Stand-in for Realm's io.realm.RealmObject: base of stored classes; knows the Realm holding it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;

    public final boolean isManaged() {
        return realm != null;
    }

    public final boolean isValid() {
        return realm == null || realm.contains(this);
    }

    public final void deleteFromRealm() {
        if (realm == null) throw new IllegalStateException("object is not managed by a Realm");
        realm.remove(this);
        // Afterwards isManaged gives false and isValid gives true, while in Realm a deleted object
        // stays managed and becomes invalid.
        realm = null;
    }
}
