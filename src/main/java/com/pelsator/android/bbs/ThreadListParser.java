/*
 * SAX handler for a forum's thread-list response. Each item element appends its subject, author,
 * dateline, tid, views and replies attributes to six parallel lists. Each table element appends
 * its aid and name to two more lists, so equal indexes line up within each group. A thread element
 * sets tableInfo, allPage and uid, and the last one seen wins. Only attributes are read; element
 * text is ignored.
 */
package com.pelsator.android.bbs;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ThreadListParser extends DefaultHandler {

    ArrayList subjects;
    ArrayList authors;
    ArrayList datelines;
    ArrayList replies;
    ArrayList views;
    ArrayList tids;
    ArrayList tableNames;
    ArrayList tableAids;
    
    String tableInfo;
    String allPage;
    String uid;

    public ThreadListParser() {
        this.subjects = new ArrayList();
        this.authors = new ArrayList();
        this.datelines = new ArrayList();
        this.replies = new ArrayList();
        this.views = new ArrayList();
        this.tids = new ArrayList();
        this.tableAids = new ArrayList();
        this.tableNames = new ArrayList();
    }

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
        // The three checks are independent and test localName, which SAX fills in only when the
        // parser is namespace-aware. An element with any other name adds nothing.
        super.startElement(uri, localName, qName, attributes);

        // item内容
        if ("item".equals(localName)) {
            // A missing attribute adds null rather than nothing, so the six item lists stay the
            // same length.
            this.subjects.add(attributes.getValue("subject"));
            this.authors.add(attributes.getValue("author"));
            this.datelines.add(attributes.getValue("dateline"));
            this.tids.add(attributes.getValue("tid"));
            this.views.add(attributes.getValue("views"));
            this.replies.add(attributes.getValue("replies"));
        }
        // 标题内容
        if ("thread".equals(localName)) {
            this.tableInfo  = attributes.getValue("tableinfo");
            this.allPage    = attributes.getValue("allpage");
            this.uid= attributes.getValue("uid");
        }
        //分表名字
        if("table".equals(localName)){
            // The same null-on-missing rule keeps tableAids and tableNames the same length.
            this.tableAids.add(attributes.getValue("aid"));
            this.tableNames.add(attributes.getValue("name"));
        }
    }
}
