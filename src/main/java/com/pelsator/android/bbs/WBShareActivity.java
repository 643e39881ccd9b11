/*
 * Declares WBShareActivity as an empty subclass of the imported class aa, so all of its behavior
 * comes from that superclass.
 */
package com.pelsator.android.bbs;

import com.umeng.socialize.e.aa;

public class WBShareActivity extends aa{
}
