/*
 * Enumerates the four sides toward which a bubble's arrow can point.
 */
package com.evdeza.papa.ui.widget.bubble;

/**
 * 气泡方向：左、上、右、下.
 */

 public enum LeBubbleView$ArrowDirection {
    LEFT, TOP, RIGHT, BOTTOM;
}
