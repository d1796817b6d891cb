/*
 * Drives the bookmarks and favorites screens against the app's DatabaseHelper under Robolectric.
 * Each test seeds rows through the helper and builds the activity, then checks the row count, the
 * Intent a tap starts, search or open counting, single removal by long press, and removal of
 * everything through a menu item. Every removal waits for an AlertDialog, and confirm() is what
 * makes it take effect.
 */
package com.belbetec.uaenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belbetec.uaenews.databases.DatabaseHelper;
import com.belbetec.uaenews.ui.activities.BookmarksActivity;
import com.belbetec.uaenews.ui.activities.FavoritesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Presses the positive button of the newest dialog, then idles the main looper so anything the
     * click posted has run before the caller asserts.
     */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookmarksListOpenSearchAndDelete() {
        db.addBookmark("Gulf News - Sport", "https://gulfnews.com/sport");
        db.addBookmark("Khaleej Times - Business", "https://www.khaleejtimes.com/business");
        BookmarksActivity screen = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        assertEquals(2, screen.listView.getAdapter().getCount());

        // Position 1 is the second bookmark added, so rows keep insertion order; the started
        // Intent carries that row's URL and title under the URL and PaperTitle extras.
        shadowOf(screen.listView).performItemClick(1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.khaleejtimes.com/business", open.getStringExtra("URL"));
        assertEquals("Khaleej Times - Business", open.getStringExtra("PaperTitle"));

        // Submitting "sport" keeps the only title containing "Sport", so matching ignores case. A
        // query with no match shows a toast and empties the list, and the query is cleared without
        // submitting before the deletion step.
        screen.searchView.setQuery("sport", true);
        assertEquals(1, screen.listView.getAdapter().getCount());
        assertEquals("Gulf News - Sport", screen.listView.getAdapter().getItem(0));
        screen.searchView.setQuery("weather", true);
        assertEquals("No Result Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.listView.getCount());
        screen.searchView.setQuery("", false);

        // Position 0 is the sport bookmark in both the filtered and the full list. After it is
        // removed, searchBookmarks returns null rather than an empty cursor.
        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, null, 0, 0);
        confirm();
        assertEquals(1, db.getBookmarks().getCount());
        assertNull(db.searchBookmarks("Sport"));

        shadowOf(screen).clickMenuItem(R.id.action_bookmarks_delete_all);
        confirm();
        assertEquals(0, db.getBookmarks().getCount());
        assertEquals("No bookmarks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesListOpenCountAndRemove() {
        db.addFavoriteNewspaper(101, "Gulf News", "https://gulfnews.com/");
        db.addFavoriteNewspaper(102, "Khaleej Times", "https://www.khaleejtimes.com/");
        FavoritesActivity screen = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView list = screen.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping a favorite opens it with its URL and paperID extras, and leaves that paper's
        // OPEN_COUNT at 1 after this single tap.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.khaleejtimes.com/", open.getStringExtra("URL"));
        assertEquals(102, open.getIntExtra("paperID", 0));
        Cursor counted = db.getReadableDatabase().rawQuery("SELECT OPEN_COUNT FROM favorites WHERE PAPER_ID = 102", null);
        counted.moveToNext();
        assertEquals(1, counted.getInt(0));

        // Position 0 is the first favorite added, and its name leads the removal toast.
        list.getChildAt(0).performLongClick();
        confirm();
        assertEquals("Gulf News Removed from favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getFavorites().getCount());

        shadowOf(screen).clickMenuItem(R.id.action_favorite_remove_all);
        confirm();
        assertEquals(0, db.getFavorites().getCount());
        assertEquals("No Favorites.", ShadowToast.getTextOfLatestToast());
    }
}
