package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the details of an activity (or a split or join) as an XML document: its UUID, web type,
 * name, the system flag and its attribute values, sorted by name.
 */
public class ENOVWFBldActivityDetailsXMLWriter {

    private final ENOVIDataObject activity;
    private final boolean system;

    /**
     * system is true when the activity belongs to a WFD_Process.
     */
    public ENOVWFBldActivityDetailsXMLWriter(ENOVIDataObject activity, boolean system) {
        this.activity = activity;
        this.system = system;
    }

    public String generateXML() {
        TreeMap attrValues = new TreeMap(activity.getAttrValues());
        StringBuffer xml = new StringBuffer(ENOVWFBldGraphXMLErrorWriter.XML_HEADER);
        xml.append("<Activity")
                .append(ENOVWFBldGraphXMLErrorWriter.attribute("UUID", activity.getUUID()))
                .append(ENOVWFBldGraphXMLErrorWriter.attribute("WebType", activity.getWebType().getNoun()))
                .append(ENOVWFBldGraphXMLErrorWriter.attribute("Name", (String) attrValues.get("V_name")))
                .append(ENOVWFBldGraphXMLErrorWriter.attribute("System", String.valueOf(system)))
                .append(">\n");
        for (Iterator i = attrValues.entrySet().iterator(); i.hasNext();) {
            Map.Entry attrValue = (Map.Entry) i.next();
            xml.append("  <Attribute")
                    .append(ENOVWFBldGraphXMLErrorWriter.attribute("Name", (String) attrValue.getKey()))
                    .append(ENOVWFBldGraphXMLErrorWriter.attribute("Value", (String) attrValue.getValue()))
                    .append("/>\n");
        }
        return xml.append("</Activity>\n").toString();
    }
}
