/*
 * Serves as the fleet segment menu screen: a grid of three tiles, each opening its own list
 * activity. The titles and icons are passed to CustomGridAdapter as parallel arrays, and the click
 * handler maps tile positions to activities in that same order. A helper pair copies a bundled PDF
 * asset into the cache directory and opens it in PDFView.
 */
package com.eltera.sip;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eltera.utility.pdf.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Fleet_Segment extends AppCompatActivity {
    GridView gridView;
    CustomGridAdapter gridAdapter;
    private static final String FILENAME = "scheme.pdf";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet__segment);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Fleet Segment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String[] GridViewItems = new String[]{
                "Organize Meeting",
                "Fleet Segment",
                "Scheme"};
        // Must stay in step with GridViewItems, because position i of both arrays describes the
        // same tile.
        int[] imageId = {
                R.drawable.meeting,
                R.drawable.callreport,
                R.drawable.scheme,
        };

        gridView = (GridView) findViewById(R.id.gridlayout);
        gridAdapter = new CustomGridAdapter(Fleet_Segment.this, GridViewItems, imageId);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the array order: 0 opens meetings, 1 the fleet list and 2 the
                // scheme list; any other position does nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(Fleet_Segment.this, MeetingListActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(Fleet_Segment.this, FleetListActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(Fleet_Segment.this, SchemeListActivity.class);
                        startActivity(intent2);
                        break;

                }

            }
        });
    }

    private void OpenfileFromAsset() {

        File file = new File(getCacheDir(), FILENAME);
        // The asset is copied only when no cached file exists, so a file already in the cache is
        // reused as it stands.
        if (!file.exists()) {

            try {

                InputStream inputStream = getAssets().open(FILENAME);
                FileOutputStream outputStream = new FileOutputStream(file);
                int read = -1;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of stream, writing only the
                // bytes actually read in each pass.
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                outputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs even after an IOException, so the viewer receives the cache path whether or not the
        // copy finished.
        OpenPdfActivity(file.getAbsolutePath());

    }

    private void OpenPdfActivity(String path) {
        PDFView.with(this)
                .fromfilepath(path)
                .swipeHorizontal(false)
                .start();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        // Returns true for every item, so the menu event is treated as handled even when it is not
        // the home button.
        return true;
    }

}
