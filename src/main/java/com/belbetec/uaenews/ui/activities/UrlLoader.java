/*
 * Shows one newspaper page in a web view inside a scroll container, with a floating menu for
 * bookmarking, favoriting, translating, reporting and sharing. onCreate reads the intent extras,
 * the stored translation settings and a persistent open counter. It then wires a chrome client
 * that drives the progress bar and records history and bookmark state each time a page title
 * arrives. A nested web view client keeps every followed link inside the same view. Translation
 * wraps the paper URL in a Google Translate address once a target code is stored, and otherwise
 * first asks for one through a country picker dialog.
 */
package com.belbetec.uaenews.ui.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.draviza.mediation.DraviZa;
import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.PlaceholderName;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hbb20.CountryCodePicker;
import com.belbetec.uaenews.R;
import com.belbetec.uaenews.databases.DatabaseHelper;
import com.belbetec.uaenews.utils.AppPreferences;

import im.delight.android.webview.AdvancedWebView;

/**
 * The listeners registered in onCreate read the view fields filled by findViewByIds and the paper
 * fields filled by getExtras, so both calls must run before any page or button event arrives.
 */
public class UrlLoader extends AppCompatActivity {

    public ProgressBar progressBar;
    public AdvancedWebView webView;
    public Toolbar toolbar;
    public WebSettings webSettings;
    public FloatingActionButton FabFavoriteNewspaper, FabTranslateNewspaper, FabReportNewspaper, FabShareNewspaper, FabBookmarkPost;
    public FloatingActionMenu FabMenu;
    /**
     * Set once from the intent, so paperUrl keeps the starting address even after links are
     * followed; the current page comes from webView.getUrl instead.
     */
    public String paperTitle, paperUrl;
    public Integer paperID;
    public DatabaseHelper myDB;
    public NestedScrollView nestedScrollView;
    /**
     * The value getAppUsageCount returned for this opening, used only to decide whether to preload
     * an interstitial.
     */
    public int newsLoaderCount;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context mContext;
    public String language, language_code;
    /**
     * isLanguageSelected mirrors the stored flag and skips the picker dialog, isTranslateOn makes
     * onCreate open the translated page directly, and isTranslated becomes true once a translate
     * URL is requested, which stops history saving.
     */
    public boolean isLanguageSelected, isTranslateOn, isTranslated;
    public FirebaseAnalytics mFirebaseAnalytics;
    public int totalCount;


