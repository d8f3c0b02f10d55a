// Stand-in for the portal server's framework: the environment variables of a session.
package com.lanvebex.catjsystem;

import java.util.Hashtable;

public class CATEnvironment {

    private final Hashtable values = new Hashtable();

    public String getValue(String name, String defaultValue) {
        String value = (String) values.get(name);
        return null == value ? defaultValue : value;
    }

    public void setValue(String name, String value) {
        values.put(name, value);
    }
}
