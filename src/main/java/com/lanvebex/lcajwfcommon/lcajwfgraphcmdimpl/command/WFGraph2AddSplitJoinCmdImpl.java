package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldActivityDetailsXMLWriter;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLErrorWriter;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

public class WFGraph2AddSplitJoinCmdImpl extends CATIReportingProcessor
{

    private static final String TRACE_NAME = "lcajwfcommon.lcajwfgraphcmdimpl.WFGraph2AddSplitJoinCmdImpl ";

    public WFGraph2AddSplitJoinCmdImpl(CATSession iSession, Hashtable iHashTable)
    {
        super(iSession, iHashTable);
    }

    /**
     * @see com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor#getReportMIMEType()
     */
    public String getReportMIMEType()
    {
        return "text/plain";
    }

    /**
     * @see com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor#makeReport(java.io.OutputStream)
     */
    public void makeReport(OutputStream iOutputStream) throws IOException
    {

        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddSplitJoinCmdImpl::makeReport");

        try
        {
            Hashtable aParams = getParameters();
            // In each early return of this method nothing is written, so the client receives an
            // empty body.
            if (null == aParams)
            {
                aTrace.printError("No Parameters in the request");
                return;
            }

            CATSession aSession = getSession();

            if (null == aSession)
            {
                aTrace.printError("Session not found");
                return;
            }

            // UUID picks the object whose relationship web types are looked up. Split and Join
            // hold the kind values. An empty string is handled the same way as an absent one, and
            // that step is skipped.
            String aUUID = (String)aParams.get("UUID");
            String aSplitString = (String)aParams.get("Split");
            String aJoinString = (String)aParams.get("Join");

            // The object is only read here. The relationship types come from its "Split" and
            // "Join" relationships.
            ENOVIDataObject aSelObject = LCAJDialogUtils.getDataObject(aSession, aUUID, ENOVTypeMask.READ_MASK);

            if (null == aSelObject)
            {
                aTrace.printError("Object not fround from UUID");
                return;
            }

            // First create the split if the string is provided
            ENOVIClientCommand aSplitCommand = null;
            ENOVIClientCommand aJoinCommand = null;
            // This starts as true so that a request without a split still counts as successful
            // when it reaches the join step.
            boolean aIsCommandExecuted = true;

            // Create the split command and execute
            if (null != aSplitString && !aSplitString.equals(""))
            {

                // Get the relationship
                String aRelationshipWebType = aSelObject.getRelationshipWebType("Split");

                // Get the creation command for that relationship
                String aCommandString = ENOVWebType.getWebType(aRelationshipWebType).getCommandName("lcacreate");

                aTrace.println("Ctreate command String = " + aCommandString);
                // Create the command
                aSplitCommand = ENOVCommandFactory.createClientCommand(aCommandString, LCAJDialogUtils.getLogonToken(aSession));

                if (null != aSplitCommand)
                {

                    // When the parameters cannot be set, the command is not executed and counts as
                    // failed. If the split fails, the join is never attempted and only the split's
                    // error XML is sent back.
                    aIsCommandExecuted = setCommandParameters(aSplitCommand, aRelationshipWebType, aSplitString)
                            && aSplitCommand.execute();

                    if (false == aIsCommandExecuted)
                    {

                        if (!prepareReturn(aSplitCommand, aIsCommandExecuted, iOutputStream))
                        {

                            aTrace.printError("Failed to prepare the return");
                        }

                        return;
                    }
                }

                else
                {
                    aTrace.printError("Split command could not be created");
                }
            }

            // Create the Join command and execute
            if (null != aJoinString && !aJoinString.equals(""))
            {
                // Get the relationship
                String aRelationshipWebType = aSelObject.getRelationshipWebType("Join");

                // Get the creation command for that relationship
                String aCommandString = ENOVWebType.getWebType(aRelationshipWebType).getCommandName("lcacreate");

                aTrace.println("Ctreate command String = " + aCommandString);

                // Create the command
                aJoinCommand = ENOVCommandFactory.createClientCommand(aCommandString, LCAJDialogUtils.getLogonToken(aSession));

                if (null != aJoinCommand)
                {

                    aIsCommandExecuted = setCommandParameters(aJoinCommand, aRelationshipWebType, aJoinString)
                            && aJoinCommand.execute();

                    if (false == aIsCommandExecuted)
                    {

                        if (!prepareReturn(aJoinCommand, aIsCommandExecuted, iOutputStream))
                        {

                            aTrace.printError("Failed to prepare the return");
                        }

                        return;
                    }
                }
                else
                {

                    aTrace.printError("Join command could not be created");
                }
            }

            // The split command takes precedence for the returned result
            ENOVIClientCommand aReturnCommand = null;

            // A command that is still held here was created and ran. When both Split and Join
            // succeed, only the split result is written and the join result is dropped.
            if (null != aSplitCommand)
            {

                aReturnCommand = aSplitCommand;
            }

            else if (null != aJoinCommand)
            {

                aReturnCommand = aJoinCommand;
            }

            if (null == aReturnCommand)
            {

                return;
            }

            // Call prepareReturn only once per request. It closes the PrintWriter, and closing it
            // also closes iOutputStream. That is why every failure branch above writes its own
            // error XML and returns straight away.
            if (!prepareReturn(aReturnCommand, true, iOutputStream))
            {

                aTrace.printError("Failed to prepare the return");
            }

        }

        finally
        {
            aTrace.endMethod();
        }
    }

