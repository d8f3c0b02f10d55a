// Stand-in for the portal server's framework: starts the trace of a method.
package com.lanvebex.enovwebsrvr.ews0infra.utils;

public class WSTraceMgr {

    public static WSTrace startMethod(String component, String method) {
        return new WSTrace(method);
    }
}
