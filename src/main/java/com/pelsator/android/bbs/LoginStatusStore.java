package com.pelsator.android.bbs;

import android.content.Context;

/**
 * Reads values saved in the private "loginstatus" preferences. Each getter returns null when its
 * key was never stored.
 */
public final class LoginStatusStore {

    /** Preferences name. */
    private String prefsName = "loginstatus";

    /** Context. */
    private Context context;

    /** Constructor.
     * @param ctx Context.
     */
    public LoginStatusStore(final Context ctx) {
        this.context = ctx;
    }

    /** Get the shareAuth.
     * @return shareAuth
     */
    public final String getShareAuth() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("shareAuth", null);
    }

    /** Get the shareHash.
     * @return shareHash
     */
    public final String getShareHash() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("shareHash", null);
    }

    /** Get the shareUsername.
     * @return shareUsername
     */
    public final String getShareUsername() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("shareUsername", null);
    }

    /** Get the sharePassword.
     * @return sharePassword
     */
    public final String getSharePassword() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("sharePassword", null);
    }
    
    /** Get the shareUid.
     * @return shareUid
     */
    public final String getShareUid() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("shareUid", null);
    }
    
    /** Get the sharePosts.
     * @return sharePosts
     */
    public final String getSharePosts() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("sharePosts", null);
    }
    
    /** Get the shareThreads.
     * @return shareThreads
     */
    public final String getShareThreads() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("shareThreads", null);
    }

    /** Get the shareSkb.
     * @return shareSkb
     */
    public final String getShareSkb() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("shareSkb", null);
    }
    
    /** Get the shareSkage.
     * @return shareSkage
     */
    public final String getShareSkage() {
        return this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).getString("shareSkage", null);
    }
    
    /** Check whether login.
     * @return boolean Login status.
     */
    public final boolean isLoggedIn() {
        // Being logged in means only that a non-empty username is stored. Other keys are not
        // checked.
        if (getShareUsername() != null
                && !getShareUsername().equals("")) {
            return true;
        }
        return false;
    }

    /** Clean the sharePreferences when logging out. */
    public final void clearLoginData() {
        // commit writes synchronously and blocks until the data is saved. clear removes every key
        // in this file, not only the ones read above.
        this.context.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE).edit().clear().commit();
        // These files live in app-private storage. deleteFile returns false for a missing file, so
        // repeated logouts do not fail.
        this.context.deleteFile("users.xml");
        this.context.deleteFile("favthread.xml");
        this.context.deleteFile("favforum.xml");
        this.context.deleteFile("mythread.xml");
    }
}
