/*
 * Empty marker interface; BaseMvpRnActivity implements it to tag its activities.
 */
package com.evdeza.papa.base;

public interface ActivityMarker {
}
