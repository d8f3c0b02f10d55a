// Stand-in for the portal's data server: a user's logon, with its locale and the server's objects,
// kept in memory by UUID.
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Hashtable;
import java.util.Locale;

public class ENOVLogonToken {

    private final Locale locale;
    private final Hashtable objects = new Hashtable();
    private int lastUUID = 0;

    public ENOVLogonToken(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /** Gives the object the next UUID of the sequence and keeps it. */
    public synchronized String store(ENOVDataObject object) {
        String uuid = String.format("%08X", ++lastUUID);
        object.setUUID(uuid);
        objects.put(uuid, object);
        return uuid;
    }

    public ENOVIDataObject find(String uuid) {
        return null == uuid ? null : (ENOVIDataObject) objects.get(uuid);
    }

    public void remove(String uuid) {
        objects.remove(uuid);
    }
}
