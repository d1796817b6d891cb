/*
 * Shows saved bookmarks from DatabaseHelper in a ListView. The user can open one in UrlLoader,
 * delete one or all of them, and filter them with a search query. Three parallel lists, paperID,
 * paperTitle and paperURL, get one entry per row at the same index, and the adapter displays
 * paperTitle, so a row position picks the matching ID and URL. getBookmarks fills the lists from a
 * cursor and attaches the click handlers; the search listener clears the same lists and refills
 * them from searchBookmarks. Deletions go to the database and then recreate the activity, which
 * reloads everything through onCreate.
 */
package com.belbetec.uaenews.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belbetec.uaenews.R;
import com.belbetec.uaenews.databases.DatabaseHelper;
import com.belbetec.uaenews.model.Newspaper;

import java.util.ArrayList;

public class BookmarksActivity extends AppCompatActivity {

  public Toolbar toolbar;
  public DatabaseHelper myDB;
  public ListView listView;
  public ListAdapter listAdapter;
  public ArrayList<Integer> paperID;
  public ArrayList<String> paperTitle;
  public ArrayList<String> paperURL;
  public MenuItem myActionMenuItem;
  public SearchView searchView;
  public ArrayList<Newspaper> newspapers;
  public FragmentManager fm;

  /**
   * Needs myDB, listView and the three lists to exist first, which onCreate sets up before calling
   * it.
   */
  public void getBookmarks() {
    Cursor rs = myDB.getBookmarks();
    Log.i("BookMarksList", "Total Items" + rs.getCount());
    // With no rows no adapter is set, yet the click listeners below are still attached to the
    // empty list.
    if (rs.getCount() == 0) {
      Toast.makeText(getApplicationContext(), "No bookmarks", Toast.LENGTH_SHORT).show();
    } else {
      while (rs.moveToNext()) {
        // Column 0 is skipped; columns 1, 2 and 3 are read as ID, title and URL, so this depends
        // on the column order of the bookmarks query.
        paperID.add(rs.getInt(1));
        paperTitle.add(rs.getString(2));
        paperURL.add(rs.getString(3));
        // An adapter over the same paperTitle list is built on each row; with three rows, three
        // are built and the third, which sees all three titles, stays set.
        listAdapter
            = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paperTitle);
        listView.setAdapter(listAdapter);
      }
    }
    // The cursor can be closed here because the adapter reads paperTitle, not the cursor.
    rs.close();


    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
        Intent intent = new Intent(getApplicationContext(), UrlLoader.class);
        // position indexes all three lists, since each row added one entry to each at the same
        // index.
        intent.putExtra("URL", paperURL.get(position));
        intent.putExtra("PaperTitle", paperTitle.get(position));
        intent.putExtra("paperID", paperID.get(position));
        startActivity(intent);
      }
    });

    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(BookmarksActivity.this)
            .setTitle("Confirm Remove")
            .setMessage("Delete the selected bookmark?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                // The bookmark is matched by title rather than ID, and only a result of exactly 1
                // updates the lists and reloads the screen.
                Integer deleteStat = db.deleteBookmark(paperTitle.get(position));
                Log.i("ListDeleteStatus",deleteStat.toString());
                if (deleteStat == 1) {
                  paperTitle.remove(position);
                  paperURL.remove(position);
                  // recreate() rebuilds the activity, and onCreate reloads the lists from the
                  // database.
                  BookmarksActivity.this.recreate();
                }
              }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Do nothing.
              }
            }).create().show();
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
      }
    });
  }

  public void onBackPressed() {
    finish();
    super.onBackPressed();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bookmarks);
    toolbar = findViewById(R.id.bookmarks_toolbar);
    toolbar();
    myDB = new DatabaseHelper(this);
    listView = findViewById(R.id.bookmarks_listview);

    paperID = new ArrayList<>();
    paperTitle = new ArrayList<>();
    paperURL = new ArrayList<>();

    // Runs after the three lists are created, because getBookmarks appends to them.
    getBookmarks();


  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
    myActionMenuItem = menu.findItem(R.id.action_search_bookmarks);
    //  setting search to bookmarks activity
    myActionMenuItem.collapseActionView();
    // The search view is the menu item's action view, so it exists only once the menu is inflated.
    searchView = (SearchView) myActionMenuItem.getActionView();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(final String query) {
        // Here is where we are going to implement our filter logic

        paperID.clear();
        paperTitle.clear();
        paperURL.clear();
        // The shown list is the cleared paperTitle, so its adapter must tell the list view.
        if (listAdapter != null) ((ArrayAdapter<?>) listAdapter).notifyDataSetChanged();
        fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragmentTransaction.commit();

        // Each search replaces newspapers; a null result makes size() throw, and the catch below
        // shows "No Result Found.".
        newspapers = myDB.searchBookmarks(query);



        try {


          // An empty result leaves the lists cleared, so the list view shows no rows.
          if (newspapers.size() > 0) {
            for (int i = 0; i < newspapers.size(); i++) {
              Log.i("PtunesSearch" + query + " ::: ", newspapers.get(i).getName());


              paperID.add(newspapers.get(i).getID());
              paperTitle.add(newspapers.get(i).getName());
              paperURL.add(newspapers.get(i).getUrl());

              listAdapter
                  = new ArrayAdapter<>(BookmarksActivity.this, android.R.layout.simple_list_item_1,
                      paperTitle);
              listView.setAdapter(listAdapter);

            }

          }
        } catch (NullPointerException n) {

          Toast.makeText(BookmarksActivity.this, "No Result Found.", Toast.LENGTH_SHORT).show();

        }

        // Returning false lets the SearchView run its default submit handling.
        return false;

      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Here is where we are going to implement the filter logic
        paperID.clear();
        paperTitle.clear();
        paperURL.clear();
        // The shown list is the cleared paperTitle, so its adapter must tell the list view.
        if (listAdapter != null) ((ArrayAdapter<?>) listAdapter).notifyDataSetChanged();

        // Called on every text change, so typing "ab" queries the database with "a" and then with
        // "ab".
        newspapers = myDB.searchBookmarks(newText);

        try {

          if (newspapers.size() > 0) {
            for (int i = 0; i < newspapers.size(); i++) {
              Log.i("PtunesSearch" + newText + " ::: ", newspapers.get(i).getName());


              paperID.add(newspapers.get(i).getID());
              paperTitle.add(newspapers.get(i).getName());
              paperURL.add(newspapers.get(i).getUrl());

              listAdapter
                  = new ArrayAdapter<>(BookmarksActivity.this, android.R.layout.simple_list_item_1,
                      paperTitle);
              listView.setAdapter(listAdapter);

            }

          }
        } catch (NullPointerException s) {
          // Here a null result is only logged; the submit handler shows a toast instead.
          Log.e("pTUNES_Error", s.getMessage());

        }

        return false;
      }
    });



    // Returning true makes the inflated menu show.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // The toolbar's up arrow closes the screen the same way back does.
    if (id == android.R.id.home) {
      finish();
      super.onBackPressed();
    }

    if (id == R.id.action_bookmarks_delete_all) {
      final DatabaseHelper dbH = new DatabaseHelper(getApplicationContext());

      try {
        new AlertDialog.Builder(this)
            .setTitle("Confirm Delete")
            .setMessage("Do you want to delete all bookmarks?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // After every bookmark is deleted, recreate reloads the screen, so getBookmarks
                // finds no rows and shows the "No bookmarks" toast.
                dbH.deleteAllBookmarks();
                BookmarksActivity.this.recreate();
              }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Do nothing.
              }
            }).create().show();

      } catch (Exception e) {
        e.printStackTrace();
      }


      // True marks the item as handled, so it is not passed on to super.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }


  /**
   * Needs toolbar to be found first; setSupportActionBar makes it the action bar so that
   * getSupportActionBar returns it for the up-arrow settings.
   */
  public void toolbar() {

    toolbar.setTitle("Bookmarks");

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
  }

}
