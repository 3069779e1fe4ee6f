/*
 * Describes a sport type that can be started, with its icon id and name, plus a selection flag for
 * the list.
 */
package com.tellatra.baoswatch.bean;

/** A sport type to start, with its icon and name. */
public class SportTypeBean {
    private int type;
    private int icon;
    private String name;
    /**
     * The constructor does not set it, so each new item starts unselected (false).
     */
    private boolean select;

    public SportTypeBean(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
