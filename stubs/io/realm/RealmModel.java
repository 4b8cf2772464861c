// Stand-in for Realm's io.realm.RealmModel (marks a class stored in a Realm).
package io.realm;

public interface RealmModel {
}
