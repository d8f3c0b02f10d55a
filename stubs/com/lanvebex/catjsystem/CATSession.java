// Stand-in for the portal server's framework: the user's session, with its environment, its locale
// and the values the portal keeps for it (the logon token, the hookup).
package com.lanvebex.catjsystem;

import java.util.Hashtable;

public class CATSession {

    private final CATEnvironment env = new CATEnvironment();
    private final Hashtable values = new Hashtable();
    private final String locale;

    public CATSession(String locale) {
        this.locale = locale;
    }

    public CATEnvironment getEnv() {
        return env;
    }

    public String getLocale() {
        return locale;
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }
}
