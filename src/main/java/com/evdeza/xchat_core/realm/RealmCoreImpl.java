/*
 * Sets up Realm once, at construction, by initialising it with the app context and registering a
 * default configuration for the database file papa.realm.
 */
package com.evdeza.xchat_core.realm;

import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.util.config.BasicConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * @Description: 创建Realm
 */
public class RealmCoreImpl extends BaseCore implements IRealmCore {

    private Realm mRealm;

    public RealmCoreImpl() {
        Realm.init(BasicConfig.INSTANCE.getAppContext());
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("papa.realm");
        // With this flag, a schema change deletes the existing file and its stored data instead of
        // requiring a migration.
        builder.deleteRealmIfMigrationNeeded();
        RealmConfiguration config = builder.build();
        Realm.setDefaultConfiguration(config);
    }

    @Override
    public Realm getRealm() {
        return mRealm;
    }
}
