// Stand-in for the portal's data server: the create and delete commands, run in memory.
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;

import java.util.Hashtable;
import java.util.Vector;

public class ENOVClientCommand implements ENOVIClientCommand {

    /** Attributes that a created object may not have set to no value. */
    private static final String[] REQUIRED_ATTRIBUTES = {"V_name", "V_from", "V_to"};

    private final String name;
    private final ENOVLogonToken token;
    private final Hashtable parameters = new Hashtable();
    private final Hashtable results = new Hashtable();
    private final Vector messages = new Vector();

    public ENOVClientCommand(String name, ENOVLogonToken token) {
        this.name = name;
        this.token = token;
    }

    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public void setParameter(String name, Object value, boolean copy) {
        parameters.put(name, value);
    }

    public boolean execute() {
        ENOVDataObject object = (ENOVDataObject) parameters.get("object");
        if (null == object) {
            addMessage("The command " + name + " has no object");
            return false;
        }
        return ENOVWebType.CREATE_COMMAND.equals(name) ? create(object) : delete(object);
    }

    /** Stores attachObject, relates it to object under "Process" and lists it under object. */
    private boolean create(ENOVDataObject object) {
        ENOVDataObject attachObject = (ENOVDataObject) parameters.get("attachObject");
        if (null == attachObject) {
            addMessage("The command " + name + " has no attachObject");
            return false;
        }
        for (int i = 0; i < REQUIRED_ATTRIBUTES.length; i++) {
            if ("".equals(attachObject.getAttrValues().get(REQUIRED_ATTRIBUTES[i]))) {
                addMessage("The attribute " + REQUIRED_ATTRIBUTES[i] + " has no value");
            }
        }
        if (!messages.isEmpty()) {
            return false;
        }
        token.store(attachObject);
        attachObject.relate("Process", object);
        object.relate(attachObject.getWebType().getNoun(), attachObject);
        results.put("object", attachObject);
        return true;
    }

    /** Removes each object of DetachList from object and from the server. */
    private boolean delete(ENOVDataObject object) {
        ENOVIDataObject[] detachList = (ENOVIDataObject[]) parameters.get("DetachList");
        for (int i = 0; null != detachList && i < detachList.length; i++) {
            if (object.unrelate(detachList[i])) {
                token.remove(detachList[i].getUUID());
            } else {
                addMessage("The object " + detachList[i].getUUID() + " is not held by "
                        + object.getUUID());
            }
        }
        return messages.isEmpty();
    }

    private void addMessage(final String message) {
        messages.addElement(new ENOVIServerMessage() {
            public String getMessage() {
                return message;
            }
        });
    }

    public ENOVIServerMessage[] getMessages() {
        return (ENOVIServerMessage[]) messages.toArray(new ENOVIServerMessage[messages.size()]);
    }

    public ENOVIDataObject getObjectResult(String name) {
        return (ENOVIDataObject) results.get(name);
    }
}
