/*
 * Scans external storage in the background for files with the same content, groups them by SHA-512
 * hash and lists every file that belongs to a group of two or more. onCreate starts the GetData
 * task. Its doInBackground walks the tree through findDuplicatedFiles and fills the shared files
 * list, and onPostExecute binds that list to the ListView, showing placeholder text instead when
 * it is empty. A banner ad loads alongside, and its container is shown or hidden by the load
 * result. The single static MessageDigest is shared state that each hashed file updates and then
 * resets.
 */
package com.ai.phonemanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DuplicateFileActivity extends AppCompatActivity {
    ListView duplicateFilesList;
    private AdView mAdView;
    private LinearLayout adview_liner;
    /**
     * Holds the result paths group by group, so all copies of one file sit next to each other in
     * the list.
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * digest() returns the hash and also resets the digest, so it is ready for the next file.
     */
    private static MessageDigest messageDigest;
    TextView textView;
    private final GetData getData = new GetData();
    static {
        try {
            messageDigest = MessageDigest.getInstance("SHA-512");
        }
        catch (NoSuchAlgorithmException e) {
            // A missing SHA-512 provider makes class initialisation fail rather than leaving
            // messageDigest null.
            throw new RuntimeException("cannot initialize SHA-512 hash function", e);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_file);
        textView = findViewById(R.id.placeholder);
        duplicateFilesList = findViewById(R.id.installed_app_list);
        // The task runs off the main thread, so onCreate carries on with the ad setup while the
        // scan proceeds.
        getData.execute();
        adview_liner = findViewById(R.id.adview_liner);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The container keeps its laid-out visibility until the first load result arrives, then is
        // hidden on failure and shown on success.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                adview_liner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adview_liner.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
    }
    /**
     * A network that is still connecting counts as online; when there is no active network the
     * result is false.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    /**
     * Offline, the ad view is hidden and no request is made.
     */
    private void showBannerAd() {
        mAdView = findViewById(R.id.adView);
        if (isOnline()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad.
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }
    /**
     * Walks the tree depth first and adds each regular file's absolute path to the list keyed by
     * the SHA-512 hex of its contents. The map is both input and output: callers pass an empty map
     * and then read the groups, where a key with two or more paths marks identical files.
     */
    public static void findDuplicatedFiles(Map<String, List<String>> duplicatedFiles, File file) {
        File[] files = file.listFiles();
        // listFiles gives null for a non-directory or an unreadable directory, which ends that
        // branch quietly.
        if (files == null) {
            return;
        }
        for (final File child : files) {
            if (child.isDirectory()) {
                findDuplicatedFiles(duplicatedFiles, child);
            }
            else {
                try (FileInputStream fis = new FileInputStream(child)) {
                    // The file is hashed in fixed-size chunks, so its size does not bound memory.
                    final byte[] data = new byte[8192];
                    int n;
                    while ((n = fis.read(data)) != -1) {
                        messageDigest.update(data, 0, n);
                    }
                    // Signum 1 makes the digest read as a positive number. toString(16) drops
                    // leading zeros, so a key can be shorter than 128 hex digits, but equal
                    // digests still give equal keys.
                    final String hash = new BigInteger(1, messageDigest.digest()).toString(16);
                    // The first path with a given hash creates its list and later paths join it;
                    // two copies of one photo give one key with a two-element list.
                    List<String> fileList = duplicatedFiles.get(hash);
                    if (fileList == null){
                        fileList = new LinkedList<>();
                        duplicatedFiles.put(hash, fileList);
                    }
                    fileList.add(child.getAbsolutePath());
                }
                catch (IOException e) {
                    // An unreadable file is logged and skipped, and the scan goes on with its
                    // siblings. The digest is reset, so a read failing midway does not spoil the
                    // next file's hash.
                    messageDigest.reset();
                    e.printStackTrace();
                }
            }
        }
    }
    public void backButtonclick(View view) {
        finish();
    }
    @Override
    protected void onDestroy() {
        // The scan's dialog closes with the activity, so its window does not leak. dialog is null
        // only if onPreExecute failed to build it.
        if (getData.dialog != null) {
            getData.dialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Runs the whole scan again on the calling thread, clearing files first so that results do not
     * pile up, then rebinds the list the way onPostExecute does.
     */
    public void refresh(){
        final Map<String, List<String>> duplicatedFiles = new HashMap<>();
        files.clear();
        findDuplicatedFiles(duplicatedFiles, Environment.getExternalStorageDirectory());
        for (final List<String> fileList : duplicatedFiles.values()) {
            // A list of one path is a file with unique contents and is left out.
            if (fileList.size() > 1){
                System.out.println("\n");
                for (final String filePath : fileList){
                    System.out.println(filePath);
                    Log.d("directory",filePath);
                    files.add(new File(filePath));
                }
            }
        }
        System.out.println("\n");
        FileAdapter adapter = new FileAdapter(DuplicateFileActivity.this, files);
        duplicateFilesList.setAdapter(adapter);
        if (files.size()>0){
            duplicateFilesList.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }else {
            duplicateFilesList.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * onPreExecute shows a progress dialog, doInBackground fills files, and onPostExecute, back on
     * the UI thread, dismisses the dialog and binds the result.
     */
    private class GetData extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // dialog stays null if onPreExecute could not build it, and the dismiss is guarded
            // against that.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileAdapter adapter = new FileAdapter(DuplicateFileActivity.this, files);
                duplicateFilesList.setAdapter(adapter);
                if (files.size()>0){
                    duplicateFilesList.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                }else {
                    // INVISIBLE keeps the list's space in the layout while the placeholder text
                    // shows.
                    duplicateFilesList.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected Void doInBackground(Void... params) {
            // files is not cleared here; it starts empty because each activity has its own
            // GetData, which an AsyncTask allows to run only once.
            final Map<String, List<String>> duplicatedFiles = new HashMap<>();
            findDuplicatedFiles(duplicatedFiles, Environment.getExternalStorageDirectory());
            for (final List<String> fileList : duplicatedFiles.values()) {
                if (fileList.size() > 1){
                    System.out.println("\n");
                    for (final String filePath : fileList){
                        System.out.println(filePath);
                        Log.d("directory",filePath);
                        files.add(new File(filePath));
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog = new ProgressDialog(DuplicateFileActivity.this);
                dialog.setMessage("Processing all Files ...");
                dialog.setTitle("Please Wait...");
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
