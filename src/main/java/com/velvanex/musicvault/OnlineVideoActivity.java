/*
 * Runs one video search for the "search" extra and lists the results. It sends a single Volley GET
 * to PlayerConstants.VIDEO_SEARCH with the encoded term appended. Each JSON item of the response
 * becomes a ListItems in the list that ResultAdapter shows in the RecyclerView. The progress bar
 * stays visible until either the response or the error arrives. The activity finishes itself
 * whenever it is paused.
 */
package com.velvanex.musicvault;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvanex.musicvault.Online.Adapters.ResultAdapter;
import com.velvanex.musicvault.Online.Helpers.ListItems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineVideoActivity extends AppCompatActivity {

    /**
     * Stays "" when the intent carries no "search" extra, so the toolbar title is empty and the
     * empty term is still searched.
     */
    private String search ="";
    private ProgressBar onlineProgress;
    private RecyclerView onlineRec;
    private ResultAdapter adapter;
    /**
     * The same list object is handed to the adapter, so appending to it and calling
     * notifyDataSetChanged updates the screen.
     */
    private List<ListItems> listItemsList = new ArrayList<>();
    private Toolbar toolbar;
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_video);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        onlineProgress=(ProgressBar)findViewById(R.id.onlineProgress);
        onlineRec=(RecyclerView)findViewById(R.id.onlinerec);
        // getExtras returns null when the intent has no extras, and the catch turns that
        // NullPointerException into the "" default.
        try {
            search=getIntent().getExtras().getString("search");
        }catch (Exception e){

        }

        queue = Volley.newRequestQueue(this);
        adapter=new ResultAdapter(this,listItemsList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);

        toolbar.setTitle(search);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        onlineProgress.setVisibility(View.VISIBLE);
        onlineRec.setAdapter(adapter);
        onlineRec.setLayoutManager(linearLayoutManager);

        // Uri.encode percent-encodes the term before it is appended to the URL. For example, "lo
        // fi" becomes "lo%20fi".
        StringRequest stringRequest = new StringRequest
                (Request.Method.GET, PlayerConstants.VIDEO_SEARCH+Uri.encode(search), new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        onlineProgress.setVisibility(View.GONE);
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // The last page of results has no "nextPageToken".
                            Log.d("Next Page Token",mainObject.optString("nextPageToken"));

                            // Each item must have id.videoId, snippet.title, snippet.channelTitle
                            // and snippet.thumbnails.medium.url. A missing key throws a
                            // JSONException, which ends the loop and skips notifyDataSetChanged,
                            // although items added earlier stay in the list.
                            JSONArray mainArray = mainObject.getJSONArray("items");
                            for(int i=0;i<mainArray.length();i++) {
                                ListItems listItems=new ListItems();

                                JSONObject jObject = mainArray.getJSONObject(i);



                                JSONObject j = jObject.getJSONObject("id");
                                String videoId=j.getString("videoId");
                                listItems.setId(videoId);
                                jObject = jObject.getJSONObject("snippet");
                                String title = jObject.getString("title");
                                listItems.setName(title);
                                listItems.setType("Video");
                                listItems.setInfo("by "+jObject.getString("channelTitle"));
                                // Keeps the whole raw item as a JSON string alongside the
                                // extracted fields.
                                listItems.setJsonArray(mainArray.getJSONObject(i).toString());
                                j=jObject.getJSONObject("thumbnails");
                                j=j.getJSONObject("medium");
                                listItems.setThumbnail(j.getString("url"));


                               listItemsList.add(listItems);
                            }


                            adapter.notifyDataSetChanged();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error, the spinner is hidden and a toast replaces
                        // the results.
                        onlineProgress.setVisibility(View.GONE);
                        Toast.makeText(OnlineVideoActivity.this, R.string.couldnt_load_video,Toast.LENGTH_LONG).show();

                    }
                });
        queue.add(stringRequest);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the search screen does not survive leaving the foreground.
        OnlineVideoActivity.this.finish();
    }
}
