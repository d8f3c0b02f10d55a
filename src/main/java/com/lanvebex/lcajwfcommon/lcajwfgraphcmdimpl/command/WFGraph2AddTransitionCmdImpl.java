/*
 * Adds a transition to a workflow process and answers with XML. makeReport finds the process from
 * the "UUID" request parameter and reads the web type of its "Transitions" relationship. It then
 * creates that type's "lcacreate" client command. setTransitionCommandParameters must fill the
 * command before execute runs, and prepareReturn then turns the outcome into UTF-8 XML on the
 * output stream: error XML built from the server messages on failure, transition details on
 * success. The early exits in makeReport only trace an error, and nothing is written to the stream
 * on those paths.
 */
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
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLErrorWriter;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldTransitionDetailsXMLWriter;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

public class WFGraph2AddTransitionCmdImpl extends CATIReportingProcessor {
	/**
	 * Prefix passed to every WSTraceMgr.startMethod call in this class.
	 */
	private static final String TRACE_NAME = "lcajwfcommon.lcajwfgraphcmdimpl.WFGraph2AddTransitionCmdImpl ";
	public WFGraph2AddTransitionCmdImpl(CATSession iSession,
			Hashtable iParameters) {
		super(iSession, iParameters);
	}

	@Override
	public String getReportMIMEType() {
		// Declared content type of the report; prepareReturn writes its XML body under this type.
		return "text/plain"; //$NON-NLS-1$
	}

	
	public void makeReport(OutputStream iOutputStream) throws IOException {
		// The trace opened here is ended in the finally block, so every early return below still
		// closes it.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"WFGraph2AddTransitionCmdImpl::makeReport"); //$NON-NLS-1$
		
		try{
			// Check for the input parameters
			Hashtable lParameters = getParameters();
			if (null == lParameters) {
				trace.printError("No Parameters in the request"); //$NON-NLS-1$
				return;
			}
			if (null == getSession()) {
				trace.printError("Session not found"); //$NON-NLS-1$
				return;
			}
			
			// From the input Parameters, extract
			String lObjectUUID = (String) lParameters.get("UUID"); //$NON-NLS-1$
			// Looked up with READ_MASK; a null result means no process matches the given UUID.
			ENOVIDataObject lProcess = LCAJDialogUtils.getDataObject(
					getSession(), lObjectUUID, ENOVTypeMask.READ_MASK);
			if (null == lProcess) {
				trace.printError("Object not fround from UUID"); //$NON-NLS-1$
				return;
			}
			
			// Get the session locale
			String lLocale = WFGraph2AddActivityCmdImpl.getLocale(getSession());
			
			// Get the relationship's type web type name
			String lRelationshipWebType = lProcess.getRelationshipWebType("Transitions"); //$NON-NLS-1$
			// Get the create command for this created relationship's web type
			String lCreate = ENOVWebType.getWebType(lRelationshipWebType)
					.getCommandName("lcacreate"); //$NON-NLS-1$
			
			// Create the client command
			trace.println("Ctreate command String = " + lCreate); //$NON-NLS-1$
			// The command is bound to the session's logon token, the same token later used to
			// build the transition instance.
			ENOVIClientCommand lCommand = ENOVCommandFactory
					.createClientCommand(lCreate, LCAJDialogUtils
							.getLogonToken(getSession()));
			if (null == lCommand) {
				trace.printError("Command could not be created");//$NON-NLS-1$
				return;
			}
			
			// Set the command parameter
			if (setTransitionCommandParameters(lCommand,
					lRelationshipWebType, lLocale) == false) {
				// setTransitionCommandParameters has already traced its own failure, so this
				// return writes nothing to the stream.
				return;
			}
			
			// Execute the command
			boolean lStatus = lCommand.execute();
			
			// The execute status decides which XML prepareReturn produces.
			if (prepareReturn(lCommand, lStatus, iOutputStream) == false) {
				trace.printError("Failed to prepare the return"); //$NON-NLS-1$
			}
		}finally{
			trace.endMethod();
		}
	}

	
	/**
	 * Re-reads the UUID and session from the request rather than receiving the process from
	 * makeReport. It returns false on missing input, a null process or instance, or any Throwable,
	 * and true only after both command parameters are set.
	 */
	private boolean setTransitionCommandParameters(
			ENOVIClientCommand iCommand, String iRelationshipWebType,
			String lLocale) {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"WFGraph2AddTransitionCmdImpl::setTransitionCommandParameters"); //$NON-NLS-1$		
		
