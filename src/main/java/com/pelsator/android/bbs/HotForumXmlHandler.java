package com.pelsator.android.bbs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the hot forums: each forum element adds its name and fid to two comma-joined strings, which
 * stay aligned by position (forum names hold no commas).
 */
public final class HotForumXmlHandler extends DefaultHandler 
{
	String names,fids;

	public HotForumXmlHandler()
	{
		names="";
		fids="";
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

	//元素开始，收集热门版块
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if("forum".equals(localName))
		{
			if(names.equals(""))
			{
				names=attributes.getValue("name");
				fids=attributes.getValue("fid");
			}
			else
			{
				names+=","+attributes.getValue("name");
				fids+=","+attributes.getValue("fid");
			}
		}
	}
}
