package com.ixtanix.android.vdarsdk.bookmark;

import android.support.annotation.NonNull;

import com.ixtanix.android.vdarsdk.jni.ContextController;
import com.ixtanix.android.vdarsdk.jni.StringVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** BookmarkManager class. Manages the user's bookmarks. */
public class BookmarkManager {

    /** Returns the user bookmarks as V.DAR context IDs. */
    @NonNull
    public static List<String> getBookmarks() {
        // Copied into a new ArrayList, so callers get a plain Java list, which is empty when there
        // are no bookmarks.
        StringVector bookmarks = ContextController.getInstance().getBookmarks().getBookmarks();
        ArrayList<String> ret = new ArrayList<String>();
        Iterator iterator = bookmarks.iterator();
        while (iterator.hasNext()) {
            Object ctxId = iterator.next();
            ret.add((String) ctxId);
        }
        return ret;
    }

    /** Adds a bookmark. */
    public static void addBookmark(@NonNull String contextId) {
        // Check if a context with this id exists
        if (ContextController.getInstance().isValidContextID(contextId)) {
            // Unknown IDs are silently ignored, so a bookmark is never added for a context that
            // fails validation.
            ContextController.getInstance().getBookmarks().addBookmark(contextId);
        }
    }

    /** Removes a bookmark. */
    public static void removeBookmark(@NonNull String contextId) {
        // There is no validity check here, so IDs whose context no longer exists can still be
        // removed.
        ContextController.getInstance().getBookmarks().removeBookmark(contextId);
    }

    /** Returns whether a context is bookmarked. */
    public static boolean isBookmarked(@NonNull String contextId) {
        return ContextController.getInstance().getBookmarks().isBookmarked(contextId);
    }
}
