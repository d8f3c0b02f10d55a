// Stand-in for the portal server's framework: a named notification sent through the hookup.
package com.lanvebex.catjdialog;

public class CATNotification {

    private final String name;

    public CATNotification(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
