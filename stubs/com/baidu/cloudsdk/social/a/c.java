// Stand-in for the Baidu social share SDK (com.baidu.cloudsdk.social.a.c, the media types).
package com.baidu.cloudsdk.social.a;

public enum c {
	BAIDU
}
