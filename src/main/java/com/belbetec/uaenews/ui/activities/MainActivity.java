/*
 * Builds the newspaper list screen. It sets up the toolbar, runs the consent check, starts the
 * mediation SDK, and then fetches the newspaper list as a JSON array through MySingleton's Volley
 * queue. The adapter wraps the same ArrayList that the response handler fills, so
 * notifyDataSetChanged is all it takes to show the results. A tap starts UrlLoader with the
 * paper's extras. A long press checks DatabaseHelper for a duplicate before writing a favorite.
 * The options menu opens the bookmarks, favorites and settings screens.
 */
package com.belbetec.uaenews.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.belbetec.uaenews.R;
import com.belbetec.uaenews.databases.DatabaseHelper;
import com.belbetec.uaenews.model.Newspaper;
import com.belbetec.uaenews.ui.Gdpr.GdprPreferences;
import com.belbetec.uaenews.ui.Gdpr.GdprPreferencesKeys;
import com.belbetec.uaenews.ui.Gdpr.UserConsent;
import com.belbetec.uaenews.ui.adpters.NewspaperAdapter;
import com.belbetec.uaenews.utils.Config;
import com.belbetec.uaenews.utils.MySingleton;
import com.draviza.mediation.DraviZa;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Launcher: lists the newspapers of Config.NEWSPAPERS_URL. A tap opens the paper in UrlLoader, a
 * long press adds it to favorites.
 */
public class MainActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public NewspaperAdapter adapter;
    public ArrayList<Newspaper> newspapers;
    public DatabaseHelper myDB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        myDB = new DatabaseHelper(this);

        // The consent check stores the user's choice; the mediation SDK starts with the stored one.
        new UserConsent(this).checkConsentStatus();
        boolean consent = GdprPreferences.getConsentStatus(this).equals(GdprPreferencesKeys.PERSONALIZED_ADS);
        DraviZa.Instance().initialize(this, consent);

        // The list must exist before setListeners, so that the adapter wraps this same instance,
        // which getNewspapers fills later.
        newspapers = new ArrayList<>();
        recyclerView = findViewById(R.id.newspapers_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setListeners();
        // setListeners must run first; otherwise adapter would still be null here.
        recyclerView.setAdapter(adapter);
        // The request is asynchronous. The list stays empty until onResponse runs on Volley's
        // main-thread delivery.
        getNewspapers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the ad events the mediation SDK counted.
        DraviZa.Instance().onPause();
    }

    public void getNewspapers() {
        JsonArrayRequest request = new JsonArrayRequest(Config.NEWSPAPERS_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each object needs id, name and url. A missing key makes getInt or getString
                // throw JSONException, which ends the loop at that entry.
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject paper = response.getJSONObject(i);
                        newspapers.add(new Newspaper(paper.getInt("id"), paper.getString("name"), paper.getString("url")));
                    }
                } catch (JSONException e) {
                    Log.e("NewspapersFeed", e.getMessage());
                }
                // This also runs after a parse error, so the papers parsed before the bad entry
                // are still shown: two rows when the third entry is malformed.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list stays empty, and only this short toast reports the failure.
                Toast.makeText(MainActivity.this, "Could not load the newspapers.", Toast.LENGTH_SHORT).show();
            }
        });
        // The callbacks above run once this queued request completes.
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    public void setListeners() {
        adapter = new NewspaperAdapter(newspapers, this, new NewspaperAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Newspaper newspaper) {
                // The three extras carry the paper's URL, title and id to UrlLoader under these
                // keys.
                Intent intent = new Intent(MainActivity.this, UrlLoader.class);
                intent.putExtra("URL", newspaper.getUrl());
                intent.putExtra("PaperTitle", newspaper.getName());
                intent.putExtra("paperID", newspaper.getID());
                startActivity(intent);
            }
        }, new NewspaperAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(Newspaper newspaper) {
                // The duplicate check comes first because the favorites table has no unique
                // constraint on PAPER_ID. Without it, a second long press would add a second row.
                Cursor data = myDB.checkRepeatFavorites(newspaper.getID());
                String msg;
                // Any row at all for this paper id means the paper is already a favorite.
                if (data.moveToNext()) {
                    msg = "Already in favorite list.";
                } else if (myDB.addFavoriteNewspaper(newspaper.getID(), newspaper.getName(), newspaper.getUrl())) {
                    msg = newspaper.getName() + " Added in favorites.";
                } else {
                    msg = "Adding favorite failed";
                }
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the selection consumed. Any other id goes to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.action_bookmarks) {
            startActivity(new Intent(this, BookmarksActivity.class));
            return true;
        }
        if (id == R.id.action_favorites) {
            startActivity(new Intent(this, FavoritesActivity.class));
            return true;
        }
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
