/*
 * Parses a disease XML stream with SAX and stores each record through DiseaseService as it
 * completes. readXML builds a namespace-aware parser, hands the stream to a new XMLContentHandler,
 * then closes the stream and returns the handler's list, or null if any step throws. The handler
 * works as a small state machine: a person element starts a new DiseaseModel, field elements fill
 * it from their text, and the end of a sqlitem element saves the current model and clears it.
 * tagName and text hold the element being read and are reset at element boundaries.
 */
package com.selvano.utils;

import com.selvano.core.DiseaseService;
import com.selvano.core.model.DiseaseModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 通过XML解析的工具类
 */
public class XmlUtils {

	/**
	 * Eager singleton, created together with its DiseaseService when the class loads.
	 */
	private static XmlUtils instance = new XmlUtils();
	private DiseaseService diseaseService;

	private XmlUtils() {
		diseaseService = new DiseaseService();
	}

	public static XmlUtils getInstance() {
		return instance;
	}

	/** 通过输入流解析XML */
	public List<DiseaseModel> readXML(InputStream inStream) {
		List<DiseaseModel> diseaseModel;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser;

			saxParser = spf.newSAXParser();

			// Namespace processing is enabled as a feature on the underlying reader so that
			// localName is filled in.
			saxParser.getXMLReader().setFeature("http://xml.org/sax/features/namespaces",
					true);

			// A new handler on each call, so parse state is not carried from one readXML call to
			// the next.
			XMLContentHandler handler = new XMLContentHandler();
			saxParser.parse(inStream, handler);

			inStream.close();
			diseaseModel = handler.getDiseaseModel();
		} catch (Exception e) {
			e.printStackTrace();
			// Parser errors, I/O errors and runtime errors thrown by the handler, such as a
			// non-numeric SickPlaID, all end here as null.
			return null;
		}
		return diseaseModel;
	}

	/** 解析XML的内容 */
	public class XMLContentHandler extends DefaultHandler {
		private List<DiseaseModel> diseasList = null;
		private DiseaseModel currentDiseas;
		private String tagName = null;
		private StringBuilder text = new StringBuilder();

		public List<DiseaseModel> getDiseaseModel() {
			return diseasList;
		}

		/**
		 * 开始解析xml
		 */
		@Override
		public void startDocument() throws SAXException {
			// A fresh list is made for each document parsed.
			diseasList = new ArrayList<DiseaseModel>();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			if (localName.equals("person")) {
				currentDiseas = new DiseaseModel();
				// SickPlaID comes from the attribute of that name; Integer.parseInt throws when it
				// is missing or not a number, and that fails the whole parse.
				currentDiseas.setSickPlaID(Integer.parseInt(atts
						.getValue("SickPlaID")));
			} 
			tagName = localName;
			// The text buffer is cleared on every start tag, so a field's value never carries text
			// from the element before it.
			text.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may deliver one text node in several chunks; they are gathered so the
			// field holds the whole value.
			if (tagName != null) {
				// Each chunk re-applies the setter with all the text gathered so far, so the last
				// call leaves the full value; numeric fields are re-parsed on each chunk.
				text.append(ch, start, length);
				String data = text.toString();
				if (tagName.equals("SickPlaID")) {
					currentDiseas.setSickPlaID(Integer.parseInt(data));
				} else if (tagName.equals("SickPlaName")) {
					currentDiseas.setSickPlaName(data);
				} else if (tagName.equals("Letter")) {
					currentDiseas.setLetter(data);
				} else if (tagName.equals("SickPlaIntro")) {
					currentDiseas.setSickPlaIntro(data);
				} else if (tagName.equals("bingyin")) {
					currentDiseas.setBingyin(data);
				} else if (tagName.equals("tizhen")) {
					currentDiseas.setTizhen(data);
				} else if (tagName.equals("jianbie")) {
					currentDiseas.setJianbie(data);
				} else if (tagName.equals("bingfa")) {
					currentDiseas.setBingfa(data);
				} else if (tagName.equals("zhiliao")) {
					currentDiseas.setZhiliao(data);
				} else if (tagName.equals("ksSort")) {
					currentDiseas.setKsSort(Integer.parseInt(data));
				}
			}
		}

		/**
		 * 完成解析xml一个节点
		 */
		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			if (localName.equals("sqlitem")) {
				// The current model is saved through the service and then cleared.
				diseaseService.save(currentDiseas);
				currentDiseas = null;
			}
			// Clearing tagName makes characters ignore the whitespace between elements until the
			// next start tag.
			tagName = null;
		}
	}

}
