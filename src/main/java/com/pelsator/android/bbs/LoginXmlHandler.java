/*
 * SAX handler for a login reply. startElement copies msg, uid, sid and v from the return element
 * and six counters from the info element, then records the element name. characters collects text
 * only inside auth, hash and username, and endElement stores it in the matching field and empties
 * the buffer. A field stays null when the reply lacks its attribute or element.
 */
package com.pelsator.android.bbs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class LoginXmlHandler extends DefaultHandler 
{
	//当前解析节点名称
	private String currentTag;
	//节点的数据
	String  msg,uid,sid,version,auth,hash,username,credits,posts,threads,digestPosts,skb,skAge;

	/**
	 * One buffer serves all three text elements because each one ends, and the buffer is emptied,
	 * before the next one's text begins.
	 */
	private String textBuffer = "";
	public LoginXmlHandler() {
		
	}
	
	//主要是在遇到内容获取等情况下的多次返回的处理。
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String curContent = new String(ch, start, length);
		if ( currentTag.equals("auth") ){
			textBuffer += curContent;
		}
		if ( currentTag.equals("hash") ){
			textBuffer += curContent;
		}
		if ( currentTag.equals("username") ){
			textBuffer += curContent;
		}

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
	
		if (localName.equals("auth")) 
		{			
			auth = textBuffer;
			textBuffer = "";
		}
		if (localName.equals("hash")) 
		{
			hash = textBuffer;
			textBuffer = "";
		}
		if (localName.equals("username")) 
		{
			username = textBuffer;
			textBuffer = "";
		}
		// Text after an element's end, such as the line breaks between elements, belongs to none.
		currentTag = "";
			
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
	 * 元素开始，读取属性并记录当前节点名称
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
			
		// Attributes are only available with the start tag, so they must be read here rather than
		// in endElement.
		if( "return".equals(localName))     
		{   	
			msg=attributes.getValue("msg");
			uid=attributes.getValue("uid");
			sid=attributes.getValue("sid");
			// The short attribute name v is stored in version.
			version=attributes.getValue("v");
		} 
		if("info".equals(localName))     
		{   	
			credits=attributes.getValue("credits");
			posts=attributes.getValue("posts");
			threads=attributes.getValue("threads");
			digestPosts=attributes.getValue("digestposts");
			skb=attributes.getValue("skb");
			skAge=attributes.getValue("skage");
		}         
		// Set after the attributes are read so that characters can tell which element the
		// following text belongs to.
		currentTag = localName;
		
	}
}
