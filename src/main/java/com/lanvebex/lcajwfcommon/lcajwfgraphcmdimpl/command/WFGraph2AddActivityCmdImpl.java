/*
 * Handles a request to add an activity under an existing object and answers with an XML report.
 * makeReport reads the UUID and Type parameters and loads the object. It maps Type to a modeler
 * type through WFBTActivityTypes.xml, then to a creatable web type through a map file named after
 * the object's "Activities" relationship web type. It creates and names a new instance, may fill
 * default attributes from WFBTDefaults.xml, and passes the object and the instance to that
 * relationship's "lcacreate" client command. prepareReturn then writes either an error document
 * built from the server messages or the resulting activity's details as UTF-8 text.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldActivityDetailsXMLWriter;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLErrorWriter;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * All state comes from the session and parameter table handed to the base constructor; besides the
 * trace name the class keeps no fields, so each helper reads them again through getSession and
 * getParameters.
 */
public class WFGraph2AddActivityCmdImpl extends CATIReportingProcessor {

    /**
     * Passed as the component name to each WSTraceMgr.startMethod call in this class.
     */
    private static final String TRACE_NAME
            = "lcajwfcommon.lcajwfgraphcmdimpl.WFGraph2AddActivityCmdImpl";

    public WFGraph2AddActivityCmdImpl(CATSession session, Hashtable parameters) {
        super(session, parameters);
    }

    /**
     * The body written by prepareReturn is XML text, but it is announced as plain text.
     */
    public String getReportMIMEType() {
        return "text/plain";
    }

