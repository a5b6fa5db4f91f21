/*
 * A node in the parsed policy tree, holding its path name, attributes, text value, parent and
 * children, plus a text rendering built up in sb. At a start tag, XPathXMLHandler calls
 * setPathName, then setAttributes, then addParent through its tracker. At the end tag it calls
 * setValue, then closeElem, then the parent's addChild, so each child's finished rendering is
 * appended into its parent.
 */
package com.obroren.da.xml.wtpolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class XMLElement {
    public XMLElement parent = null;
    public ArrayList children = null;
    public String value = null;
    public Map attrsMap = new HashMap();
    public String pathName;
    public StringBuffer sb = new StringBuffer();
    public String indent = "";
    public String tag = "";

    public void addChild(XMLElement elem) {
        if (children == null)
            children = new ArrayList();
        children.add(elem);
        sb.append(elem.toString());
    }

    public void addParent(XMLElement elem) {
        // Each level adds two spaces: the root has "", a child "  " and a grandchild "    ".
        indent = elem.indent + "  ";
        parent = elem;
    }

    public void setValue(String value) {
        this.value = value;
        sb.append(indent + "[" + value + "]\n");
    }

    public void setAttributes(Attributes attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getLength(); i++) {
                String attrName = attrs.getQName(i);
                String attrValue = attrs.getValue(attrName);
                attrsMap.put(attrName, attrValue);
                sb.append(" (" + attrName + ")=\"" + attrValue + "\"");
            }
        }
        sb.append(">\n");
    }

    public void closeElem(String tag) {
        this.tag = tag;
        sb.append(indent + "</" + pathName + ">\n");
    }

    public String getPathName() {
        return pathName;
    }

    /**
     * Non-blank uri and localName are each followed by "/" before qName: uri "urn:p", localName
     * "rule" and qName "p:rule" give "urn:p/rule/p:rule", and with both blank only qName remains.
     */
    public void setPathName(String uri, String localName, String qName) {
        pathName = "";
        if (uri != null && uri.trim().length() > 0)
            pathName = uri + "/";
        if (localName != null && localName.trim().length() > 0)
            pathName = pathName + localName + "/";
        if (qName != null)
            pathName = pathName + qName;
        sb.append("<" + pathName);
    }

    public String toString() {
        return indent + sb.toString();
    }
    /**
     * Returns null, not an empty list, when addChild was never called.
     */
    public List getChildren() {
        return (List)children;
    }

    public String getValue() {
        return value;
    }

    public Map getAttributes() {
        return attrsMap;
    }

    public String getAttribute(String attrName) {
        return (String)attrsMap.get(attrName);
    }

    public XMLElement getParent() {
        return parent;
    }
}
