/*
 * A plain mutable record of one notification: its title, message, date and owning context id.
 * Every field stays null until its setter runs, and setDate keeps the Date reference it is given.
 */
package com.ixtanix.android.vdarsdk;

import java.util.Date;

/**
 * A pending in-app notification for a context. A null title means the context's name is shown.
 */
public class ContextNotification {
    private String title;
    private String message;
    private Date date;
    private String contextID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getContextID() {
        return contextID;
    }

    public void setContextID(String contextID) {
        this.contextID = contextID;
    }
}
