/*
 * Parses an XML string into a DOM once in the constructor and answers lookups by tag name against
 * it. The constructor either leaves a parsed document or throws, so GetCode and GetValue read _doc
 * without a null check; both take the first matching element anywhere in the document.
 */
package com.milanix.sdk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLParse {
    private Document _doc = null;
    DocumentBuilderFactory _dbFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder _dbBuilder;
    
    public XMLParse(String xml) throws ParserConfigurationException, SAXException, IOException {
        try {
            // External entity processing is switched off where the parser supports it; unsupported
            // features are ignored and parsing still goes ahead.
            try {
                _dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                _dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // the platform parser does not support these features
            }
            _dbBuilder = _dbFactory.newDocumentBuilder();
            _doc = _dbBuilder.parse(String2InputStream(xml));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            throw e;
        } catch (SAXException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private InputStream String2InputStream(String xml) {
        // Encodes with the platform default charset before the parser reads the bytes.
        return new ByteArrayInputStream(xml.getBytes());
    }
    
    public int GetCode() {
        // -1 means no return element or non-numeric text: "<return>0</return>" gives 0, while
        // "<return>ok</return>" or "<return> 0 </return>" gives -1 because parseInt rejects the
        // spaces.
        int ret = -1;
        NodeList nodeList = _doc.getElementsByTagName("return");
        if (nodeList.getLength() != 0) {
            Element element = (Element) nodeList.item(0);
            String value = element.getTextContent();
            try {
                ret = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }
    
    /**
     * The xpath argument is used as a plain tag name; on a match the text goes into retInfo.str,
     * so retInfo must then be non-null.
     */
    public Boolean GetValue(final String xpath, ReturnInfo retInfo) {
        NodeList nodeList = _doc.getElementsByTagName(xpath);
        if (nodeList.getLength() == 0) {
            return false;
        } else {
            Element element = (Element) nodeList.item(0);
            retInfo.str = element.getTextContent();
            return true;
        }
    }
}
