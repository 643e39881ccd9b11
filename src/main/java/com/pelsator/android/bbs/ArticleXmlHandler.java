/*
 * SAX handler that copies the text of five elements (content, title, allowcomment, commentnum and
 * dateline) into package-visible string fields. startElement records the current element name.
 * characters appends text to one shared buffer only while that name is one of the five. endElement
 * moves the buffer into the matching field and empties it. Callers read the fields once the parse
 * is done, and a field whose element never appears stays null.
 */
package com.pelsator.android.bbs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ArticleXmlHandler extends DefaultHandler 
{
	//当前解析节点名称
	private String currentTag;
	//节点的数据
	String  content,title,allowComment,commentNum,dateLine;
	/**
	 * Text is collected here because a parser may hand one element's text over in several
	 * characters calls; the buffer is emptied each time a collected element ends.
	 */
	private String textBuffer = "";
	public ArticleXmlHandler() {
		
	}
	
	//主要是在遇到内容获取等情况下的多次返回的处理。
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String curContent = new String(ch, start, length);
		// For title text delivered as "Hello " and then "world", both pieces are appended, so
		// title ends as "Hello world".
		if ( currentTag.equals("content") ){
			textBuffer += curContent;
		}
		if ( currentTag.equals("title") ){
			textBuffer += curContent;
		}
		if ( currentTag.equals("allowcomment") ){
			textBuffer += curContent;
		}
		if ( currentTag.equals("commentnum") ){
			textBuffer += curContent;
		}
		if ( currentTag.equals("dateline") ){
			textBuffer += curContent;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	//用于处理每个标记的结束
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		//localName is the name of the element and name including prefix
		super.endElement(uri, localName, name);
	
		// Each branch resets the buffer after copying it, so one element's text never leaks into
		// the next field.
		if (localName.equals("content")) 
		{			
			content = textBuffer;
			textBuffer = "";
		}
		if (localName.equals("title")) 
		{
			title = textBuffer;
			textBuffer = "";
		}
		if (localName.equals("allowcomment")) 
		{
			allowComment = textBuffer;
			textBuffer = "";
		}
		if (localName.equals("commentnum")) 
		{
			commentNum = textBuffer;
			textBuffer = "";
		}
		if (localName.equals("dateline")) 
		{
			dateLine = textBuffer;
			textBuffer = "";
		}		
		// Text after an element's end, such as the line breaks between elements, belongs to none.
		currentTag = "";
	}
	
	//解析xml开始 
	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
	}
	
	//元素开始，记录当前节点名称
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, name, attributes);
		// The name is kept until endElement clears it, which is what lets characters know whose
		// text it is receiving.
		currentTag = localName;
	
	}
}
