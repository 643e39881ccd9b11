/*
 * SAX handler that turns a search-result XML response into parallel lists. Each item element
 * appends its subject, author, dateline, tid, views and replies attributes, so index i in every
 * list describes the same result. A thread element supplies the search id, the total page count
 * and the message, and if several appear the last one wins. Matching uses localName, which SAX
 * fills in only when the parser is namespace-aware.
 */
package com.pelsator.android.bbs;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SearchResultParser extends DefaultHandler {

    ArrayList subjects;
    ArrayList authors;
    ArrayList datelines;
    ArrayList replies;
    ArrayList views;
    ArrayList tids;

    String allPage;
    String msg;
    String searchId;

    public SearchResultParser() {
        this.subjects = new ArrayList();
        this.authors = new ArrayList();
        this.datelines = new ArrayList();
        this.replies = new ArrayList();
        this.views = new ArrayList();
        this.tids = new ArrayList();
    }

    /**
     * Element text is not used because only attributes carry data, so this just delegates.
     */
    public final void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
    }

    public final void endDocument() throws SAXException {
        Log.i("yao", "文档解析结束");
        super.endDocument();
    }

    public final void endElement(String uri, String localName, String qName)
            throws SAXException {
        Log.i("yao", "元素解析结束");
        super.endElement(uri, localName, qName);
    }

    public final void startDocument() throws SAXException {
        Log.i("yao", "文档解析开始");
        super.startDocument();
    }

    public final void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // item内容
        if ("item".equals(localName)) {
            // Attributes.getValue returns null for a missing attribute, and that null is still
            // added, so all six lists keep the same length.
            this.subjects.add(attributes.getValue("subject"));
            this.authors.add(attributes.getValue("author"));
            this.datelines.add(attributes.getValue("dateline"));
            this.tids.add(attributes.getValue("tid"));
            this.views.add(attributes.getValue("views"));
            this.replies.add(attributes.getValue("replies"));
        }
        // 标题内容
        if ("thread".equals(localName)) {
            this.searchId = attributes.getValue("searchid");
            this.allPage = attributes.getValue("allpage");
            this.msg = attributes.getValue("msg");
        }
    }
}
