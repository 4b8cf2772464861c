/*
 * Declares an empty model class with no fields or methods.
 */
package com.evdeza.xchat_core.room.model;

public class ImMessageModel {
}
