/*
 * Parses an XML string into a DOM Document, returning null on any failure, and reads a node's text
 * by walking first children until one has a value.
 */
package com.norvelix.wayangforce.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlUtility {

	public static Document parseXmlString(String xmlString) {
		Document dom = null;

		try {
			// Get the document builder factory
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			// Refuse external entities where the parser supports these features
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}

			// Using factory get an instance of document builder
			DocumentBuilder db = factory.newDocumentBuilder();

			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlString));

			dom = db.parse(is);
		} catch (Exception e) {
		}

		return dom;
	}
	
	public static String getStringValue(Node node) {
		Node tmpNode = node;
		String tmpValue = tmpNode.getNodeValue();
		// Descends through first children only: on element a of <a><b>x</b></a> it passes a and b
		// to reach the text node x; a node with no children ends the walk with an empty string.
		while (tmpValue==null) {
			tmpNode = tmpNode.getChildNodes().item(0);
			if (tmpNode==null)
				return "";
			tmpValue = tmpNode.getNodeValue();
		}
		
		return tmpValue;
	}
}
