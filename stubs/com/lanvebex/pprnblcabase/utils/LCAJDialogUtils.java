// Stand-in for the portal server's framework: the session's logon token and its data objects.
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCAJDialogUtils {

    /** Name under which the portal keeps the logon token in the session. */
    public static final String LOGON_TOKEN = "LogonToken";

    public static ENOVLogonToken getLogonToken(CATSession session) {
        return (ENOVLogonToken) session.getValue(LOGON_TOKEN);
    }

    /** Every stored object is readable, so the mask selects nothing here. */
    public static ENOVIDataObject getDataObject(CATSession session, String uuid, int mask) {
        ENOVLogonToken token = getLogonToken(session);
        return null == token ? null : token.find(uuid);
    }
}
