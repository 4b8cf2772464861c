/*
 * Enumerates fourteen badge anchor constants, named for view edges, content edges and center
 * lines; they carry no behavior of their own.
 */
package com.evdeza.papa.ui.widget.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {

    LEFT,

    TOP,

    RIGHT,

    BOTTOM,

    CONTENT_LEFT,

    CONTENT_TOP,

    CONTENT_RIGHT,

    CONTENT_BOTTOM,

    CENTER_X,

    CENTER_Y,

    LEFT_EDGE_CENTER_X,

    TOP_EDGE_CENTER_Y,

    RIGHT_EDGE_CENTER_X,

    BOTTOM_EDGE_CENTER_Y,
}
