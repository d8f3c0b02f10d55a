/*
 * Handles a reporting request by finding the data object named by the request's "UUID" parameter,
 * turning it into a portal UID and sending a "wfProcessGraph2onopen" hookup notification for it.
 * Nothing is written to the output stream. Each failed check logs a trace error and ends the
 * request early.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Sends a hookup notification to open the details of an activity in the Workflow Process Graph 2
 *
 */

public class WFGraph2OpenActivityDetailsCmdImpl extends CATIReportingProcessor {
    
    /**
     * Trace category under which each makeReport call is traced.
     */
    private static final String TRACE_NAME = "lcajwfcommon.lcajwfgraphcmdimpl.WFGraph2OpenActivityDetailsCmdImpl";
        
    public WFGraph2OpenActivityDetailsCmdImpl(CATSession session, Hashtable parameters) {
        super(session, parameters);
    }

    /**
     * Plain text is declared, though makeReport writes no content.
     */
    public String getReportMIMEType() {
        return "text/plain";
    }

    public void makeReport(OutputStream outstream) throws IOException
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddActivityCmdImpl::makeReport");
        try
        {
            Hashtable hash = getParameters();
            if (null == hash)
            {
                trace.printError("No Parameters in the request");
                return;
            }

            if (null == getSession())
            {
                trace.printError("Session not found");
                return;
            }
            // The value is cast to String and not checked here, so a missing UUID goes straight
            // into the lookup below.
            String strDataObjectUUID = (String)hash.get("UUID");
           
            // Read access is enough, since the object is only used to resolve its UID.
            ENOVIDataObject objDataObject = LCAJDialogUtils.getDataObject(getSession(), strDataObjectUUID, ENOVTypeMask.READ_MASK);
            if (null == objDataObject)
            {
                trace.printError("Object not fround from UUID");
                return;
            }

         // The notification takes an array, which here holds one UID.
         PortalUID[] uids = new PortalUID[1] ;
         uids[0] = LCAJPortalUtils.getPortalUID(getSession(), objDataObject);
        
         LCAHookupNotification notify = new LCAHookupNotification(uids,"wfProcessGraph2onopen");
         CATCallbackSource callBackSource = CATHookup.getHookup(getSession());
         // The notification is sent only when the session has a hookup and a callback for it;
         // otherwise nothing happens.
         if (callBackSource != null){
             if(callBackSource.hasCallback(notify))
                 callBackSource.sendNotification(notify);
         }
                                 
        }
        finally
        {
            // Runs on every exit, including the early returns.
            trace.endMethod();
        }
    }
}
