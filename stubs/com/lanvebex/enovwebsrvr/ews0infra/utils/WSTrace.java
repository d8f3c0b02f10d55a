// Stand-in for the portal server's framework: the trace of one method, written to standard error.
package com.lanvebex.enovwebsrvr.ews0infra.utils;

public class WSTrace {

    private final String method;

    WSTrace(String method) {
        this.method = method;
    }

    public void println(String text) {
        System.err.println(method + ": " + text);
    }

    public void printError(String text) {
        System.err.println(method + ": ERROR " + text);
    }

    public void printError(Throwable throwable) {
        printError(String.valueOf(throwable));
    }

    public void endMethod() {
    }
}
