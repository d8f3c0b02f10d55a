// Stand-in for the portal's data server: an object of the server, with its attributes and the
// objects related to it.
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;

import java.util.Hashtable;

public interface ENOVIDataObject {

    /** Null until the object is stored by a create command. */
    String getUUID();

    ENOVWebType getWebType();

    /** A value set to null is kept as the empty string: set, with no value. */
    void setAttrValue(String name, String value);

    /** Attribute name to value. */
    Hashtable getAttrValues();

    /** The web type of the objects related under relationship. */
    String getRelationshipWebType(String relationship);

    ENOVIDataObject[] getRelatedObjects(String relationship);
}
