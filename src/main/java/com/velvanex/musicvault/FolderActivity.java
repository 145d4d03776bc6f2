/*
 * Shows a collapsing-toolbar list of media items titled with the "name" string from the launching
 * intent. onCreate finds the views, applies the dark or light theme from the "DARK" preferences,
 * attaches an adapter backed by folderItems and starts FolderLoadTask. populateItems turns
 * whatever is in folders into list rows and tells the adapter to redraw.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FolderActivity extends AppCompatActivity {

    private AppBarLayout appBarLayout;
    private ImageView albumArt,curvedView;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageButton backButton;
    private TextView activityTitle;
    private RelativeLayout mainContent;
    private RecyclerView folderRecycler;

    private MyRecyclerAdapterChe folderAdapter;
    /**
     * Handed to the adapter in onCreate; populateItems appends to this list and then notifies the
     * adapter.
     */
    private List<ListItems> folderItems = new ArrayList<>();

    ArrayList<MediaItem> folders = new ArrayList<>();

    /**
     * The "dark" flag defaults to true, so the dark colours are used until a light theme is
     * stored.
     */
    private void applyTheme() {
        SharedPreferences prefs = getSharedPreferences("DARK", Context.MODE_PRIVATE);
        boolean dark = prefs.getBoolean("dark", true);

        if(dark)                  //dark
        {
            mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.black));
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_flat_down));
            activityTitle.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.white));
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_white_flat_down));
            activityTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        albumArt = (ImageView) findViewById(R.id.albumArt);
        curvedView = (ImageView) findViewById(R.id.curvedView);
        backButton = (ImageButton) findViewById(R.id.backButton);
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        mainContent = (RelativeLayout) findViewById(R.id.mainRecyContent);
        folderRecycler = (RecyclerView) findViewById(R.id.commonRecy);

        applyTheme();

        backButton.setOnClickListener(new FolderBackListener(this));

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a "name" extra.
        String music = extras.getString("name");
        activityTitle.setText(music);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        folderRecycler.setLayoutManager(linearLayoutManager);

        folderAdapter = new MyRecyclerAdapterChe(this,folderItems);
        folderRecycler.setAdapter(folderAdapter);

        // Runs only after the adapter is attached, so rows built from its results have somewhere
        // to go.
        new FolderLoadTask(this).execute();
    }

    /**
     * Calls clearAdapter first, then wraps each MediaItem as a ListItems with 0 and null and
     * appends it. The adapter is notified once, after the loop.
     */
    void populateItems()
    {
        folderAdapter.clearAdapter();

        for(int i=0;i<folders.size();i++)
        {
            MediaItem song = folders.get(i);
            ListItems item = new ListItems(song, 0, null);
            folderItems.add(item);
        }

        folderAdapter.notifyDataSetChanged();
    }
}