    /**
     * Each failed check logs an error and returns without writing to the stream, so the caller
     * gets an empty body; exceptions not caught in the helpers propagate after the trace is
     * closed.
     */
    public void makeReport(OutputStream outputStream)
            throws IOException {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "WFGraph2AddActivityCmdImpl::makeReport");
        try {
            Hashtable params = getParameters();
            if (null == params) {
                trace.printError("No Parameters in the request");
                return;
            }
            if (null == getSession()) {
                trace.printError("Session not found");
                return;
            }
            // UUID locates the parent object and Type is an activity ID looked up in
            // WFBTActivityTypes.xml; setActivityCommandParameters reads UUID again and also
            // decodes the Name parameter.
            String _uuid = (String) params.get("UUID");
            String _type = (String) params.get("Type");
            ENOVIDataObject obj = LCAJDialogUtils.getDataObject(getSession(), _uuid,
                    ENOVTypeMask.READ_MASK);
            if (null == obj) {
                trace.printError("Object not fround from UUID");
                return;
            }
            String _locale = getLocale(getSession());
            // _modelerType is null when the file or the ID entry is missing;
            // setActivityCommandParameters then returns false and the request ends there.
            String _modelerType = getInternalTypeOfAct(_type, _locale);
            String relName = "Activities";
            // The web type of the "Activities" relationship chooses both the create command and
            // the map file used to resolve the new instance's type.
            String _webType = obj.getRelationshipWebType(relName);
            ENOVWebType wt = ENOVWebType.getWebType(_webType);
            String _actCmd = wt.getCommandName("lcacreate");
            trace.println("Ctreate command String = " + _actCmd);
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_actCmd,
                    LCAJDialogUtils.getLogonToken(getSession()));
            if (null == cmd) {
                trace.printError("Command could not be created");
                return;
            }
            boolean bRet = setActivityCommandParameters(cmd, _modelerType, _webType,
                    _type);
            if (bRet == false) {
                trace.printError("Failed to set command parameters");
                return;
            }
            // The execute result decides which document prepareReturn writes, so a failed command
            // still produces an error report rather than an empty body.
            bRet = cmd.execute();
            if (prepareReturn(cmd, bRet, outputStream) == false) {
                trace.printError("Failed to prepare the return");
                return;
            }
        } finally {
            trace.endMethod();
        }
    }

    /**
     * _ActRelName receives the relationship web type from makeReport. Returns true only after both
     * "object" and "attachObject" are set on the command; any Throwable is logged and yields
     * false.
     */
    private boolean setActivityCommandParameters(ENOVIClientCommand cmd,
            String modelerType, String _ActRelName, String _activityType) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "WFGraph2AddActivityCmdImpl::setActivityCommandParameters");
        try {
            if (null == cmd || null == modelerType) {
                return false;
            }

            Hashtable params = getParameters();
            if (null == params) {
                trace.printError("No Parameters in the request");
                return false;
            }

            if (null == getSession()) {
                trace.printError("Session not found");
                return false;
            }

            String _uuid = (String) params.get("UUID");
            // Name arrives hex-encoded; decodeHexString gives null for odd length or non-hex
            // input, and that null is what is stored as V_name.
            String _name = decodeHexString((String) params.get("Name"));

            ENOVIDataObject obj = LCAJDialogUtils.getDataObject(getSession(),
                    _uuid, ENOVTypeMask.READ_MASK);
            String _attachObjectType
                    = getWebTypeFromModelerName(modelerType, _ActRelName, obj);

            ENOVIDataObject newObj = ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(getSession()))
                    .createInstance(_attachObjectType);
            if (null == obj || null == newObj) {
                trace.println("Error: newObj or process is null ");
                return false;
            }
            newObj.setAttrValue("V_name", _name);

            // The boolean from setActivityDefaultParameters is not checked, so a missing defaults
            // file still lets the command run with only V_name set.
            setActivityDefaultParameters(newObj, _activityType);

            cmd.setParameter("object", obj);
            cmd.setParameter("attachObject", newObj, false);

        } catch (Throwable t) {
            trace.printError(t);
            return false;
        } finally {
            trace.endMethod();
        }
        return true;
    }

    /**
     * Defaults are applied only when the ActivityType entry whose ID equals the activity type has
     * Defaults equal to "Y" in any case and a Name. For example, ID "X" with Defaults "y" and Name
     * "Review" leads to createAttrDefaults(obj, "ActivityAttrValues", "Review").
     */
    private boolean setActivityDefaultParameters(ENOVIDataObject obj, String _activityType) {
        WSTrace tracedef = WSTraceMgr.startMethod(TRACE_NAME,
                "WFGraph2AddActivityCmdImpl::setActivityDefaultParameters");
        try {
            if (null == obj) {
                tracedef.println("OBject is null!");
                return false;
            }

            if ((null == getSession()) || (null == getSession().getEnv())) {
                tracedef.printError("Session not found");
                return false;
            }

            Hashtable params = getParameters();
            if (null == params) {
                tracedef.printError("No Parameters in the request");
                return false;
            }

            // CATInstallPath from the session environment is the root searched for the XML files;
            // each file-reading method repeats this lookup.
            String installPath = getSession().getEnv().getValue("CATInstallPath", null);

            File defaultsFile = CATUtilities.searchFile(installPath, "/docs/javacommon/WFBTActivityTypes.xml");
            if (null == defaultsFile) {
                tracedef.printError("WFBTActivityTypes.xml not found");
                return false;
            }

            SimpleXmlNode xmlNode = SimpleXmlNode.createNode(defaultsFile);
            if (null == xmlNode) {
                tracedef.printError("WFBTActivityTypes.xml : xmlNode not found");
                return false;
            }
            String _defaults = "N";
            String type = null;
            if (null != xmlNode) {
                _defaults = xmlNode.getAttrFromAnother("ActivityType", "ID", _activityType, "Defaults");
                type = xmlNode.getAttrFromAnother("ActivityType", "ID", _activityType, "Name");
            }
            if (_defaults != null && _defaults.equalsIgnoreCase("Y") && type != null) {

                createAttrDefaults(obj, "ActivityAttrValues", type);

            }
        } catch (Throwable t) {
            tracedef.printError(t);
            return false;
        } finally {
            tracedef.endMethod();
        }
        return true;
    }

    /**
     * Copies each child of WFBTDefaults.xml named by attrVal whose Name attribute equals type onto
     * obj, using the child's Attribute and Value attributes; children lacking either are skipped.
     * Errors are logged and swallowed, so the caller sees no failure.
     */
    private void createAttrDefaults(ENOVIDataObject obj, String attrVal, String type) {
        WSTrace tracedefEntry = WSTraceMgr.startMethod(TRACE_NAME,
                "WFGraph2AddActivityCmdImpl::createAttrDefaults");
        try {
            if ((null == obj) || (null == type) || (null == attrVal)) {
                tracedefEntry.printError("Input is not valid");
                return;
            }

            if ((null == getSession()) || (null == getSession().getEnv())) {
                tracedefEntry.printError("Session not found");
                return;
            }
            String installPath = getSession().getEnv().getValue("CATInstallPath", null);
            File fprDefaultFile = CATUtilities.searchFile(installPath, "/docs/javacommon/WFBTDefaults.xml");
            SimpleXmlNode defaultRead = SimpleXmlNode.createNode(fprDefaultFile);
            if (null == defaultRead) {
                tracedefEntry.printError("WFBTDefaults.xml not found");
                return;
            }
            // Counting first avoids fetching children when none match; the loop also guards
            // against a null Vector and null elements.
            int filter = defaultRead.getChildCount(attrVal, "Name", type);

            if (filter > 0) {
                Vector attrNameValue = defaultRead.getChildren(attrVal, "Name", type);
                for (int i = 0; (null != attrNameValue && (i < attrNameValue.size())); i++) {
                    SimpleXmlNode xmlDefaultNode = (SimpleXmlNode) attrNameValue.elementAt(i);
                    if (null == xmlDefaultNode) {
                        continue;
                    }

                    String attrName = xmlDefaultNode.getAttr("Attribute", null);
                    tracedefEntry.println("attrName = " + attrName);
                    if (attrName == null) {
                        continue;
                    }
                    String attrValue = xmlDefaultNode.getAttr("Value", null);
                    tracedefEntry.println("attrValue = " + attrValue);
                    if (attrValue == null) {
                        continue;
                    } else {
                        tracedefEntry.println("Setting Attribute Name:- " + attrName + "  Value:- " + attrValue);
                        obj.setAttrValue(attrName, attrValue);
                    }

                }
            }
        } catch (Throwable t) {
            tracedefEntry.printError(t);
        } finally {
            tracedefEntry.endMethod();
        }

    }

    /**
     * Returns true only when a result string was produced and written; false means nothing reached
     * the stream.
     */
    private boolean prepareReturn(ENOVIClientCommand cmd, boolean success,
            OutputStream outputStream) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "WFGraph2AddActivityCmdImpl::prepareReturn");
        if (null == cmd || null == outputStream) {
            return false;
        }
        try {
            String result = null;
            try {
                /*
                 * Get messages from server
                 */

                ENOVIServerMessage[] serverMessageList = cmd.getMessages();
                // transientMessage keeps the server list's length; entries stay null where a
                // message object was null.
                String[] transientMessage = null;

                if (null != serverMessageList) {
                    transientMessage = new String[serverMessageList.length];
                    for (int i = 0; (null != serverMessageList && (i < serverMessageList.length)); i++) {
                        if (null != serverMessageList[i]) {
                            transientMessage[i] = serverMessageList[i].getMessage();
                        }
                    }
                }

                // A failed execute turns the collected server messages into the error XML.
                if (!success) {
                    ENOVWFBldGraphXMLErrorWriter errorWriter
                            = new ENOVWFBldGraphXMLErrorWriter(transientMessage, false);
                    result = errorWriter.generateXML();
                } else {
                    // On success the created activity is read from the "object" result; if it is
                    // absent, result stays null and the method returns false without writing.
                    ENOVIDataObject dataObject
                            = cmd.getObjectResult("object");
                    if (null != dataObject) {
                        /*
                         * Check whether the activity's parent is a WFD_Process.
                         */
                        boolean isDefinedInProcess = false;
                        // Only the first related "Process" object is examined; its web type noun
                        // must equal "WFD_Process" exactly for the details writer to be told the
                        // activity is defined in a process.
                        ENOVIDataObject[] childs = dataObject.getRelatedObjects("Process");
                        if (childs != null && childs.length > 0 && childs[0] != null && childs[0].getWebType() != null) {
                            String nounStr = childs[0].getWebType().getNoun();
                            if (nounStr != null && nounStr.equals("WFD_Process")) {
                                isDefinedInProcess = true;
                            }
                        }
                        ENOVWFBldActivityDetailsXMLWriter activityWriter
                                = new ENOVWFBldActivityDetailsXMLWriter(dataObject, isDefinedInProcess);
                        result = activityWriter.generateXML();
                    }
                }
                if (null == result) {
                    return false;
                }

                if (outputStream != null) {
                    // Closing the PrintWriter also closes the buffered and encoding writers and
                    // outputStream itself, so nothing more can be written to the stream after this
                    // call.
                    OutputStreamWriter out = new OutputStreamWriter(outputStream, "UTF-8");
                    BufferedWriter bwriter = new BufferedWriter(out);
                    PrintWriter writer = new PrintWriter(bwriter);
                    writer.write(result);
                    writer.flush();
                    writer.close();
                }
            } catch (Throwable t) {
                trace.printError(t);
                return false;
            }
            return true;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Returns the ModelerType attribute of the ActivityType entry whose ID equals iType in
     * WFBTActivityTypes.xml; a null input, a missing file or any Throwable gives null.
     */
    private String getInternalTypeOfAct(String iType, String locale) {
        if ((null == iType) || (null == getSession()) || (null == getSession().getEnv())) {
            return null;
        }
        try {
            String installPath = getSession().getEnv().getValue("CATInstallPath", null);
            File typesFile = CATUtilities.searchFile(installPath, "/docs/javacommon/WFBTActivityTypes.xml");
            SimpleXmlNode node = SimpleXmlNode.createNode(typesFile);
            if (null == node) {
                return null;
            }
            return node.getAttrFromAnother("ActivityType", "ID", iType, "ModelerType");
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Searches for a map file named relName plus "ModelerTypeMap.xml", so relName "ABC" looks for
     * /docs/javacommon/ABCModelerTypeMap.xml, and returns the Type of the ActivityType entry whose
     * ModelerType matches. Unlike the other helpers, exceptions go to standard error rather than
     * the trace.
     */
    private String getWebTypeFromModelerName(String modelType, String relName,
            ENOVIDataObject obj) {
        if ((null == modelType) || (null == obj)) {
            return null;
        }
        try {
            String actWebFileName = relName + "ModelerTypeMap.xml";
            String installPath = getSession().getEnv().getValue("CATInstallPath", null);
            File typesFile = CATUtilities.searchFile(installPath, "/docs/javacommon/" + actWebFileName);
            SimpleXmlNode node = SimpleXmlNode.createNode(typesFile);
            if (null == node) {
                return null;
            }
            return node.getAttrFromAnother("ActivityType", "ModelerType", modelType, "Type");
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }

    }

    /**
     * Returns a copy with every underscore replaced by a space, so "Design_Review" becomes "Design
     * Review"; null input gives null.
     */
    private String remove_Entries(String inputStr) {

        if (null == inputStr) {
            return null;
        }
        String newStr = inputStr;
        char entry;
        char newEntry;
        char[] charArray = inputStr.toCharArray();
        StringBuffer newBuf = new StringBuffer();
        for (int i = 0; i < charArray.length; i++) {
            entry = charArray[i];
            Character character = new Character(entry);
            if (character.equals(new Character('_'))) {
                newEntry = ' ';
                charArray[i] = newEntry;
            }
            newBuf.append(charArray[i]);
        }
        newStr = newBuf.toString();
        return newStr;
    }

    /**
     * Each pair of hex digits becomes one byte and the bytes are read as UTF-8. For example "4142"
     * gives bytes 65 and 66, which decode to "AB"; a pair such as "FF" gives 255, whose byteValue
     * is -1.
     */
    public static String decodeHexString(String parambuf) {
        int paramSize;
        String decoded = "";
        try {
            if (null == parambuf) {
                return null;
            }
            paramSize = parambuf.length();
            // An odd length cannot be split into whole pairs, so it is rejected before any
            // parsing.
            if (paramSize % 2 != 0) {
                return null;
            }
            int maxLimit = paramSize / 2;
            int tempLimit = 0;
            byte[] tempBuf = new byte[maxLimit];
            for (int j = 0; j < paramSize; j = j + 2) {
                String tempStr = parambuf.substring(j, j + 2);
                if (null == tempStr) {
                    return null;
                }
                // A pair that is not hex makes Integer.valueOf throw NumberFormatException, which
                // the catch below turns into null.
                Integer tempInteger = Integer.valueOf(tempStr, 16);

                if (null == tempInteger) {
                    return null;
                }
                byte b1 = tempInteger.byteValue();
                tempBuf[tempLimit] = b1;
                tempLimit = tempLimit + 1;
            }
            decoded = new String(tempBuf, "UTF-8");
        } catch (NumberFormatException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return decoded;
    }

    /**
     * Returns the language code of the logon token's locale, such as "en", falling back to
     * session.getLocale only when getLanguage gives null. With no logon token, locObj stays null,
     * getLanguage throws a NullPointerException and the catch returns null.
     */
    public static String getLocale(CATSession session) {
        if (null == session) {
            return null;
        }
        try {
            Locale locObj = null;
            if (LCAJDialogUtils.getLogonToken(session) != null) {
                locObj = LCAJDialogUtils.getLogonToken(session).getLocale();
            }
            String locale = locObj.getLanguage();
            if (null == locale) {
                return session.getLocale();
            }
            return locale;
        } catch (RuntimeException e1) {
            return null;
        }
    }
}
