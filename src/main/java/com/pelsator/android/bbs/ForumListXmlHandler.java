/*
 * SAX handler that turns a forum list into six parallel ArrayLists, adding one entry to every list
 * for each cat or forum element in document order, so index i means the same element everywhere. A
 * category is marked "1" in isCategory and gets "0" for its three counters. A forum is marked "0"
 * and takes todayposts, threads and posts from its attributes. Only attributes are read, so the
 * text and end-element overrides add nothing beyond the base class.
 */
package com.pelsator.android.bbs;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ForumListXmlHandler extends DefaultHandler 
{
	/**
	 * Raw lists of strings; an entry is null when the element lacked that attribute.
	 */
	ArrayList names;
	ArrayList fids;
	ArrayList  isCategory;
	ArrayList  todayPosts;
	ArrayList  threadCounts;
	ArrayList  postCounts;

public ForumListXmlHandler()
	{
	names=new ArrayList();
	fids=new ArrayList();
	isCategory=new ArrayList();
	todayPosts=new ArrayList();
	threadCounts=new ArrayList();
	postCounts=new ArrayList();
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
	
	/**
	 * 用于处理每个标记的结束
	 */
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		//localName is the name of the element and name including prefix
		super.endElement(uri, localName, name);
			
	}
	
	/**
	 * 解析xml开始
	 */
	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
	}
	
	/**
	 * 元素开始，收集分类和版块信息
	 */
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Example: a cat with fid 1 followed by a forum with fid 2 and threads 5 gives isCategory
		// [1,0], fids [1,2] and threadCounts [0,5].
		if("cat".equals(localName))     
		{   
            isCategory.add("1");
			names.add(attributes.getValue("name"));
			fids.add(attributes.getValue("fid"));
            todayPosts.add("0");
            threadCounts.add("0");
            postCounts.add("0");
            
		}   
		if("forum".equals(localName))     
        {   
            isCategory.add("0");
            names.add(attributes.getValue("name"));
			fids.add(attributes.getValue("fid"));
            todayPosts.add(attributes.getValue("todayposts"));
            threadCounts.add(attributes.getValue("threads"));
            postCounts.add(attributes.getValue("posts"));

        } 

	}
}
