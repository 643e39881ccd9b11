/*
 * SAX handler for a thread list that reads only attributes. Each item element appends subject,
 * author, dateline, tid, views and replies to six parallel lists, so index i describes one thread.
 * The thread element sets the list's name and fid, and each type element adds its name and typeid
 * to two comma-joined strings. Document start, element end and document end are logged under the
 * tag dev.
 */
package com.pelsator.android.bbs;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ThreadListXmlHandler extends DefaultHandler {
	
	String  listName,listFid;
	 ArrayList subjects;
	 ArrayList  authors;
	 ArrayList  datelines;
	ArrayList  tids;
	 ArrayList  views;
	  ArrayList  replies;
	/**
	 * Both stay null until the first type element; for types A (id 1) and B (id 2), typeNames
	 * becomes "A,B" and typeIds "1,2".
	 */
	String typeNames,typeIds ;
            
	public ThreadListXmlHandler() {
		subjects=new ArrayList();
		authors=new ArrayList();
		datelines=new ArrayList();
		tids=new ArrayList();
		views=new ArrayList();
		replies=new ArrayList();
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		Log.i("dev","文档解析结束");
		super.endDocument();
	}
	
	//用于处理每个标记的结束
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		//localName is the name of the element and name including prefix		
		Log.i("dev","元素解析结束");
		super.endElement(uri, localName, name);
			
	}
	
	//解析xml开始 
	@Override
	public void startDocument() throws SAXException 
	{
		Log.i("dev","文档解析开始");
		super.startDocument();
	}
	
	//元素开始，收集主题列表、版块和分类信息
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);		
		
		// A missing attribute adds null, which still keeps all six lists the same length.
		if( "item".equals(localName))     
		{   
			subjects.add(attributes.getValue("subject"));
			authors.add(attributes.getValue("author"));
			datelines.add(attributes.getValue("dateline"));
			tids.add(attributes.getValue("tid"));
			views.add(attributes.getValue("views"));
			replies.add(attributes.getValue("replies"));
		}        
		
		// A later thread element overwrites listName and listFid.
		if( "thread".equals(localName))     
		{   
			listName=attributes.getValue("name");
			listFid=attributes.getValue("fid");
		}   
		if("type".equals(localName))     
        {   
            // Testing for null rather than empty keeps a comma from being placed before the first
            // value.
            if(typeNames==null)
            {
            	typeNames=attributes.getValue("name");
            }
            else
            {
            	typeNames+=","+attributes.getValue("name");
            }
            
            if(typeIds==null)
            {
            	typeIds=attributes.getValue("typeid");
            }
            else
            {
            	typeIds+=","+attributes.getValue("typeid");
            } 
		}  
		

			
	}


}
