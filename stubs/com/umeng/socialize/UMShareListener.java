// Stand-in for the Umeng social SDK (com.umeng.socialize.UMShareListener): plain; nothing calls it.
package com.umeng.socialize;

public interface UMShareListener {
}
