package com.pelsator.android.bbs;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an article list (also the hot-thread messages): one row per item into six parallel lists.
 * id is a thread id, "文章"+aid or "", and aid the article id.
 */
public final class ArticleListXmlHandler extends DefaultHandler 
{
	ArrayList titles;
	ArrayList datelines;
	ArrayList ids;
	ArrayList aids;
	ArrayList pics;
	ArrayList summaries;

	public ArticleListXmlHandler()
	{
		titles=new ArrayList();
		datelines=new ArrayList();
		ids=new ArrayList();
		aids=new ArrayList();
		pics=new ArrayList();
		summaries=new ArrayList();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
	}

	//元素开始，收集文章列表
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// A missing attribute adds null, which keeps the lists aligned.
		if("item".equals(localName))
		{
			titles.add(attributes.getValue("title"));
			datelines.add(attributes.getValue("dateline"));
			ids.add(attributes.getValue("id"));
			aids.add(attributes.getValue("aid"));
			pics.add(attributes.getValue("pic"));
			summaries.add(attributes.getValue("summary"));
		}
	}
}
