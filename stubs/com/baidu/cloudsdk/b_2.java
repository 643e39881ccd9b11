// Stand-in for the Baidu social share SDK (com.baidu.cloudsdk.b_2, its share error).
package com.baidu.cloudsdk;

public class b_2 extends Exception {
	public b_2(String message) {
		super(message);
	}
}