    /**
     * Method : setCommandParameters Purpose : This method will validate command parameters and set the same
     * @param aCommand : Command object
     * @param aRelationWbType : Object webtype to be created
     * @param aKindString : Attribute value
     * @return boolean : Returns true when success else false
     */

    private boolean setCommandParameters(ENOVIClientCommand aCommand, String aRelationWbType, String aKindString)
    {
        // The trace label here does not match this method's name. Search the traces for that
        // label, not for setCommandParameters.
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddSplitJoinCmdImpl::setTransitionCommandParameters");
        // Check for null values

        try
        {

            if (null == aCommand || null == aRelationWbType || null == aKindString)
            {

                aTrace.printError("Command or object web type to be created is null");
                return false;
            }

            Hashtable aParams = getParameters();

            if (null == aParams)
            {

                aTrace.printError("No Parameters in the request");
                return false;
            }

            CATSession aSession = getSession();

            if (null == aSession)
            {

                aTrace.printError("Session not found");
                return false;
            }

            // The source object is loaded again from the same UUID as in makeReport and is passed
            // as the command's "object" parameter.
            String aSourceUUID = (String)aParams.get("UUID");

            // Get the type model
            ENOVITypeModel aTypeModel = ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(aSession));

            if (null == aTypeModel)
            {

                aTrace.printError("Type model is null");
                return false;
            }

            // This is a new, unsaved instance of the relationship web type. The create command
            // attaches it to the source object.
            ENOVIDataObject aObjectToBeAttached = aTypeModel.createInstance(aRelationWbType);

            ENOVIDataObject aSourceObject = LCAJDialogUtils.getDataObject(aSession, aSourceUUID, ENOVTypeMask.READ_MASK);

            if (null == aSourceObject || null == aObjectToBeAttached)
            {

                aTrace.printError(" Object if web type - " + aRelationWbType + " could not be created or process is null ");
                return false;
            }

            // Set the attribute value
            aObjectToBeAttached.setAttrValue("V_kind", aKindString);
            // setParameter
            aCommand.setParameter("object", aSourceObject);
            aCommand.setParameter("attachObject", aObjectToBeAttached, false);
            return true;

        }

        catch (Throwable aThrowable)
        {

            // Every Throwable, including errors raised by the type engine, is reported as false so
            // that makeReport sends the failure back.
            aTrace.printError(aThrowable);
            return false;
        }

