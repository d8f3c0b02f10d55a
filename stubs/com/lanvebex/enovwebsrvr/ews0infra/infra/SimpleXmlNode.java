// Stand-in for the portal server's framework: an element of an XML file, read with the JDK's
// parser, and its child elements.
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

public class SimpleXmlNode {

    private final Element element;

    private SimpleXmlNode(Element element) {
        this.element = element;
    }

    /** The root element of file, or null when the file is missing or not XML. */
    public static SimpleXmlNode createNode(File file) {
        if (null == file) {
            return null;
        }
        try {
            return new SimpleXmlNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(file).getDocumentElement());
        } catch (Exception e) {
            return null;
        }
    }

    public String getAttr(String name, String defaultValue) {
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }

    /** The child elements named tag whose attribute attr equals value. */
    public Vector getChildren(String tag, String attr, String value) {
        Vector children = new Vector();
        for (Node node = element.getFirstChild(); null != node; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(tag)) {
                SimpleXmlNode child = new SimpleXmlNode((Element) node);
                if (null != value && value.equals(child.getAttr(attr, null))) {
                    children.addElement(child);
                }
            }
        }
        return children;
    }

    public int getChildCount(String tag, String attr, String value) {
        return getChildren(tag, attr, value).size();
    }

    /** Attribute attr of the first child named tag whose keyAttr equals keyValue, or null. */
    public String getAttrFromAnother(String tag, String keyAttr, String keyValue, String attr) {
        Vector children = getChildren(tag, keyAttr, keyValue);
        return children.isEmpty() ? null : ((SimpleXmlNode) children.firstElement()).getAttr(attr, null);
    }
}
