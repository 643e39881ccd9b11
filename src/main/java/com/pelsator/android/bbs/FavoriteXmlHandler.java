package com.pelsator.android.bbs;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a favorite list: allpage from the favorite element, and one row per item into parallel
 * lists (name, id, favid, dateline). ids is the thread or forum id, so threadIds and forumIds are
 * the same list; favoriteIds is favIds.
 */
public final class FavoriteXmlHandler extends DefaultHandler 
{
	ArrayList names;
	ArrayList ids;
	ArrayList threadIds;
	ArrayList forumIds;
	ArrayList favIds;
	ArrayList favoriteIds;
	ArrayList datelines;
	String allPage;

	public FavoriteXmlHandler()
	{
		names=new ArrayList();
		ids=new ArrayList();
		threadIds=ids;
		forumIds=ids;
		favIds=new ArrayList();
		favoriteIds=favIds;
		datelines=new ArrayList();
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

	//元素开始，收集收藏的主题或版块
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if("favorite".equals(localName))
		{
			allPage=attributes.getValue("allpage");
		}
		// Each item adds to all four lists, so index i is the same favorite in each.
		if("item".equals(localName))
		{
			names.add(attributes.getValue("name"));
			ids.add(attributes.getValue("id"));
			favIds.add(attributes.getValue("favid"));
			datelines.add(attributes.getValue("dateline"));
		}
	}
}
