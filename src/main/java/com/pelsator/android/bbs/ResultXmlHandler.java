/*
 * SAX handler for a server result reply. The msg attribute of the return element goes into msg.
 * The text inside the info element, gathered across characters calls, goes into info. startElement
 * records each element name so characters appends only while inside info; endElement copies the
 * buffer to info and empties it.
 */
package com.pelsator.android.bbs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ResultXmlHandler extends DefaultHandler 
{
	//当前解析节点名称
	private String currentTag;
	// 得到的返回文本
	String  msg,info;
	private String textBuffer = "";
	public ResultXmlHandler() {
	
	}
	
	//主要是在遇到内容获取等情况下的多次返回的处理。
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Fragments are joined, so info holds the whole text even when the parser delivers it in
		// pieces.
		String curContent = new String(ch, start, length);
		if ( currentTag.equals("info") ){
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
		
		if (localName.equals("info")) 
		{			
			info = textBuffer;
			textBuffer = "";
		}
			
	}
	
	//解析xml开始 
	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
	}
	
	//元素开始，读取返回消息并记录当前节点名称
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
			
		if( "return".equals(localName))     
		{   	
			msg=attributes.getValue("msg");
		} 
		// Updated on every start tag, so text that follows a later element's start is not
		// appended.
		currentTag = localName;
	
	}
}
