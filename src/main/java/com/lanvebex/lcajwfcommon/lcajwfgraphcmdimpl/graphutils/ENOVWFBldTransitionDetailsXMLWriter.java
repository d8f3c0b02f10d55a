/*
 * Builds the XML for one transition as a single empty Transition element after the shared header.
 * It takes the UUID from the object and From, To, Kind and Condition from its V_from, V_to, C_kind
 * and V_condition values, each escaped by the shared attribute helper.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Hashtable;

/**
 * Writes the details of a transition as an XML document: its UUID, from, to, kind and condition.
 */
public class ENOVWFBldTransitionDetailsXMLWriter {

    private final ENOVIDataObject transition;

    public ENOVWFBldTransitionDetailsXMLWriter(ENOVIDataObject transition) {
        this.transition = transition;
    }

    public String generateXML() {
        // A key that is absent gives null, which attribute writes as an empty value; a value that
        // is not a String would fail the cast.
        Hashtable attrValues = transition.getAttrValues();
        return ENOVWFBldGraphXMLErrorWriter.XML_HEADER + "<Transition"
                + ENOVWFBldGraphXMLErrorWriter.attribute("UUID", transition.getUUID())
                + ENOVWFBldGraphXMLErrorWriter.attribute("From", (String) attrValues.get("V_from"))
                + ENOVWFBldGraphXMLErrorWriter.attribute("To", (String) attrValues.get("V_to"))
                + ENOVWFBldGraphXMLErrorWriter.attribute("Kind", (String) attrValues.get("C_kind"))
                + ENOVWFBldGraphXMLErrorWriter.attribute("Condition", (String) attrValues.get("V_condition"))
                + "/>\n";
    }
}
