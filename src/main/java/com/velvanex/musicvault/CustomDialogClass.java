/*
 * Shows one track's title, artist, composer, genre, length and cover in a dialog, coloured by a
 * dark-mode flag, and can open the artist's page. The constructor only stores the values. onCreate
 * inflates the layout, picks light or dark colours from the "DARK" preference, fills the views and
 * wires the button.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Dialog that shows one track's details and cover, with a button to open ArtistActivity for the
 * artist.
 */
public class CustomDialogClass extends Dialog{
    /**
     * The host activity supplies resources and preferences and starts ArtistActivity.
     */
    private Activity activity;
    private TextView nameView,artistNameView,composerView,genreView,lengthView;
    private RelativeLayout main;
    private Button gotob;
    private ImageView artistImage;
    private Spinner sp;
    private Bitmap coverBitmap;
    private String name,aname,len,composer,gen;
    static String s;
   private TextView one,two,three,four,five;
    /**
     * The composer argument is shown in the composer view; coverBitmap is the cover art.
     */
    public CustomDialogClass(Activity activity,String name,String aname,String len,String composer,String gen,Bitmap coverBitmap) {
        super(activity);
        this.activity=activity;
        this.name=name;
        this.gen=gen;
        this.composer=composer;
        this.aname=aname;
        this.len=len;
        this.coverBitmap=coverBitmap;

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be dropped before setContentView. The transparent window
        // background leaves the layout's own background drawable to set the dialog's look.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.custom_activity);
        main=(RelativeLayout)findViewById(R.id.main_content);
        nameView=(TextView)findViewById(R.id.name);
        artistNameView=(TextView)findViewById(R.id.aname);
        composerView=(TextView)findViewById(R.id.cname);
        genreView=(TextView)findViewById(R.id.gname);
        lengthView=(TextView)findViewById(R.id.lname);
        one=(TextView)findViewById(R.id.one);
        two=(TextView)findViewById(R.id.two);
        three=(TextView)findViewById(R.id.three);
        four=(TextView)findViewById(R.id.four);
        five=(TextView)findViewById(R.id.five);
        // Dark mode is assumed when the flag was never saved. Dark uses white labels, colour www
        // for the values and the curve background. Light uses black labels, black_ggg values and
        // curve_white.
        Boolean dark=activity.getSharedPreferences("DARK", activity.MODE_PRIVATE).getBoolean("dark",true);
        if(dark)
        {   one.setTextColor(activity.getResources().getColor(R.color.white));
            two.setTextColor(activity.getResources().getColor(R.color.white));
            three.setTextColor(activity.getResources().getColor(R.color.white));
            five.setTextColor(activity.getResources().getColor(R.color.white));
            four.setTextColor(activity.getResources().getColor(R.color.white));
            nameView.setTextColor(activity.getResources().getColor(R.color.www));
            artistNameView.setTextColor(activity.getResources().getColor(R.color.www));
            composerView.setTextColor(activity.getResources().getColor(R.color.www));
            genreView.setTextColor(activity.getResources().getColor(R.color.www));
            lengthView.setTextColor(activity.getResources().getColor(R.color.www));
            main.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.curve));
        }
        else
        {
            one.setTextColor(activity.getResources().getColor(R.color.black));
            two.setTextColor(activity.getResources().getColor(R.color.black));
            three.setTextColor(activity.getResources().getColor(R.color.black));
            five.setTextColor(activity.getResources().getColor(R.color.black));
            four.setTextColor(activity.getResources().getColor(R.color.black));
            nameView.setTextColor(activity.getResources().getColor(R.color.black_ggg));
            artistNameView.setTextColor(activity.getResources().getColor(R.color.black_ggg));
            composerView.setTextColor(activity.getResources().getColor(R.color.black_ggg));
            genreView.setTextColor(activity.getResources().getColor(R.color.black_ggg));
            lengthView.setTextColor(activity.getResources().getColor(R.color.black_ggg));
            main.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.curve_white));
        }
        gotob=(Button)findViewById(R.id.gotob);
        artistImage=(ImageView)findViewById(R.id.artistimage);
        // A null bitmap leaves the image view empty.
        artistImage.setImageBitmap(coverBitmap);
        nameView.setText(name);
        genreView.setText(gen);
        lengthView.setText(len);
        composerView.setText(composer);
        artistNameView.setText(aname);
        gotob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArtistActivity gets the artist name under the extra key "name". The dialog is
                // not dismissed, so it is still open on return.
                Intent i=new Intent(activity,ArtistActivity.class);
                Bundle g=new Bundle();
                g.putString("name",aname);
                i.putExtras(g);
                activity.startActivity(i);
            }
        });


    }
}
