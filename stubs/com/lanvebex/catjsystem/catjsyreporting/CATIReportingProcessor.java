// Stand-in for the portal server's reporting framework: the base of a report processor, created
// with the user's session and the request's parameters.
package com.lanvebex.catjsystem.catjsyreporting;

import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

public abstract class CATIReportingProcessor {

    private final CATSession session;
    private final Hashtable parameters;

    public CATIReportingProcessor(CATSession session, Hashtable parameters) {
        this.session = session;
        this.parameters = parameters;
    }

    public CATSession getSession() {
        return session;
    }

    public Hashtable getParameters() {
        return parameters;
    }

    public abstract String getReportMIMEType();

    public abstract void makeReport(OutputStream outputStream) throws IOException;
}
