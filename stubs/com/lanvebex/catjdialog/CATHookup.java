// Stand-in for the portal server's framework: gives each session its one callback source.
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

public class CATHookup {

    private static final String HOOKUP = "CATHookup";

    public static synchronized CATCallbackSource getHookup(CATSession session) {
        if (null == session) {
            return null;
        }
        CATCallbackSource source = (CATCallbackSource) session.getValue(HOOKUP);
        if (null == source) {
            source = new CATCallbackSource();
            session.setValue(HOOKUP, source);
        }
        return source;
    }
}
