// Stand-in for the portal's data server: a command that the client builds and the server runs.
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIClientCommand {

    void setParameter(String name, Object value);

    void setParameter(String name, Object value, boolean copy);

    /** False when the server refuses; getMessages then says why. */
    boolean execute();

    ENOVIServerMessage[] getMessages();

    ENOVIDataObject getObjectResult(String name);
}
