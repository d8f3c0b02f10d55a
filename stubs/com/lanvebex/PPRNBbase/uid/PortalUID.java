// Stand-in for the portal server's framework: the portal's identifier of an object.
package com.lanvebex.PPRNBbase.uid;

public class PortalUID {

    private final String uid;

    public PortalUID(String uid) {
        this.uid = uid;
    }

    public String toString() {
        return uid;
    }
}
