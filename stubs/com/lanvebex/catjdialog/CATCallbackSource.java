// Stand-in for the portal server's framework: the listeners of a session, by notification name.
package com.lanvebex.catjdialog;

import java.util.Hashtable;
import java.util.Vector;

public class CATCallbackSource {

    private final Hashtable callbacks = new Hashtable();

    public synchronized void addCallback(String name, CATCallback callback) {
        Vector listeners = (Vector) callbacks.get(name);
        if (null == listeners) {
            listeners = new Vector();
            callbacks.put(name, listeners);
        }
        listeners.addElement(callback);
    }

    public synchronized boolean hasCallback(CATNotification notification) {
        return null != callbacks.get(notification.getName());
    }

    public void sendNotification(CATNotification notification) {
        Vector listeners = (Vector) callbacks.get(notification.getName());
        for (int i = 0; null != listeners && i < listeners.size(); i++) {
            ((CATCallback) listeners.elementAt(i)).callback(notification);
        }
    }
}
