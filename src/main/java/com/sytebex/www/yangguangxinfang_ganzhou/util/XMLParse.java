/*
 * Parses the stream with DOM and flattens the root's direct element children into a name-to-text
 * map. Text and comment nodes between them are skipped.
 */
package com.sytebex.www.yangguangxinfang_ganzhou.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析服务器上的 version.xml
 */
public class XMLParse {

    /**
     * Maps each child element of the root to its text, e.g. version, name and url.
     */
    public static HashMap<String, String> parseXml(InputStream inStream) throws Exception {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream).getDocumentElement();
        NodeList childNodes = root.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // A repeated element name overwrites the earlier value. A nested element's text is
                // merged into its parent's value by getTextContent.
                hashMap.put(node.getNodeName(), node.getTextContent().trim());
            }
        }
        return hashMap;
    }
}
