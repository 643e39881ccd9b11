// Stand-in for the Umeng social SDK (com.umeng.socialize.h.i, its sign-in listener): plain; nothing calls it.
package com.umeng.socialize.h;

public interface i {
}
