/*
 * Empty marker interface with no members; BaseCallback extends it.
 */
package com.evdeza.papa.base;

public interface BaseMarker {
}
