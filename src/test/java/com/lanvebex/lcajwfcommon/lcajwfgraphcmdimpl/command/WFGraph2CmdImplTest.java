/*
 * Drives the graph command report processors the way the portal does. Each test builds a processor
 * from the session and a parameter table, runs makeReport into a byte buffer and parses the bytes
 * as XML to check the root element. startSession runs before each test, so every test starts from
 * a fresh session whose logon token holds one stored WFD_Process, whose UUID parameters always
 * puts in. Names and transition ends are sent hex-encoded, and the assertions check the decoded
 * text after the parser reads the written XML back.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjdialog.CATCallback;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the report processors as the portal does, on a session of the stand-in server holding one
 * empty process, with CATInstallPath at the project root.
 */
public class WFGraph2CmdImplTest {

    private CATSession session;
    private ENOVLogonToken token;
    private ENOVDataObject process;

    @Before
    public void startSession() {
        session = new CATSession("en_US");
        // new File("") resolves against the working folder, so what is found under CATInstallPath
        // depends on where the tests are launched.
        session.getEnv().setValue("CATInstallPath", new File("").getAbsolutePath());
        token = new ENOVLogonToken(Locale.US);
        // The token goes into the session under LCAJDialogUtils.LOGON_TOKEN, and process is stored
        // through it so that it has a UUID before parameters reads one.
        session.setValue(LCAJDialogUtils.LOGON_TOKEN, token);
        process = new ENOVDataObject("WFD_Process");
        token.store(process);
    }

    /**
     * Puts the process UUID first, then reads keysAndValues as key, value pairs;
     * parameters("Type", "1", "Name", x) gives three entries. An odd count throws
     * ArrayIndexOutOfBoundsException, and a later UUID pair replaces the process UUID, as the
     * delete and open tests do.
     */
    private Hashtable parameters(String... keysAndValues) {
        Hashtable parameters = new Hashtable();
        parameters.put("UUID", process.getUUID());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return parameters;
    }