        finally
        {

            aTrace.endMethod();
        }
    }

    /**
     * Method : prepareReturn Purpose : This method will create and prepare the return to be sent
     * @param aCommand : Command object
     * @param aSuccess : sucess or failure
     * @param aOutputStream : output stream
     * @return boolean : Returns true when success else false
     */

    private boolean prepareReturn(ENOVIClientCommand aCommand, boolean aSuccess, OutputStream aOutputStream)
    {
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddSplitJoinCmdImpl::prepareReturn");

        // This check runs before the try, so a null command or stream returns false without
        // writing anything.
        if (null == aCommand || null == aOutputStream)
        {
            return false;
        }

        try
        {
            String aReturnXML = null;

            // First get the server messages
            ENOVIServerMessage[] aServerMessages = aCommand.getMessages();

            // For each of the message, get the message
            String[] aServerMessageArray = null;

            if (null != aServerMessages)
            {

                // The array keeps the same indexes as aServerMessages. A null message leaves a
                // null entry at that index, and the error writer receives those null entries. If
                // getMessages returns null, the writer receives null instead of an array.
                aServerMessageArray = new String[aServerMessages.length];

                for (int i = 0; i < aServerMessages.length; i++)
                {

                    ENOVIServerMessage aServerMessage = aServerMessages[i];
                    if (null == aServerMessage)
                    {
                        continue;
                    }

                    aServerMessageArray[i] = aServerMessage.getMessage();
                }
            }

            if (!aSuccess)
            {

                ENOVWFBldGraphXMLErrorWriter aXMLWriter = new ENOVWFBldGraphXMLErrorWriter(aServerMessageArray, false);

                aReturnXML = aXMLWriter.generateXML();
            }
            else
            {

                // If successful then we need to pull the attributes and
                // write the response

                boolean aIsSystem = false;

                // On success the created object is read from the "object" result. If it is null,
                // aReturnXML stays null, nothing is written and the method returns false.
                ENOVIDataObject aCreatedActivity = aCommand.getObjectResult("object");

                if (null != aCreatedActivity)
                {

                    // Get the related Process object. Only the first one is considered.
                    ENOVIDataObject[] aProcessObjects = aCreatedActivity.getRelatedObjects("Process");

                    if (null != aProcessObjects && aProcessObjects.length > 0 && null != aProcessObjects[0]
                            && null != aProcessObjects[0].getWebType())
                    {

                        // This is the noun name
                        String aNounName = aProcessObjects[0].getWebType().getNoun();

                        // The activity is flagged as system only when the web type noun of its
                        // first related Process is exactly "WFD_Process". Any other noun, or no
                        // Process at all, leaves the flag false.
                        if (null != aNounName && aNounName.equals("WFD_Process"))
                        {

                            aIsSystem = true;
                        }
                    }

                    // Now we need to write the XML.
                    ENOVWFBldActivityDetailsXMLWriter aXMLGenerator = new ENOVWFBldActivityDetailsXMLWriter(aCreatedActivity,
                            aIsSystem);

                    aReturnXML = aXMLGenerator.generateXML();
                }
            }

            // Now we have the XML. Write the XML to the output stream
            boolean aSuccessful = false;

            if (null != aReturnXML)
            {

                // The XML is encoded as UTF-8 no matter what the platform default charset is.
                OutputStreamWriter utf8Writer = new OutputStreamWriter(aOutputStream, "UTF-8");

                BufferedWriter aBufferedWriter = new BufferedWriter(utf8Writer);

                PrintWriter aPrintWriter = new PrintWriter(aBufferedWriter);

                aPrintWriter.write(aReturnXML);
                aPrintWriter.flush();
                // Closing the PrintWriter closes the whole chain down to aOutputStream, so nothing
                // else can be written to this response afterwards.
                aPrintWriter.close();
                aSuccessful = true;
            }

            return aSuccessful;
        }

        catch (Throwable aThrowable)
        {
            aTrace.printError(aThrowable);
        }

        finally
        {
            aTrace.endMethod();
        }

        return false;
    }

}
