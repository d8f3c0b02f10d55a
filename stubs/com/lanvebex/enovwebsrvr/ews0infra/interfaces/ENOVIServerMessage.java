// Stand-in for the portal's data server: a message that the server returns with a command.
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIServerMessage {

    String getMessage();
}
