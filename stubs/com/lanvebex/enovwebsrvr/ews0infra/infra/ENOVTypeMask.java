// Stand-in for the portal's data server: the access masks an object is read with.
package com.lanvebex.enovwebsrvr.ews0infra.infra;

public class ENOVTypeMask {

    public static final int READ_MASK = 1;
}
