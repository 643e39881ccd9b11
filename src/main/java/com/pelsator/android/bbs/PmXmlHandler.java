package com.pelsator.android.bbs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Messages (xml_pm_list.php, xml_pm_view.php): each item element is one row, its attributes the
 * row's keys (pmid, touid, pusername, pmnum, message, dateline, nowpage, allpage ...).
 */
public final class PmXmlHandler extends DefaultHandler {
	ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if ("item".equals(localName)) {
			HashMap<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < attributes.getLength(); i++) {
				row.put(attributes.getLocalName(i), attributes.getValue(i));
			}
			rows.add(row);
		}
	}
}
