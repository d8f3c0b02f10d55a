// Stand-in for the portal server's framework: a hookup notification about portal objects.
package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATNotification;

public class LCAHookupNotification extends CATNotification {

    private final PortalUID[] uids;

    public LCAHookupNotification(PortalUID[] uids, String name) {
        super(name);
        this.uids = uids;
    }

    public PortalUID[] getUIDs() {
        return uids;
    }
}
