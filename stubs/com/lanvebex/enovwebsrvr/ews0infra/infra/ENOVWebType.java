// Stand-in for the portal's data server: a web type. Any name is a web type, its noun is its name,
// and each names one create and one delete command.
package com.lanvebex.enovwebsrvr.ews0infra.infra;

public class ENOVWebType {

    public static final String CREATE_COMMAND = "ENOVCreate";
    public static final String DELETE_COMMAND = "ENOVDelete";

    private final String name;

    private ENOVWebType(String name) {
        this.name = name;
    }

    public static ENOVWebType getWebType(String name) {
        return null == name ? null : new ENOVWebType(name);
    }

    public String getNoun() {
        return name;
    }

    /** The command this type runs for key ("lcacreate" or "deletecommand"), or null. */
    public String getCommandName(String key) {
        if ("lcacreate".equals(key)) {
            return CREATE_COMMAND;
        }
        return "deletecommand".equals(key) ? DELETE_COMMAND : null;
    }
}
