/*
 * Loads favorite newspapers from DatabaseHelper into a RecyclerView through NewspaperAdapter. A
 * tapped paper opens in UrlLoader, and papers can be removed one at a time by long press or all at
 * once from the menu. onCreate creates myDB and the toolbar before initViews, which sets up the
 * RecyclerView and then calls getFavoritesFromDB; that fills the list and, through setListeners,
 * builds the adapter that carries both click handlers. Each removal goes to the database and, when
 * it succeeds, recreates the activity so the list is rebuilt from the database.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbetec.uaenews.R;
import com.belbetec.uaenews.databases.DatabaseHelper;
import com.belbetec.uaenews.model.Newspaper;
import com.belbetec.uaenews.ui.adpters.NewspaperAdapter;

import java.util.ArrayList;

public class FavoritesActivity extends AppCompatActivity {

  public ArrayList<Newspaper> FavNewspapersFromDB;
  public RecyclerView recyclerView;
  public NewspaperAdapter adapter;
  public Toolbar toolbar;
  public DatabaseHelper myDB;


  /**
   * A new list is made on each call, so rows from an earlier load are not kept.
   */
  public void getFavoritesFromDB() {
    FavNewspapersFromDB = new ArrayList<>();
    Cursor rs = myDB.getFavorites();
    // With no favorites, no adapter is set and the RecyclerView stays empty apart from the toast.
    if (rs.getCount() == 0) {
      Toast.makeText(this, "No Favorites.", Toast.LENGTH_SHORT).show();
    } else {
      while (rs.moveToNext()) {
        FavNewspapersFromDB
            .add(new Newspaper(rs.getInt(1), rs.getString(2), rs.getString(3)));
        Log.i("PtunesNewspapersFav", rs.getString(2) + "");
      }

      // i is used only for logging; with three favorites, three adapters are built over the full
      // list and the third stays set on the RecyclerView.
      for (int i = 0; i < FavNewspapersFromDB.size(); i++) {
        Log.i("PtunesSearch", FavNewspapersFromDB.get(i).getName());
        setListeners();
        recyclerView.setAdapter(adapter);


      }
    }
    rs.close();

  }

  public void initViews() {

    recyclerView = findViewById(R.id.favorite_recyclerview);
    // Tells the RecyclerView that its own size does not depend on the adapter contents, so changes
    // to items do not make it re-measure itself.
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());

    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
    // Needs the layout manager set above and myDB created, which onCreate does before calling
    // initViews.
    getFavoritesFromDB();


  }

  @Override
  public void onBackPressed() {
    finish();
    super.onBackPressed();
  }

  @Override
  public
  void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_favorites);
    myDB = new DatabaseHelper(this);
    toolbar = findViewById(R.id.favorites_activity_toolbar);
    // toolbar() uses the toolbar field found on the line above.
    toolbar();

    initViews();
  }



  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.favorites_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // The up arrow finishes the screen like back, and the method still goes on to super at the
    // end.
    if (id == android.R.id.home) {
      finish();
      super.onBackPressed();
    }
    if (id == R.id.action_favorite_remove_all) {
      new AlertDialog.Builder(this)
          .setTitle("Confirm Remove")
          .setMessage("Do you want to remove all your favorites?")
          .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              DatabaseHelper db = new DatabaseHelper(getApplicationContext());
              // Only a true result shows the toast and reloads; on false the dialog closes and the
              // list stays as it was.
              boolean deleteStat = db.removeAllFavorites();
              Log.i("ListDeleteStatus",String.valueOf(deleteStat));
              if (deleteStat) {
                Toast.makeText(FavoritesActivity.this, "List cleared!",
                    Toast.LENGTH_SHORT).show();

                FavoritesActivity.this.recreate();
              }

            }
          })
          .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              // Do nothing.
            }
          }).create().show();

    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Builds the adapter over FavNewspapersFromDB, so it must run after that list is filled; each
   * listener is handed the Newspaper of the row that was tapped or long-pressed.
   */
  public void setListeners() {

    adapter = new NewspaperAdapter(FavNewspapersFromDB, this, new NewspaperAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(Newspaper newspaper) {
        // openCountFavorites is called with the paper's ID before UrlLoader starts.
        myDB.openCountFavorites(newspaper.getID());

        Intent intent = new Intent(FavoritesActivity.this,
            UrlLoader.class);
        // Uses the same extras as the bookmarks screen: URL, PaperTitle and paperID.
        intent.putExtra("URL", newspaper.getUrl());
        intent.putExtra("PaperTitle", newspaper.getName());
        intent.putExtra("paperID", newspaper.getID());
        startActivity(intent);
      }

    }, new NewspaperAdapter.OnItemLongClickListener() {
      @Override
      public void onItemLongClick(final Newspaper newspaper) {
        Log.i("Paper", newspaper.getID() + newspaper.getName() + newspaper.getUrl());
        new AlertDialog.Builder(FavoritesActivity.this)
            .setTitle("Confirm Remove")
            .setMessage("Remove '" + newspaper.getName() + "' from favorites ")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                // The favorite is removed by its ID, not by its name.
                boolean deleteStat = db.removeFavorite(newspaper.getID());
                Log.i("ListDeleteStatus", String.valueOf(deleteStat));
                if (deleteStat) {
                  Toast.makeText(FavoritesActivity.this, newspaper.getName() + " Removed from favorites!",
                      Toast.LENGTH_SHORT).show();
                  // Recreating reloads the list from the database instead of editing the adapter's
                  // list in place.
                  FavoritesActivity.this.recreate();
                }
              }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Do nothing.
              }
            }).create().show();
      }
    });
  }
  /**
   * Runs once toolbar has been found; makes it the action bar and shows the up arrow that
   * onOptionsItemSelected handles.
   */
  public void toolbar() {

    toolbar.setTitle("Favorites");
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
  }


}