		try{
			if (null == iCommand || null == iRelationshipWebType) {
				return false;
			}
			Hashtable lParameters = getParameters();
			if (null == lParameters) {
				trace.printError("No Parameters in the request"); //$NON-NLS-1$
				return false;
			}
	
			if (null == getSession()) {
				trace.printError("Session not found"); //$NON-NLS-1$
				return false;
			}
			
			String lObjectUUID = (String) lParameters.get("UUID"); //$NON-NLS-1$
			// From, To and Condition pass through decodeHexString, while Type is copied to C_kind
			// as received.
			String lFrom = WFGraph2AddActivityCmdImpl
					.decodeHexString((String) lParameters.get("From")); //$NON-NLS-1$
			String lTo = WFGraph2AddActivityCmdImpl
					.decodeHexString((String) lParameters.get("To")); //$NON-NLS-1$
			String lType = (String) lParameters.get("Type"); //$NON-NLS-1$
			String lCondition = WFGraph2AddActivityCmdImpl
					.decodeHexString((String) lParameters.get("Condition")); //$NON-NLS-1$
			ENOVIDataObject lProcess = LCAJDialogUtils.getDataObject(
					getSession(), lObjectUUID, ENOVTypeMask.READ_MASK);
			
			
			// A fresh instance of the relationship web type from the type engine becomes the
			// transition to attach.
			ENOVIDataObject lTransition = ENOVTypeFactory
					.getTypeEngine(LCAJDialogUtils.getLogonToken(getSession()))
					.createInstance(iRelationshipWebType);
			if (null == lProcess || null == lTransition) {
				trace
						.printError(" Object if web type - " + iRelationshipWebType + " could not be created or process is null "); //$NON-NLS-1$
				return false;
			}
			lTransition.setAttrValue("V_from", lFrom); //$NON-NLS-1$
			lTransition.setAttrValue("V_to", lTo); //$NON-NLS-1$
			lTransition.setAttrValue("C_kind", lType); //$NON-NLS-1$
			lTransition.setAttrValue("V_condition", lCondition); //$NON-NLS-1$
			// The process is the command's target "object" and the new transition goes in as
			// "attachObject".
			iCommand.setParameter("object", lProcess); //$NON-NLS-1$
			iCommand.setParameter("attachObject", lTransition, false); //$NON-NLS-1$
			return true;
		}catch (Throwable thw) {
			trace.printError(thw);		
			return false;
		} finally {
			trace.endMethod();
		}
		
	}

	/**
	 * Collects the command's messages, then picks error XML or transition-details XML by iStatus.
	 * It returns false when no XML results or on any Throwable.
	 */
	private boolean prepareReturn(ENOVIClientCommand iCommand, boolean iStatus,
			OutputStream iOutputStream) {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"WFGraph2AddTransitionCmdImpl::prepareReturn"); //$NON-NLS-1$		
		
		if (null == iCommand || null == iOutputStream) {
			return false;
		}
		String lXMLSTring = null;
	
		try {
	
			ENOVIServerMessage[] lMsgs = iCommand.getMessages();
			String[] lMessages = null;
	
			if (null != lMsgs) {
				// Slots stay aligned with lMsgs, and null messages leave null entries; when
				// getMessages returns null the writer receives a null array.
				lMessages = new String[lMsgs.length];
				for (int i = 0; i < lMsgs.length; i++) {
					ENOVIServerMessage lMessage = lMsgs[i];
					if (null != lMessage) {
						lMessages[i] = lMessage.getMessage();
					}
				}
			}
	
			if (iStatus != true) {
				ENOVWFBldGraphXMLErrorWriter lErrorXMLWriter = new ENOVWFBldGraphXMLErrorWriter(
						lMessages, false);
				lXMLSTring = lErrorXMLWriter.generateXML();
			} else {
				
				// On success only the "object" result is rendered; if it is null, lXMLSTring stays
				// null and nothing is written.
				ENOVIDataObject lCreatedObject = iCommand.getObjectResult("object"); //$NON-NLS-1$
	
				if (lCreatedObject != null) {
					ENOVWFBldTransitionDetailsXMLWriter lDetailledXMLWriter = new ENOVWFBldTransitionDetailsXMLWriter(
							lCreatedObject);
					lXMLSTring = lDetailledXMLWriter.generateXML();
				}
			}
	
			if (null == lXMLSTring) {
				return false;
			}
			OutputStreamWriter lOSWriter = new OutputStreamWriter(
					iOutputStream, "UTF-8"); //$NON-NLS-1$
	
			BufferedWriter lBufferedWriter = new BufferedWriter(lOSWriter);
			PrintWriter lPrintWriter = new PrintWriter(lBufferedWriter);
			lPrintWriter.write(lXMLSTring);
			lPrintWriter.flush();
			// Closing the PrintWriter also closes the wrapped writers and iOutputStream, so the
			// stream cannot be used after this call.
			lPrintWriter.close();
			return true;
		} catch (Throwable thw) {
			trace.printError(thw);		
			return false;
		} finally {
			trace.endMethod();
		}
	}
}
