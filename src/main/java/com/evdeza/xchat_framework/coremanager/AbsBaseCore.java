/*
 * Empty abstract subclass of BaseCore that adds nothing to it.
 */
package com.evdeza.xchat_framework.coremanager;

public abstract class AbsBaseCore extends BaseCore {
}
