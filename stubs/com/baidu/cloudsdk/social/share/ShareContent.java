// Stand-in for the Baidu social share SDK (com.baidu.cloudsdk.social.share.ShareContent): what is shared.
package com.baidu.cloudsdk.social.share;

public class ShareContent {
	final String title;
	final String content;
	final String linkUrl;

	public ShareContent(String title, String content, String linkUrl) {
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
	}
}
