/*
 * SAX handler for one page of a thread. The attributes of item elements fill the author, dateline
 * and floor lists; the thread element gives the reply count and mobilead gives the ad link.
 * characters gathers the text of message, subject and adtext elements, selected by the tag that
 * startElement recorded. endElement hands that text over: message text is appended to messages,
 * while subject and adtext overwrite their fields.
 */
package com.pelsator.android.bbs;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 看帖的解析器
 */
public final class ThreadPageParser extends DefaultHandler {

    ArrayList floors;
    ArrayList datelines;
    ArrayList authors;
    ArrayList messages;

    String replies;
    String subject;
    private String currentTag;
    private String currentText;
    
    String adText;
    String adUrl;

    public ThreadPageParser() {
        this.floors = new ArrayList();
        this.datelines = new ArrayList();
        this.authors = new ArrayList();
        this.messages = new ArrayList();
        // Starts empty so that the first appended chunk does not begin with "null".
        this.currentText = "";
    }

    public final void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        String text = new String(ch, start, length);
        // SAX may split one element's text across several calls, so the chunks are appended here
        // and taken only at the element's end.
        if (currentTag.equals("message")) {
            this.currentText = this.currentText + text;
        }
        if (currentTag.equals("subject")) {
            this.currentText = this.currentText + text;
        }
        if(currentTag.equals("adtext")){
            this.currentText = this.currentText + text;
        }
    }

    public final void endDocument() throws SAXException {
        Log.i("yao", "文档解析结束");
        super.endDocument();
    }

    public final void endElement(String uri, String localName, String qName)
            throws SAXException {
        Log.i("yao", "元素解析结束");
        super.endElement(uri, localName, qName);
        if (localName.equals("message")) {
            // The reset after each hand-off keeps one element's text from leaking into the next.
            this.messages.add(this.currentText);
            currentText = "";
        }
        if (localName.equals("subject")) {
            this.subject= this.currentText;
            currentText = "";
        }
        if (localName.equals("adtext")) {
            this.adText= this.currentText;
            currentText = "";
        }
        // Text after an element's end, such as the line breaks between elements, belongs to none.
        currentTag = "";
    }

    public final void startDocument() throws SAXException {
        Log.i("yao", "文档解析开始");
        super.startDocument();
    }

    public final void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        //item内容
        if ("item".equals(localName)) {
            this.authors.add(attributes.getValue("author"));
            this.datelines.add(attributes.getValue("dateline"));
            this.floors.add(attributes.getValue("floor"));
        }
        //标题内容
        if ("thread".equals(localName)) {
            this.replies = attributes.getValue("replies");
        }
        if ("mobilead".equals(localName)) {
            this.adUrl = attributes.getValue("adurl");
        }
        // Set after the checks so that characters knows which element the following text belongs
        // to; any nested element replaces it.
        this.currentTag = localName;
    }
}
