/*
 * Deletes one workflow graph element and answers with UTF-8 XML. makeReport finds the element from
 * the "UUID" request parameter and builds the "deletecommand" named by the element's own web type.
 * setCommandParameters then aims that command at the element's process with a detach list.
 * prepareReturn always uses the graph error writer and passes it the command status. If parameter
 * setup fails, the command is not executed but a failure response is still written. The early
 * exits before command creation only trace an error.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLErrorWriter;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

public class WFGraph2DeleteCmdImpl extends CATIReportingProcessor {
	private static final String TRACE_NAME = "lcajwfcommon.lcajwfgraphcmdimpl.WFGraph2AddActivityCmdImpl"; //$NON-NLS-1$

	public WFGraph2DeleteCmdImpl(CATSession iSession,
			Hashtable iParameters) {
		super(iSession, iParameters);
	}

	@Override
	public String getReportMIMEType() {
		return "text/plain"; //$NON-NLS-1$
	}


	public void makeReport(OutputStream iOutputStream) throws IOException {
		// Ended in the finally block, so the returns below still close the trace.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"WFGraph2AddActivityCmdImpl::makeReport"); //$NON-NLS-1$
	
		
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
			ENOVIDataObject lObject = LCAJDialogUtils.getDataObject(
					getSession(), lObjectUUID, ENOVTypeMask.READ_MASK);
													
			if (null == lObject) {
				trace.printError("Object not fround from UUID"); //$NON-NLS-1$
				return;
			}
			// Get the delete command for the object's web type
			String lDelete = lObject.getWebType().getCommandName("deletecommand"); //$NON-NLS-1$
			// Create the client command
			trace.println("Delete command String = " + lDelete); //$NON-NLS-1$
			ENOVIClientCommand lCommand = ENOVCommandFactory
					.createClientCommand(lDelete, LCAJDialogUtils
							.getLogonToken(getSession()));
			if (null == lCommand) {
				trace.printError("Command could not be created"); //$NON-NLS-1$
				return;
			}
		
				// Set the command parameter
				if (setCommandParameters(lCommand)) {
					boolean lCommandStatus = lCommand.execute();
					if (prepareReturn(lCommand, lCommandStatus, iOutputStream) == false)
						trace.printError("Failed to prepare the return"); //$NON-NLS-1$
				} else {
					trace.printError("Failed to set command parameters"); //$NON-NLS-1$
					// Status false is forced here, so the client receives failure XML built from
					// whatever messages the unexecuted command holds.
					if (prepareReturn(lCommand, false, iOutputStream) == false)
						trace.printError("Failed to prepare the return"); //$NON-NLS-1$
					return;
				}
		
		}finally{
			trace.endMethod();
		}
	}


	/**
	 * Re-fetches the element by UUID and finds its process. It returns true only once both
	 * parameters are set, and false on missing input, no process, or any Throwable.
	 */
	private boolean setCommandParameters(ENOVIClientCommand iCommand) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"WFGraph2AddActivityCmdImpl::setActivityCommandParameters"); //$NON-NLS-1$
		try{
			if (null == iCommand)
				return false;
			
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
			// The result is not null-checked; a null element makes the next call throw, which the
			// Throwable handler turns into false.
			ENOVIDataObject lObject = LCAJDialogUtils.getDataObject(
					getSession(), lObjectUUID, ENOVTypeMask.READ_MASK);
	
	
			ENOVIDataObject lProcess = null;
			// Only the first related "Process" is used; for example, with two related processes
			// only index 0 becomes the target.
			ENOVIDataObject[] lProcesses = lObject
					.getRelatedObjects("Process"); //$NON-NLS-1$
			if (lProcesses != null && lProcesses.length > 0) {
				lProcess = lProcesses[0];
			}
	
			if (null == lProcess) {
				trace.println("Error: process is null "); //$NON-NLS-1$
				return false;
			}
			
			// Get the detach object's list
			ENOVIDataObject[] lDetachList = new ENOVIDataObject[1];
			lDetachList[0] = lObject;
	
			// Set the command parameter
			iCommand.setParameter("object", lProcess); //$NON-NLS-1$
			iCommand.setParameter("DetachList", lDetachList); //$NON-NLS-1$
			return true;
		}catch (Throwable thw) {
			trace.printError(thw);
			return false;
		}finally{
			trace.endMethod();
		}
	
	}


		/**
		 * The same writer serves success and failure, with iStatus passed through as its flag, so
		 * there is one XML shape for both outcomes.
		 */
		private boolean prepareReturn(ENOVIClientCommand iCommand, boolean iStatus,
			OutputStream iOutputStream) {
	
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"WFGraph2AddActivityCmdImpl::prepareReturn"); //$NON-NLS-1$
	
		if (null == iCommand || null == iOutputStream)
			return false;
	
		try{
			ENOVIServerMessage[] lMsgs = iCommand.getMessages();
			String[] lMessages = null;
			if (lMsgs != null) {
				// Null messages leave null slots at the same index; a null array from getMessages
				// is passed to the writer as null.
				lMessages = new String[lMsgs.length];
				for (int i = 0; lMsgs != null && i < lMsgs.length; i++) {
					ENOVIServerMessage lMessage = lMsgs[i];
					if (null != lMessage)
						lMessages[i] = lMessage.getMessage();
				}
			}
			ENOVWFBldGraphXMLErrorWriter lErrorXMLWriter = new ENOVWFBldGraphXMLErrorWriter(
					lMessages, iStatus);
			String lXMLSTring = lErrorXMLWriter.generateXML();
	
			if (null == lXMLSTring) {
				return false;
			}
			if (iOutputStream != null) {
				OutputStreamWriter lOSWriter = new OutputStreamWriter(
					iOutputStream, "UTF-8"); //$NON-NLS-1$
				BufferedWriter lBufferedWriter = new BufferedWriter(lOSWriter);
				PrintWriter lPrintWriter = new PrintWriter(lBufferedWriter);
				lPrintWriter.write(lXMLSTring);
				lPrintWriter.flush();
				// Closing the PrintWriter closes the chained writers and iOutputStream too.
				lPrintWriter.close();
			}
			return true;
		}catch (Throwable thw) {
			trace.printError(thw);
			return false;
		}finally{
			trace.endMethod();
		}
	}
}
