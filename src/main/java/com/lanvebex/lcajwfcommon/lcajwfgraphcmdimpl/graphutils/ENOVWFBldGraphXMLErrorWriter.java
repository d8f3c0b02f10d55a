package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

/**
 * Writes the status of a graph command with the server's messages as an XML document. Also holds
 * the header and the escaping that the other graph XML writers share.
 */
public class ENOVWFBldGraphXMLErrorWriter {

    static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    private final String[] messages;
    private final boolean status;

    /**
     * Null entries of messages, and a null array, write no message.
     */
    public ENOVWFBldGraphXMLErrorWriter(String[] messages, boolean status) {
        this.messages = messages;
        this.status = status;
    }

    public String generateXML() {
        StringBuffer xml = new StringBuffer(XML_HEADER);
        xml.append("<Status").append(attribute("Value", String.valueOf(status))).append(">\n");
        for (int i = 0; null != messages && i < messages.length; i++) {
            if (null != messages[i]) {
                xml.append("  <Message").append(attribute("Text", messages[i])).append("/>\n");
            }
        }
        return xml.append("</Status>\n").toString();
    }

    /**
     * Returns ' name="value"' with the value escaped; a null value is written empty. Characters
     * that XML 1.0 cannot hold become U+FFFD, and line breaks and tabs are kept as references.
     */
    static String attribute(String name, String value) {
        StringBuffer escaped = new StringBuffer(" ").append(name).append("=\"");
        for (int i = 0; null != value && i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '&') {
                escaped.append("&amp;");
            } else if (c == '<') {
                escaped.append("&lt;");
            } else if (c == '>') {
                escaped.append("&gt;");
            } else if (c == '"') {
                escaped.append("&quot;");
            } else if (c == '\t' || c == '\n' || c == '\r') {
                escaped.append("&#").append((int) c).append(';');
            } else if (c < 0x20 || c == 0xFFFE || c == 0xFFFF) {
                escaped.append('\uFFFD');
            } else {
                escaped.append(c);
            }
        }
        return escaped.append('"').toString();
    }
}
