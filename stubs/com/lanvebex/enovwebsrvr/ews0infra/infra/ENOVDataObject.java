// Stand-in for the portal's data server: an object in memory. Every web type relates the same
// kinds of objects.
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ENOVDataObject implements ENOVIDataObject {

    private static final Hashtable RELATIONSHIP_WEB_TYPES = new Hashtable();

    static {
        RELATIONSHIP_WEB_TYPES.put("Activities", "WFD_Activity");
        RELATIONSHIP_WEB_TYPES.put("Transitions", "WFD_Transition");
        RELATIONSHIP_WEB_TYPES.put("Split", "WFD_Split");
        RELATIONSHIP_WEB_TYPES.put("Join", "WFD_Join");
    }

    private final ENOVWebType webType;
    private final Hashtable attrValues = new Hashtable();
    private final Hashtable relatedObjects = new Hashtable();
    private String uuid;

    public ENOVDataObject(String webType) {
        this.webType = ENOVWebType.getWebType(webType);
    }

    public String getUUID() {
        return uuid;
    }

    void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public ENOVWebType getWebType() {
        return webType;
    }

    public void setAttrValue(String name, String value) {
        attrValues.put(name, null == value ? "" : value);
    }

    public Hashtable getAttrValues() {
        return attrValues;
    }

    public String getRelationshipWebType(String relationship) {
        return (String) RELATIONSHIP_WEB_TYPES.get(relationship);
    }

    public synchronized ENOVIDataObject[] getRelatedObjects(String relationship) {
        Vector objects = (Vector) relatedObjects.get(relationship);
        return null == objects ? new ENOVIDataObject[0]
                : (ENOVIDataObject[]) objects.toArray(new ENOVIDataObject[objects.size()]);
    }

    synchronized void relate(String relationship, ENOVIDataObject object) {
        Vector objects = (Vector) relatedObjects.get(relationship);
        if (null == objects) {
            objects = new Vector();
            relatedObjects.put(relationship, objects);
        }
        objects.addElement(object);
    }

    /** Removes object from every relationship; false when none held it. */
    synchronized boolean unrelate(ENOVIDataObject object) {
        boolean held = false;
        for (Enumeration e = relatedObjects.elements(); e.hasMoreElements();) {
            held |= ((Vector) e.nextElement()).removeElement(object);
        }
        return held;
    }
}