    /**
     * Must run after setContentView, otherwise every lookup returns null and the later listener
     * setup fails.
     */
    private void findViewByIds() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        toolbar = findViewById(R.id.news_loader_toolbar);
        FabMenu = findViewById(R.id.material_design_android_floating_action_menu);
        FabBookmarkPost = findViewById(R.id.fab_bookmark_newspaper);
        FabFavoriteNewspaper = findViewById(R.id.fab_favorite_newspaper);
        FabTranslateNewspaper = findViewById(R.id.fab_translate_newspaper);
        FabReportNewspaper = findViewById(R.id.fab_report_newspaper);
        FabShareNewspaper = findViewById(R.id.fab_share_newspaper);
        progressBar = findViewById(R.id.news_loader_progressBar);
        webView = findViewById(R.id.webview_post);

    }

        /**
         * Only asks the mediation singleton to load an ad; it is shown later, on exit, if
         * IsInterstitialAvailable reports it ready.
         */
        private void getInterstitial() {
        DraviZa.Instance().LoadInterstitial();
    }

    /**
     * The banner is placed into the view reserved for it in this activity's layout.
     */
    private void loadBanner() {
        CAMediatedBannerView adObject = findViewById(R.id.consoli_banner_view_url_loader);
        DraviZa.Instance().ShowBanner(PlaceholderName.Default , UrlLoader.this, adObject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void translatePage() {

        // The flag is read in onCreate and set once a language is picked, so the picker dialog
        // appears only until then.
        if (isLanguageSelected) {
            // With a stored code "ae" the address ends in "&tl=ae&u=" followed by paperUrl, so the
            // starting paper page is translated, not a page reached later by following links.
            String translateUrl =
                    "https://translate.google.com/translate?hl=&sl=auto&tl=" + AppPreferences.getTranslationLanguageCode(mContext) + "&u=" + paperUrl;

            webView.loadUrl(translateUrl);
            isTranslated = true;

        } else {


            // The picker is never added to a layout; it is created here only so its selection
            // dialog can be launched.
            final CountryCodePicker countryPicker = new CountryCodePicker(mContext);
            countryPicker.setCcpDialogShowPhoneCode(false);
            countryPicker.setCcpDialogShowFlag(false);
            countryPicker.setCcpDialogShowNameCode(false);
            countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    language = countryPicker.getSelectedCountryEnglishName();
                    language_code = countryPicker.getSelectedCountryNameCode();
                    // The country name code comes back in upper case, so "AE" becomes "ae" before
                    // it is stored and used as the tl parameter.
                    language_code = language_code.toLowerCase();

                    // Persisting true here lets later calls, and later openings of this activity,
                    // skip the dialog and translate at once.
                    AppPreferences.setTranslateLanguage(mContext, language, language_code, true);
                    isLanguageSelected = true;

                    String translateUrl =
                            "https://translate.google.com/translate?hl=&sl=auto&tl=" + AppPreferences.getTranslationLanguageCode(mContext) + "&u=" + paperUrl;
                    webView.loadUrl(translateUrl);
                    isTranslated = true;
                }
            });
            countryPicker.launchCountrySelectionDialog();
        }

    }

    /**
     * The boolean from addBookmark alone picks which toast appears; the id argument plays no part
     * in the insert.
     */
    public void addPaperToBookmarks(Integer id, String title, String url) {
        boolean response = myDB.addBookmark(title, url);
        if (response) {
            String msg = "Bookmarked";
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            String msg = "Bookmarking Error";
            Toast.makeText(UrlLoader.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The counter lives in a private preferences file and survives restarts; each call adds one,
     * and apply writes it asynchronously while the new value is returned at once.
     */
    public int getAppUsageCount() {
        prefs = getSharedPreferences("ActivityCounter", MODE_PRIVATE);
        editor = prefs.edit();
        int count = prefs.getInt("counter", 0);
        count++;
        editor.putInt("counter", count); // value to store
        editor.apply();
        return count;
    }

    public void getExtras() {
        // getInt yields 0 when the extra is absent, while the two getString calls yield null.
        paperID = getIntent().getExtras().getInt("paperID");
        paperUrl = getIntent().getExtras().getString("URL");
        paperTitle = getIntent().getExtras().getString("PaperTitle");

    }

    @Override
    public void onBackPressed() {

        // After a translation, one history step is taken here before the usual check below, so a
        // single press can move back two entries.
        if (isTranslated) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
        if (webView.canGoBack()) {
            webView.goBack();

        } else {
            // The ad is shown only when one has finished loading, but the activity finishes either
            // way.
            if (DraviZa.Instance().IsInterstitialAvailable()) {
                DraviZa.Instance().ShowInterstitial(this);
            }
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_loader);

        mContext = UrlLoader.this;

        findViewByIds();

        // Both flags come from stored preferences, so a language chosen in an earlier session is
        // reused here.
        isLanguageSelected = AppPreferences.getLanguageStatus(mContext);
        isTranslateOn = AppPreferences.getTranslateStatus(mContext);
        isTranslated = false;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        newsLoaderCount = getAppUsageCount();
        // The counter values 1, 3, 6, 9 and so on trigger a preload; 2, 4, 5, 7 and 8 do not.
        if (newsLoaderCount == 1 || newsLoaderCount % 3 == 0) {
            Log.i("AFNNewsLoaderCount", " :" + newsLoaderCount);

            getInterstitial();
        }

        loadBanner();

        // The database helper must exist before the favorite check below and before any title or
        // click callback runs.
        myDB = new DatabaseHelper(this);

        // paperUrl has to be read before translatePage or loadUrl use it a few steps later.
        getExtras();
        toolbar();


        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);

                // At 100 the bar is made invisible but keeps its layout space; onPageFinished
                // hides it with GONE instead.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title and URL are read from the view itself, and the click listener below
                // captures them for this page.
                final String pageTitle = view.getTitle();
                final String pageUrl = view.getUrl();
                toolbar.setTitle(pageTitle);

                Log.i("webViewTitle&URL", pageTitle + " " + view.getUrl());

                // History is keyed by URL, so a page revisited later is stored only once.
                Cursor data = myDB.checkRepeatHistory(pageUrl);
                if (data.moveToNext()) {
                    Log.i("AFNHistory", "Already in History.");
                } else {
                    // Pages loaded after a translation are never written to history, including the
                    // translate address itself.
                    if (isTranslated) {
                        Log.i("AFNHistory", "Translated Link.");
                    } else {
                        boolean response = myDB.addHistory(paperID, pageTitle, pageUrl);
                        if (response) {
                            Log.i("AFNHistory", "History Saved.");
                        } else {
                            Log.i("AFNHistory", "History Saving Error.");
                        }
                    }

                }
                data.close();
                // The button is reshown for every new page and then hidden again if this URL is
                // already bookmarked.
                if (FabBookmarkPost.getVisibility() == View.GONE) {
                    FabBookmarkPost.setVisibility(View.VISIBLE);
                }

                Cursor dataBookmarks = myDB.checkRepeatBookmarks(view.getUrl());
                if (dataBookmarks.moveToNext()) {
                    FabBookmarkPost.setVisibility(View.GONE);
                } else {
                    // The listener is replaced on each title, so a click always bookmarks the page
                    // whose title arrived most recently.
                    FabBookmarkPost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Bundle bookmarkBundle = new Bundle();
                            mFirebaseAnalytics.logEvent("fab_bookmark_clicked", bookmarkBundle);

                            // A null title means the page has not reported one yet, so nothing is
                            // stored and the user is asked to wait.
                            if (pageTitle != null) {
                                addPaperToBookmarks(paperID, pageTitle, pageUrl);
                                FabBookmarkPost.setVisibility(View.GONE);
                            } else {
                                String msg = "Please wait for the post to Load";
                                Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                                try {
                                    // getView can return null on newer platform versions; any
                                    // failure while colouring is ignored so the toast still shows.
                                    View view = toast.getView();
                                    view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                } catch (Throwable e) {
                                }
                                toast.show();
                            }

                            FabMenu.close(true);
                        }
                    });
                }
                dataBookmarks.close();

                super.onReceivedTitle(view, title);
            }
        });

        // The client below routes every navigation back into this same view rather than to an
        // outside browser.
        webView.setWebViewClient(new myWebViewClient());

        if (isTranslateOn) {
            translatePage();
        } else {
            webView.loadUrl(paperUrl);
        }

        Log.i("Url", paperUrl);


        // A paper already in favorites starts with its button hidden, and the cursor is closed
        // after the single check.
        Cursor data = myDB.checkRepeatFavorites(paperID);
        if (data.moveToNext()) {
            FabFavoriteNewspaper.setVisibility(View.GONE);
        }
        data.close();

        FabFavoriteNewspaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("fab_favorite_clicked", bundle);

                // The check is repeated at click time, so a paper added meanwhile produces the
                // "already" message instead of a second row.
                Cursor data = myDB.checkRepeatFavorites(paperID);
                if (data.moveToNext()) {
                    String msg = "Already in favorite list.";
                    Toast.makeText(UrlLoader.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    boolean response = myDB.addFavoriteNewspaper(paperID, paperTitle, paperUrl);
                    if (response) {
                        String msg = paperTitle + " Added in favorites.";
                        Toast.makeText(UrlLoader.this, msg, Toast.LENGTH_SHORT).show();
                        FabFavoriteNewspaper.setVisibility(View.GONE);
                    } else {
                        String msg = "Adding favorite failed";
                        Toast.makeText(UrlLoader.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                data.close();

                FabMenu.close(true);

            }
        });

        FabTranslateNewspaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Bundle translateBundle = new Bundle();
                mFirebaseAnalytics.logEvent("fab_translate_clicked", translateBundle);

                translatePage();

                FabMenu.close(true);
            }
        });


        FabReportNewspaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Bundle reportBundle = new Bundle();
                mFirebaseAnalytics.logEvent("fab_report_clicked", reportBundle);

                // The report goes to the address in the string resources and carries the starting
                // title and URL, not those of the page now shown.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getString(R.string.email), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, paperTitle + " " + paperUrl);
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

                FabMenu.close(true);


            }
        });

        FabShareNewspaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Bundle shareBundle = new Bundle();
                mFirebaseAnalytics.logEvent("fab_share_clicked", shareBundle);

                try {
                    // Uses the current URL, which can be a followed link or the translate address,
                    // unlike the report action.
                    String shareUrl = webView.getUrl();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // Any failure while building or launching the share chooser is swallowed, and
                    // the menu still closes afterwards.
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\nLet me recommend you this NEWS\n\n" + shareUrl + " \n\n");
                    startActivity(Intent.createChooser(shareIntent, "Share On:"));

                } catch (Exception e) {
                }

                FabMenu.close(true);

            }


        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.urlloader_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home arrow behaves like the final back press, showing a ready interstitial
        // and finishing, without stepping back through page history.
        if (id == android.R.id.home) {

            if (DraviZa.Instance().IsInterstitialAvailable()) {
                DraviZa.Instance().ShowInterstitial(this);
            }
            finish();
            super.onBackPressed();
        }

        // After the home case this still passes the item on, so menu items other than home fall
        // through to the default handling.
        return super.onOptionsItemSelected(item);


    }

    /**
     * Enables the up arrow whose clicks arrive in onOptionsItemSelected as android.R.id.home.
     */
    public void toolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    /**
     * Every link clicked inside the page is loaded again through this class, so the reading stays
     * in this activity.
     */
    public class myWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * This form is called on platform versions below N; the request form below replaces it
         * from N onward.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Jumping the outer scroll container to the top makes each new page start at its
            // beginning.
            nestedScrollView.scrollTo(0, 0);
            progressBar.setVisibility(View.VISIBLE);
            // Returning true tells the web view the app handled the request itself, after it has
            // already started loading the same URL here.
            webView.loadUrl(url);
            Log.i("UrlChanged", url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Here the URL comes from the request object, but it is then handled exactly like the
            // string form above.
            final String changedUrlRes = request.getUrl().toString();
            Log.i("UrlChangedRes", changedUrlRes);
            nestedScrollView.scrollTo(0, 0);
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(changedUrlRes);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
                // Runs when a load completes and removes the bar entirely, overriding any
                // visibility the progress callback set.
                progressBar.setVisibility(View.GONE);
        }
    }

}