    /**
     * Returns the raw bytes so a test can check for an empty report by its length as well as parse
     * one.
     */
    private byte[] report(CATIReportingProcessor processor) throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        processor.makeReport(stream);
        return stream.toByteArray();
    }

    /**
     * Returns the root element; an empty report would throw while parsing, so the tests check
     * those by report(...).length instead.
     */
    private Element parse(byte[] report) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(report)).getDocumentElement();
    }

    private byte[] addActivity(String type, String hexName) throws Exception {
        return report(new WFGraph2AddActivityCmdImpl(session, parameters("Type", type, "Name", hexName)));
    }

    /**
     * Returns the Value of the first Attribute element, at any depth, whose Name matches, or null
     * when none does.
     */
    private static String attributeValue(Element activity, String name) {
        NodeList attributes = activity.getElementsByTagName("Attribute");
        for (int i = 0; i < attributes.getLength(); i++) {
            Element attribute = (Element) attributes.item(i);
            if (name.equals(attribute.getAttribute("Name"))) {
                return attribute.getAttribute("Value");
            }
        }
        return null;
    }

    @Test
    public void addActivityWritesItsDetailsWithTheDefaultsOfItsType() throws Exception {
        // Type 1 gives a WFD_UserActivity whose defaults include V_priority and V_duration, and
        // System is true because the activity sits in a WFD_Process.
        Element activity = parse(addActivity("1", "52657669657720C3A9"));
        assertEquals("Activity", activity.getTagName());
        assertEquals("Review \u00e9", activity.getAttribute("Name"));
        assertEquals("WFD_UserActivity", activity.getAttribute("WebType"));
        assertEquals("true", activity.getAttribute("System"));
        assertEquals("Normal", attributeValue(activity, "V_priority"));
        assertEquals("2", attributeValue(activity, "V_duration"));
    }

    @Test
    public void addActivityRules() throws Exception {
        // Type 2 gives an automatic activity with a single Attribute element, so no defaults are
        // added for that type.
        Element withoutDefaults = parse(addActivity("2", "416C657274"));
        assertEquals("WFD_AutomaticActivity", withoutDefaults.getAttribute("WebType"));
        assertEquals(1, withoutDefaults.getElementsByTagName("Attribute").getLength());

        // An unknown type such as 9 gives an empty report rather than a Status document.
        assertEquals(0, addActivity("9", "416C657274").length);

        // A name that is not valid hex is refused: the report is a Status with Value false and a
        // message naming V_name, an attribute the data server refuses when its value is empty.
        Element refused = parse(addActivity("2", "ZZ"));
        assertEquals("Status", refused.getTagName());
        assertEquals("false", refused.getAttribute("Value"));
        assertTrue(((Element) refused.getElementsByTagName("Message").item(0)).getAttribute("Text")
                .contains("V_name"));
    }

    @Test
    public void addTransitionWritesItsDetails() throws Exception {
        // The decoded From text holds & and <, so this checks that the attribute escaping survives
        // writing and parsing.
        Element transition = parse(report(new WFGraph2AddTransitionCmdImpl(session, parameters(
                "From", "522644203C313E", "To", "4E6F74696679", "Condition", "616D6F756E74203E20313030",
                "Type", "Standard"))));
        assertEquals("R&D <1>", transition.getAttribute("From"));
        assertEquals("Notify", transition.getAttribute("To"));
        assertEquals("amount > 100", transition.getAttribute("Condition"));
        assertEquals("Standard", transition.getAttribute("Kind"));
    }

    @Test
    public void refusedTransitionWritesTheServerMessage() throws Exception {
        // Without From the transition is refused, and the server message naming V_from reaches the
        // Status document.
        Element refused = parse(report(new WFGraph2AddTransitionCmdImpl(session, parameters(
                "To", "4E6F74696679", "Type", "Standard"))));
        assertEquals("false", refused.getAttribute("Value"));
        assertTrue(((Element) refused.getElementsByTagName("Message").item(0)).getAttribute("Text")
                .contains("V_from"));
    }

    @Test
    public void addSplitJoinWritesTheSplitElseTheJoin() throws Exception {
        // With both Split and Join given, the report shows the split, yet a join is also created
        // and related to the process under WFD_Join.
        Element split = parse(report(new WFGraph2AddSplitJoinCmdImpl(session, parameters("Split", "AND", "Join", "OR"))));
        assertEquals("WFD_Split", split.getAttribute("WebType"));
        assertEquals("AND", attributeValue(split, "V_kind"));
        assertEquals(1, process.getRelatedObjects("WFD_Join").length);

        // With only Join given, the report shows the join.
        Element join = parse(report(new WFGraph2AddSplitJoinCmdImpl(session, parameters("Join", "XOR"))));
        assertEquals("WFD_Join", join.getAttribute("WebType"));
        assertEquals("XOR", attributeValue(join, "V_kind"));
    }

    @Test
    public void deleteRemovesTheActivity() throws Exception {
        String uuid = parse(addActivity("2", "416C657274")).getAttribute("UUID");
        // Deleting by the activity's UUID gives a true Status, after which neither the session
        // lookup nor the process's relationships still hold the activity.
        Element status = parse(report(new WFGraph2DeleteCmdImpl(session, parameters("UUID", uuid))));
        assertEquals("Status", status.getTagName());
        assertEquals("true", status.getAttribute("Value"));
        assertNull(LCAJDialogUtils.getDataObject(session, uuid, 0));
        assertEquals(0, process.getRelatedObjects("WFD_AutomaticActivity").length);
    }

    @Test
    public void openActivityDetailsNotifiesWhoListens() throws Exception {
        String uuid = parse(addActivity("2", "416C657274")).getAttribute("UUID");
        // With no listener yet for wfProcessGraph2onopen, the report is still empty.
        assertEquals(0, report(new WFGraph2OpenActivityDetailsCmdImpl(session, parameters("UUID", uuid))).length);

        final Vector received = new Vector();
        CATHookup.getHookup(session).addCallback("wfProcessGraph2onopen", new CATCallback() {
            public void callback(CATNotification notification) {
                received.addElement(Arrays.toString(((LCAHookupNotification) notification).getUIDs()));
            }
        });
        // Once a listener is added, the same request delivers one notification whose UID joins the
        // web type and UUID, and the report stays empty.
        assertEquals(0, report(new WFGraph2OpenActivityDetailsCmdImpl(session, parameters("UUID", uuid))).length);
        assertEquals(Arrays.asList("[WFD_AutomaticActivity:" + uuid + "]"), received);
    }

    @Test
    public void decodeHexStringRules() {
        // Hex digits of either case decode as UTF-8 bytes; an odd length or a digit that is not
        // hex gives null rather than throwing.
        assertEquals("H\u00e9", WFGraph2AddActivityCmdImpl.decodeHexString("48c3A9"));
        assertNull(WFGraph2AddActivityCmdImpl.decodeHexString("48C"));
        assertNull(WFGraph2AddActivityCmdImpl.decodeHexString("4G"));
    }
}
