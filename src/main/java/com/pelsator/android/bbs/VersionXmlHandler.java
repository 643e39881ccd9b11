/*
 * SAX handler that takes all its data from the attributes of the return element. These are the
 * version code, name and info, the ads flag and list, the tab names and ids, the info fids, and
 * the loading image, url and time. Other elements and all text are ignored, and a missing
 * attribute leaves its field null. If several return elements appear, the last one's values
 * remain.
 */
package com.pelsator.android.bbs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class VersionXmlHandler extends DefaultHandler 
{
	/**
	 * Every value is stored as the raw attribute string; no parsing or conversion happens here.
	 */
	String  versionCode,versionName,versionInfo,adsFlag,adsList,tabNames,tabIds,infoFids,loadImage,loadUrl,loadTime;
	public VersionXmlHandler() {
		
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
	 * 元素开始，读取版本信息属性
	 */
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Attribute names differ from field names: vinfo, vname and vcode go to versionInfo,
		// versionName and versionCode, and vads and vadslist go to adsFlag and adsList.
		if("return".equals(localName))     
		{   
			versionInfo=attributes.getValue("vinfo");
			versionName=attributes.getValue("vname");
			versionCode=attributes.getValue("vcode");
			
			adsFlag=attributes.getValue("vads");
			adsList=attributes.getValue("vadslist");					
			tabNames=attributes.getValue("tabnames");
			tabIds=attributes.getValue("tabids");
			infoFids=attributes.getValue("infofids");

			// loadimg, loadurl and loadtime go to loadImage, loadUrl and loadTime.
			loadImage=attributes.getValue("loadimg");
			loadUrl=attributes.getValue("loadurl");
			loadTime=attributes.getValue("loadtime");			
		}  

	}
}
