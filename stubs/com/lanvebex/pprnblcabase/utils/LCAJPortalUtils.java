// Stand-in for the portal server's framework: the portal UID of a data object.
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCAJPortalUtils {

    public static PortalUID getPortalUID(CATSession session, ENOVIDataObject object) {
        return new PortalUID(object.getWebType().getNoun() + ":" + object.getUUID());
    }
}
