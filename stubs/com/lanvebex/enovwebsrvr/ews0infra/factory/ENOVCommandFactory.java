// Stand-in for the portal's data server: makes the commands it knows by name.
package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;

public class ENOVCommandFactory {

    /** The create or delete command, or null for any other name. */
    public static ENOVIClientCommand createClientCommand(String name, ENOVLogonToken token) {
        if (ENOVWebType.CREATE_COMMAND.equals(name) || ENOVWebType.DELETE_COMMAND.equals(name)) {
            return new ENOVClientCommand(name, token);
        }
        return null;
    }
}
