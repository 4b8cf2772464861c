/*
 * Mutable holder for a page size and a long time value.
 */
package com.evdeza.papa.ui.bills.cursor;

public class BillCursor {

    public int pageSize;
    public long time;
}
