/*
 * Lets the user tick folders to exclude and stores the ticked names as a JSON string array under
 * "key" in the "val" preferences. FolderExcludeLoadTask is started from onCreate. loadChoices
 * builds one row per entry in folderNames, ticked when the name appears in the stored array.
 * saveExcluded maps the adapter's selected positions back to folder names and writes them. The
 * back button opens a dialog whose listeners decide what happens next.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

public class FolderExcludeActivity extends AppCompatActivity {

    private RelativeLayout mainContent;
    private TextView activityTitle;
    private ImageButton backButton;
    private Button excludeButton;
    private RecyclerView excludeRecycler;

    private FolAdap excludeAdapter;

    private List<ListItemsPlay> choices = new ArrayList<>();

    /**
     * Row order follows this list, and saveExcluded turns selected positions back into names by
     * indexing it.
     */
    ArrayList<String> folderNames = new ArrayList<>();

    private void applyTheme() {
        SharedPreferences prefs = getSharedPreferences("DARK", Context.MODE_PRIVATE);
        boolean dark = prefs.getBoolean("dark", true);

        if(dark)                  //dark
        {
            mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            activityTitle.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            activityTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * With no stored array, every row starts unticked. Otherwise a row is ticked when its name
     * exactly equals a stored one: stored ["Music"] with folders [Download, Music] ticks only the
     * second row.
     */
    void loadChoices()          //load folder choices
    {
        excludeAdapter.clearAdapter();

        SharedPreferences sharedPreferences = getSharedPreferences("val", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String json = sharedPreferences.getString("key",null);

        if(json==null) {
            for(int i=0;i<folderNames.size();i++)
            {
                ListItemsPlay choice = new ListItemsPlay();
                choice.setName(folderNames.get(i));
                choice.setChecked(false);
                choices.add(choice);
            }
            excludeAdapter.notifyDataSetChanged();
        }
        else
        {
            String[] array = gson.fromJson(json, String[].class);
            List<String> excludedFolders = Arrays.asList(array);

            for(int i=0;i<folderNames.size();i++)
            {
                if(excludedFolders.contains(folderNames.get(i)))
                {
                    ListItemsPlay choice = new ListItemsPlay();
                    choice.setName(folderNames.get(i));
                    choice.setChecked(true);
                    choices.add(choice);
                }
                else
                {
                    ListItemsPlay choice = new ListItemsPlay();
                    choice.setName(folderNames.get(i));
                    choice.setChecked(false);
                    choices.add(choice);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_exclude);

        mainContent = (RelativeLayout) findViewById(R.id.mainContent);
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        backButton = (ImageButton) findViewById(R.id.backButton);
        excludeRecycler = (RecyclerView) findViewById(R.id.folderExcludeRecy);
        excludeButton = (Button) findViewById(R.id.exclude);

        // folderNames is still empty here, so the size passed is 0; the list object itself is
        // passed as well.
        excludeAdapter = new FolAdap(this,choices,folderNames.size(),folderNames);

        new FolderExcludeLoadTask(this).execute();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        excludeRecycler.setLayoutManager(linearLayoutManager);
        excludeRecycler.setAdapter(excludeAdapter);

        backButton.setOnClickListener(new ExcludeBackListener(this));

        excludeButton.setOnClickListener(new ExcludeButtonListener(this));

        applyTheme();
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog; NoClickListener and
     * YesClickListener handle the two answers.
     */
    @Override
    public void onBackPressed() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm))
                .setMessage(getString(R.string.do_you_want_to_save))
                .setNegativeButton(getString(R.string.no), new NoClickListener(this))
                .setPositiveButton(getString(R.string.yes), new YesClickListener(this))
                .create();

        alertDialog.setOnShowListener(new DialogShowListener(this, alertDialog));

        alertDialog.show();
    }

    final void saveExcluded()
    {
        // positions() returns indices as strings; "2" is parsed and stored as folderNames.get(2).
        List<String> selected = excludeAdapter.positions();
        // An empty selection stores null under "key", which loadChoices reads as nothing excluded.
        if(selected.size()==0)
        {
            SharedPreferences.Editor e = getSharedPreferences("val",Context.MODE_PRIVATE).edit();
            e.putString("key",null);
            e.commit();
        }
        else
        {
            List<String> strings = new ArrayList<>();
            for(String s : selected)
            {
                strings.add(folderNames.get(Integer.parseInt(s)));
            }
            Gson gson = new Gson();
            String str = gson.toJson(strings);

            SharedPreferences.Editor e = getSharedPreferences("val",Context.MODE_PRIVATE).edit();
            e.putString("key",str);
            e.commit();

            finish();
        }
    }
}
