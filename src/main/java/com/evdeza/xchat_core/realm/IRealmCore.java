/*
 * Declares one accessor through which cores obtain a Realm instance.
 */
package com.evdeza.xchat_core.realm;

import com.evdeza.xchat_framework.coremanager.ICore;

import io.realm.Realm;

/**
 * @Description: 用来对Realm的建造
 */
public interface IRealmCore extends ICore {

    Realm getRealm();

}
