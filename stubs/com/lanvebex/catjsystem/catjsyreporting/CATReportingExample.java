// Stand-in for the portal server: a short example host that does the portal's part for one session
// and runs the report processors of the command package on requests read from standard input, one
// a line: "<processor class name> Key=Value ...".
package com.lanvebex.catjsystem.catjsyreporting;

import com.lanvebex.catjdialog.CATCallback;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

public class CATReportingExample {

    private static final String COMMAND_PACKAGE = "com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command.";

    /** args[0]: the CATInstallPath, where docs/javacommon lives; the current folder by default. */
    public static void main(String[] args) throws IOException {
        CATSession session = new CATSession(Locale.US.toString());
        session.getEnv().setValue("CATInstallPath",
                args.length > 0 ? args[0] : new File("").getAbsolutePath());
        ENOVLogonToken token = new ENOVLogonToken(Locale.US);
        session.setValue(LCAJDialogUtils.LOGON_TOKEN, token);
        System.out.println("process UUID=" + token.store(new ENOVDataObject("WFD_Process")));
        CATHookup.getHookup(session).addCallback("wfProcessGraph2onopen", new CATCallback() {
            public void callback(CATNotification notification) {
                System.out.println("notification " + notification.getName() + " UIDs="
                        + Arrays.toString(((LCAHookupNotification) notification).getUIDs()));
            }
        });

        BufferedReader requests = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = requests.readLine(); null != line; line = requests.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].length() == 0) {
                continue;
            }
            try {
                Hashtable parameters = new Hashtable();
                for (int i = 1; i < words.length; i++) {
                    int equals = words[i].indexOf('=');
                    if (equals < 1) {
                        throw new IllegalArgumentException("not Key=Value: " + words[i]);
                    }
                    parameters.put(words[i].substring(0, equals), words[i].substring(equals + 1));
                }
                CATIReportingProcessor processor = (CATIReportingProcessor) Class.forName(COMMAND_PACKAGE + words[0])
                        .getConstructor(CATSession.class, Hashtable.class).newInstance(session, parameters);
                ByteArrayOutputStream report = new ByteArrayOutputStream();
                processor.makeReport(report);
                System.out.println(processor.getReportMIMEType() + " report of " + report.size() + " bytes"
                        + (report.size() > 0 ? ":\n" + report.toString("UTF-8") : ""));
            } catch (Exception e) {
                System.out.println("request failed: " + e);
            }
        }
    }
}
