// Stand-in for NIM UIKit's com.netease.nim.uikit.api.model.contact.ContactEventListener (contact
// list clicks; the app only clears it, and this port has no contact list).
package com.netease.nim.uikit.api.model.contact;

/**
 * This stub declares no methods, unlike the UIKit's interface, which has click callbacks for
 * contact items and avatars.
 */
public interface ContactEventListener {
}
