package com.evdeza.papa.base;

/**
 * 基类 Empty
 */
public class BaseEmptyHolder {
}
