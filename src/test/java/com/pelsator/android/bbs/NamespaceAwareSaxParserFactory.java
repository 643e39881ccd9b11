package com.pelsator.android.bbs;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's part of XML parsing under Robolectric: Android's SAX parser fills localName, the JVM's
 * default factory (not namespace-aware) leaves it empty. Named through the system property
 * javax.xml.parsers.SAXParserFactory by the tests and the start command (pom.xml).
 */
public class NamespaceAwareSaxParserFactory extends SAXParserFactory {

	private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSaxParserFactory() {
		delegate.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, org.xml.sax.SAXException {
		return delegate.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		delegate.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return delegate.getFeature(name);
	}
}
