/*
 * Receives SAX events and builds an XMLElement tree plus an index from slash-joined element paths
 * to the elements found at each path. TagTracker is the stack of open elements and keeps the
 * current path string in step with it. startDocument resets all state, so one handler serves
 * repeated parses, and results can be read only after endDocument.
 */
package com.obroren.da.xml.wtpolicy;

import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Note: This assumes a unique tag for each distinct xpath

public class XPathXMLHandler extends DefaultHandler {
    private TagTracker tracker = new TagTracker(this);
    /**
     * Keys are full paths such as "/policy/rule", and each value is an ArrayList of the elements
     * at that path in start-tag order.
     */
    private Map elemStore = new HashMap();
    private XMLElement root;
    private boolean isDone = false;
    private StringBuffer valueSB = new StringBuffer();
    /**
     * Text is kept only between a start tag and the next end tag, so only leaf text survives: in
     * <a>x<b>y</b>z</a>, b gets "y", x is cleared when b starts, z is skipped, and a gets no
     * value.
     */
    private boolean hasElement = false;

    // Map of list indexed by fully qualified tag string
    public Map getResults() {
        if(isDone == false)
            throw new IllegalStateException("XPath XML Parsing is not done.");

		WTLogger.getLogger(WTModule.ContextControl).trace("Parsing result:" + elemStore);
        return elemStore;
    }

    public XMLElement getRoot() {
        if(isDone == false)
            throw new IllegalStateException("XPath XML Parsing is not done.");
        return root;
    }

    public void startDocument() {
        isDone = false;
        root = null;
        elemStore = new HashMap();
        tracker = new TagTracker(this);
        valueSB.setLength(0);
        hasElement = false;
		WTLogger.getLogger(WTModule.ContextControl).trace("Start parsing docuemnt");
    }

    public void endDocument() {
        isDone = true;
		WTLogger.getLogger(WTModule.ContextControl).trace("End parsing document");
    }

    /**
     * The path name and attributes are set before push, because push reads pathName to extend the
     * current path.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        XMLElement elem = new XMLElement();
        valueSB.setLength(0);
        hasElement = true;
        if (root == null)
            root = elem;

        elem.setPathName(uri, localName, qName);
        elem.setAttributes(attributes);
        tracker.push(elem);

        String fullTag = tracker.getTag();

        ArrayList elemList = (ArrayList)elemStore.get(fullTag);
        if (elemList == null) {
            elemList = new ArrayList();
            elemStore.put(fullTag, elemList);
        }

        elemList.add(elem);
    }

    /**
     * The value is set while the element is still on top of the stack, before pop appends its
     * rendering into the parent.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        hasElement = false;
        if (valueSB.length() > 0) {
            ((XMLElement)tracker.peek()).setValue(valueSB.toString());
            valueSB.setLength(0);
        }
        tracker.pop();
    }

    public void characters(char[] buf, int start, int length) throws SAXException {
        try {
            if (buf == null)
                return;
            if (hasElement) {
                 valueSB.append(buf, start, length);
             }
        } catch (Exception e)  {
        }
    }

    static class TagTracker extends Stack {
        StringBuffer tagSb;
        String fullTag;
        final private XPathXMLHandler handler;

        TagTracker(XPathXMLHandler handler) {
            this.handler = handler;
            tagSb = new StringBuffer();
            fullTag = "";
        }

        public void push(XMLElement elem) {

            if (!empty()) {
                XMLElement parent = (XMLElement)peek();
                elem.addParent(parent);
            }

            super.push(elem);
            tagSb.append("/" + elem.pathName);
            fullTag = tagSb.toString();
        }

        /**
         * The child is added to its parent at close, so its rendering is complete by then.
         * Deleting pathName's length plus one for the slash undoes push: for "/policy/rule" and
         * "rule", characters 7 to 12 go, leaving "/policy".
         */
        public Object pop() {
            if (empty())
                return null;
            XMLElement elem = (XMLElement)peek();
            elem.closeElem(getTag());

            if (elem.parent != null)
                elem.parent.addChild(elem);

            int idx = tagSb.length();
            tagSb.delete(idx-elem.pathName.length()-1, idx);
            fullTag = tagSb.toString();
            return super.pop();
        }

        public String getTag() {
            return fullTag;
        }

        public boolean equalsTag(String tag) {
            return fullTag.equals(tag);
        }
    }

}
