/*
 * Hosts the saved-GIF list and the drawer, and gates GIF creation behind the storage permission.
 * requestStoragePermissions either starts GifCreationActivity at once or asks for the permission,
 * and onRequestPermissionsResult starts it only when the first result is granted. When that screen
 * returns RESULT_FIRST_USER for REQUEST_CREATE_GIF, the list adapter reloads and redraws, so a
 * newly saved GIF shows without reopening this screen.
 */
package com.renreto.gifforwhatsapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renreto.gifforwhatsapp.util.CustomNavigationView;

import unnamed.GifListFragment;

/**
 * The launcher screen: the list of saved GIFs, with the social links and other apps in a drawer.
 */
public class HomeActivity extends AppCompatActivity {

    // ScreenUtils' share requests use 1, so the create button asks with its own code.
    public static final int REQUEST_STORAGE = 2;
    public static final int REQUEST_CREATE_GIF = 3;

    public GifListFragment gifListFragment;
    public DrawerLayout drawerLayout;
    public CustomNavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // The cast expects home_list to be a GifListFragment, and onActivityResult reads its
        // adapter, so this field must be set here.
        gifListFragment = (GifListFragment) getSupportFragmentManager().findFragmentById(R.id.home_list);
        drawerLayout = findViewById(R.id.home_drawer);
        navigationView = findViewById(R.id.home_navigation);
        navigationView.loadMoreApps(drawerLayout, true);
    }

    // The same permission that ScreenUtils.shareWithPermission checks.
    public static String storagePermission() {
        // From API level 33 the media-images permission is used instead of the write-storage one;
        // the check and the request both call this method, so they always name the same
        // permission.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
    }

    public void requestStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, storagePermission()) == PackageManager.PERMISSION_GRANTED) {
            startGifCreation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{storagePermission()}, REQUEST_STORAGE);
        }
    }

    public void startGifCreation() {
        startActivityForResult(new Intent(this, GifCreationActivity.class), REQUEST_CREATE_GIF);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length test comes
        // before the index.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startGifCreation();
        }
    }

    // GifCreationActivity answers 1 (GifSaveCallback) when it saved a GIF.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER is 1; RESULT_OK (-1) or RESULT_CANCELED (0) leave the list as it is.
        if (requestCode == REQUEST_CREATE_GIF && resultCode == RESULT_FIRST_USER) {
            gifListFragment.adapter.loadGifs();
            gifListFragment.adapter.notifyDataSetChanged();
        }
    }
}
