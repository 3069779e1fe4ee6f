/*
 * Pairs a month's date with whether it is picked in the month list. This is a plain object that
 * Realm does not store.
 */
package com.tellatra.baoswatch.bean;

import java.util.Date;

/** A month in the sport history's month picker. */
public class SportMonthBean {
    /**
     * Any date within the month can be held, and nothing here trims it to the first day.
     */
    private Date date;
    private boolean select;

    public SportMonthBean(Date date, boolean select) {
        this.date = date;
        this.select = select;
    }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
