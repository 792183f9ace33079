/*
 * Builds a navigation drawer panel with three social link buttons and a grid of other apps,
 * fetched as JSON in the background. loadMoreApps must run before the link buttons are used,
 * because it sets drawerLayout, which the open methods close. The fetched list drops this app's
 * own package and is cached in default SharedPreferences under "more". When a fetch fails, the
 * cached copy is shown instead. Tapping a grid entry launches that app if it is installed;
 * otherwise it opens the app's store page.
 */
package com.renreto.gifforwhatsapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.renreto.gifforwhatsapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpRequest;
import unnamed.MoreAppsAdapter;

public class CustomNavigationView extends NavigationView implements AdapterView.OnItemClickListener {

    /**
     * Set by loadMoreApps; every link button handler closes this drawer before leaving.
     */
    public DrawerLayout drawerLayout;
    /**
     * Null until a list has been shown; onItemClick checks it.
     */
    public MoreAppsAdapter moreAppsAdapter;
    public CustomNavigationView(Context context) {

        super(context);
        // Every constructor inflates the layout and wires the link buttons through initView.
        initView();
    }



    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * First tries the page in its native app by restricting the intent to that package. If no
     * activity can take it, it opens the web page in any browser.
     */
    public final void openFacebook(View v){
        drawerLayout.closeDrawer(GravityCompat.START);
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/examplestudio"));
            myIntent.setPackage("com.facebook.katana");
            getContext().startActivity(myIntent);
        } catch (ActivityNotFoundException ignored) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio/")));

        }
    }

    /**
     * If no activity can handle the link, the exception is swallowed and only the drawer closes.
     */
    public final void openTwitter(View v){
        drawerLayout.closeDrawer(GravityCompat.START);
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplestudio")));

        } catch (ActivityNotFoundException ignored) {
        }
    }

    public final void openGplus(View v){
        drawerLayout.closeDrawer(GravityCompat.START);
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/u/0/000000000000000000000")));

        } catch (ActivityNotFoundException ignored) {
        }
    }


    /**
     * Inflates moreapps into this view; the grid section stays as inflated until loadMoreApps
     * hides or shows it.
     */
    public final void initView(){

        LayoutInflater inflater=LayoutInflater.from(getContext());
        inflater.inflate(R.layout.moreapps,this);



        findViewById(R.id.facebook).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebook(v);
            }
        });
        findViewById(R.id.twitter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTwitter(v);

            }
        });
        findViewById(R.id.gplus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGplus(v);
            }
        });

    }
    /**
     * Returns true only when an active network exists and is fully connected; no network, or one
     * that is still connecting, gives false.
     */
    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else {
            if (ni.isConnected())
                return true;
            if (ni.isConnectedOrConnecting())
                return false;
        }
        return false;
    }

    /**
     * Decides by whether the package manager knows the package: NameNotFoundException means not
     * installed.
     */
    public final boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Stores the drawer and runs a background task: onPreExecute hides the grid, doInBackground
     * fetches and parses the list, and onPostExecute fills the grid from fresh or cached data.
     */
    public void loadMoreApps(final DrawerLayout layout,final boolean openOnFirstRun){

        drawerLayout=layout;

        final Context context = getContext();
        AsyncTask<Void,Void,JSONArray> task = new AsyncTask<Void,Void,JSONArray>(){

            @Override
            public JSONArray doInBackground(Void... voids) {
                try{
                    // The current time in milliseconds is appended as a query value, so each
                    // request address differs. Any failure in the request or in parsing returns
                    // null, which onPostExecute handles as offline.
                    String json= new HttpRequest("http://apps.example/adlist.php?time="+System.currentTimeMillis()).execute(context);
                    return new JSONArray(json);
                }catch (Exception e){return null;}
            }

            @Override
            public void onPostExecute(JSONArray array) {
                super.onPostExecute(array);
                JSONArray adapps;
                if(array!=null){
                    adapps=new JSONArray();
                    try{
                        for(int i=0;i<array.length();i++){
                            if(!array.optJSONObject(i).optString("pkg").equals(getContext().getPackageName()))
                                adapps.put(array.optJSONObject(i));
                        }
                        array=adapps;
                    }catch (Exception e){}


                    View moreLayout=findViewById(R.id.moreAppsLayout);
                    moreLayout.setVisibility(VISIBLE);

                    final GridView grid=moreLayout.findViewById(R.id.grid);
                     moreAppsAdapter= new MoreAppsAdapter(CustomNavigationView.this.getContext(),array);
                    grid.setAdapter(moreAppsAdapter);
                    grid.setOnItemClickListener(CustomNavigationView.this);





                    SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getContext());
                    // The filtered list is saved as a string so the else branch can rebuild the
                    // grid offline.
                    preferences.edit().putString("more",array.toString()).apply();


                    // Opens the drawer once on first run, and only when openOnFirstRun is set; the
                    // flag is cleared only then, so calls without openOnFirstRun leave it for
                    // later.
                    if(preferences.getBoolean("isFirstTime",true) && openOnFirstRun){
                        preferences.edit().putBoolean("isFirstTime",false).apply();
                        layout.openDrawer(GravityCompat.START);
                    }

                }
                else{
                    SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(CustomNavigationView.this.getContext());
                    // With no fresh list and nothing cached, the grid stays hidden from
                    // onPreExecute.
                    if(preferences.contains("more")){
                        try{
                           JSONArray array1=new JSONArray(preferences.getString("more","[]"));

                           View moreLayout=findViewById(R.id.moreAppsLayout);
                            moreLayout.setVisibility(VISIBLE);

                            final GridView grid=moreLayout.findViewById(R.id.grid);
                            moreAppsAdapter= new MoreAppsAdapter(CustomNavigationView.this.getContext(),array1);
                            grid.setAdapter(moreAppsAdapter);
                            grid.setOnItemClickListener(CustomNavigationView.this);

                        }catch (Exception e){}
                    }
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                findViewById(R.id.moreAppsLayout).setVisibility(GONE);
            }
        };
        // executeOnExecutor on the thread pool lets this task run alongside other AsyncTasks;
        // older platforms use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute((Void) null);
        }
    }

    /**
     * Returns false when the package has no launch intent or startActivity throws, so the caller
     * can fall back to the store.
     */
    public final boolean launchApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent == null)
                return false;
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(launchIntent);
            return true;
        }catch (Exception e){return false;}
    }

    /**
     * Shows a toast and stops when offline. Otherwise it tries the market: scheme and falls back
     * to the web store page if no activity handles it.
     */
    public final void openPlayStore(Context context, String appPackageName) {

        if (!isNetworkAvailable(context)) {
            Toast.makeText(context,
                    "Please enable your data connection.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(moreAppsAdapter!=null){
            JSONObject object=(JSONObject)moreAppsAdapter.getItem(position);
            String pkg=object.optString("pkg");
            // Short-circuit order means launchApp runs only for installed apps; either a missing
            // app or a failed launch opens the store page.
            if (!isAppInstalled(pkg,getContext()) || !launchApp(getContext(),pkg)) {
               openPlayStore(getContext(),object.optString("pkg",pkg));
            }
        }
    }
}
