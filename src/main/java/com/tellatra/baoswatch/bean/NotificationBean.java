package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Whether notifications of one app (pkg; "APP_PACKAGE_OTHEER" for all others) go to the watch. */
public class NotificationBean extends RealmObject {
    @PrimaryKey
    private String pkg;
    private Boolean open;

    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public Boolean isOpen() { return open; }
    public void setOpen(Boolean open) { this.open = open; }
}
