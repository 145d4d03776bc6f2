/*
 * Drives the now-playing screen: it shows the current song's title, artist and album art, polls
 * the song service for position once a second, and routes play, pause, seek, next, previous,
 * repeat and shuffle to Controls, SongService and shared preferences. onCreateView binds the
 * views, reads the launch intent's action and wires every listener, then calls updateUI. updateUI
 * and reloadData pick the current MediaItem from a PlayerConstants list chosen by a list code and
 * indexed by PlayerConstants.SONG_NUMBER, and store it in the static data. The "noti" preferences
 * (status, sno, seek) carry the list code and position between the fragment and the service. An
 * UPDATE broadcast, received only between onStart and onStop, re-runs updateUI with the code the
 * sender names.
 */
package com.velvanex.musicvault.NowPlaying;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.AlbumActivity;
import com.velvanex.musicvault.AnimView;
import com.velvanex.musicvault.Controls;
import com.velvanex.musicvault.CustomDialogClass;
import com.velvanex.musicvault.CustomDialogPlayAddClass;
import com.velvanex.musicvault.EqualizerAct;
import com.velvanex.musicvault.ArtistActivity;
import com.velvanex.musicvault.MediaItem;
import com.velvanex.musicvault.PPView;
import com.velvanex.musicvault.PlayerConstants;
import com.velvanex.musicvault.PlayingQActivity;
import com.velvanex.musicvault.R;
import com.velvanex.musicvault.SongService;
import com.velvanex.musicvault.EditTagActivity;
import com.velvanex.musicvault.UtilFunctions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.omt.lyrics.SearchLyrics;
import com.omt.lyrics.beans.Lyrics;
import com.omt.lyrics.beans.LyricsServiceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class Fragment2 extends Fragment implements OnSeekBarChangeListener{

	/**
	 * Used both as a preferences file name and as the key inside it; the stored value is "on",
	 * "one" or "off", and a missing value is read as "off".
	 */
	public static final String REPEAT = "repeat";
	/**
	 * Both a preferences file name and the boolean key in it; the same file also holds the long
	 * "seed" written by the shuffle button.
	 */
	public static final String SHUFFLE = "shuffle";
	/**
	 * searchLyrics and bean are rebuilt by each LyricsLoader in onPreExecute, so every lyric
	 * search starts from a fresh request.
	 */
	SearchLyrics searchLyrics ;
	LyricsServiceBean bean;
	/**
	 * Replaced by each search's result, or set to null when the search throws; onPostExecute reads
	 * only its first element.
	 */
	ArrayList<Lyrics> lyricsList = new ArrayList<Lyrics>();
	/**
	 * These fields are static, so they hold the views and bitmaps of the most recently created
	 * instance. The static blur and BlurTask depend on that.
	 */
	private static Bitmap bitmap = null;
	private static Bitmap blurredArt=null;
	private static TextView lyrics;
	/**
	 * Holds the playback state the service and this fragment share: "status" is the list code,
	 * "sno" the song number and "seek" the position, plus "position_folder" and "path_intent" for
	 * files opened through a view intent.
	 */
	private static String MYPREF = "noti";
	private Button lyric_button;
	/**
	 * Spinner shown only while LyricsLoader runs.
	 */
	private ProgressBar progressBar2;
	
	private static TextView nameofmusic;
	private static TextView artistname;
	private static Bitmap albumArt;
	private static TextView textBufferDuration;
	private static TextView textDuration;
	/**
	 * Seek bar. mUpdateProgress sets its progress from SongService.Position()[2], and a user drag
	 * seeks the song only when the touch is released.
	 */
	private SeekBar progressBar;
	/**
	 * Its status() returning true matches the paused state: the click handler pauses when status()
	 * is false and then toggles it, and changeButton keeps it in line with
	 * PlayerConstants.SONG_PAUSED.
	 */
	private static PPView view;
	private static ImageButton btnnext;
	private static ImageButton repeat;
	private static ImageButton shuffle;
	private static ImageButton btnprevious;
	/**
	 * Set to the host activity in onCreateView; the static blur method and BlurTask get their
	 * resources and RenderScript context from it, so they need onCreateView to have run first.
	 */
	private static Context appContext;
	private ImageView artist;
	/**
	 * Action of the launch intent, or "" when setSource never supplied an intent; only
	 * Intent.ACTION_VIEW changes startup.
	 */
	private String action;
	private SharedPreferences prefs;
	/**
	 * List code for the song to show. next and previous overwrite it with 11 or the saved status,
	 * and a view intent sets it to 8.
	 */
	private int songIndex;
	/**
	 * Current song, shared by every instance. It stays null until updateUI or reloadData resolves
	 * a song, which the click handlers check or catch.
	 */
	private static MediaItem data ;
	/**
	 * Created on the thread that builds the fragment, so mUpdateProgress runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler();
	private Intent intent;
	private Button go_to_artist;
	private Button go_to_album;
	private Button playing_queue;
	private RelativeLayout info;
	private RelativeLayout equalizer;
	private RelativeLayout add_playlist;
	private RelativeLayout edit_tags;
	/**
	 * hide shows the no-lyrics message inside hide_main, the lyrics panel.
	 */
	private RelativeLayout hide;
	private RelativeLayout hide_main;
	private static ImageButton close;
	private Button edit;
	
	
	private AudioManager audioManager;
	/**
	 * Filled in onCreateView and registered in onStart; the fragment lifecycle runs onCreateView
	 * first, so the UPDATE action is already present at registration.
	 */
	private IntentFilter mIntentFilter;
	
	/**
	 * Started when the service already runs or is started from the play button, and paused or
	 * resumed with play and pause; its calls are wrapped so a failure there never blocks playback.
	 */
	private AnimView anim_view;
	/**
	 * Sets the list type and the intent. songIndex and intent keep their default values until it
	 * is called.
	 */
	public void setSource(int sIndex,Intent i) {
		songIndex = sIndex;
		intent = i;
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Any other action reaching this receiver is ignored.
            if (intent.getAction().equals("com.velvanex.broadcast.UPDATE"))
            {
            	// The extra "ii" is the list code that the service plays.
            	updateUI(intent.getExtras().getInt("ii"));
            	
            }
        }
    };
    
 
    @Override
   public void onStart()
    {
        // Paired with the unregister in onStop, so updates are received only while the fragment is
        // visible.
        getActivity().registerReceiver(mReceiver, mIntentFilter);
        super.onStart();
    }
 
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    @Override
    public void onStop()
    {
        getActivity().unregisterReceiver(mReceiver);
        super.onStop();
    }
    /**
     * Scans every running service (no cap on the count) and returns true on the first whose class
     * name equals serviceClass's name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	@SuppressLint("NewApi") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	// attachToRoot is false because the fragment manager attaches the returned view to the
	// container.
	View rootView = inflater.inflate(R.layout.fragment2, container, false);
	
	progressBar = (SeekBar)rootView.findViewById(R.id.brightbar2);
	progressBar2 = (ProgressBar)rootView.findViewById(R.id.progress);
    nameofmusic = (TextView)rootView.findViewById(R.id.nameofmusicww);
    artistname= (TextView)rootView.findViewById(R.id.artistname);
    textBufferDuration = (TextView)rootView.findViewById(R.id.current);
    textDuration = (TextView)rootView.findViewById(R.id.full);
    btnnext = (ImageButton)rootView.findViewById(R.id.btnnext);
    btnprevious = (ImageButton)rootView.findViewById(R.id.btnPrevious);
    view =(PPView)rootView.findViewById(R.id.play_pause);
    shuffle=(ImageButton)rootView.findViewById(R.id.shuffle);
    repeat=(ImageButton)rootView.findViewById(R.id.repeat);
    artist=(ImageView)rootView.findViewById(R.id.artist);
    go_to_album=(Button)rootView.findViewById(R.id.go_to_album);
    go_to_artist=(Button)rootView.findViewById(R.id.go_to_artist);
    lyric_button = (Button)rootView.findViewById(R.id.lyric_button);
    playing_queue=(Button)rootView.findViewById(R.id.playing_queue);
    info=(RelativeLayout)rootView.findViewById(R.id.info);
    edit_tags=(RelativeLayout)rootView.findViewById(R.id.edit_tags);
    add_playlist=(RelativeLayout)rootView.findViewById(R.id.add_playlist);
    equalizer=(RelativeLayout)rootView.findViewById(R.id.equalizer);
    hide = (RelativeLayout)rootView.findViewById(R.id.hide);
    hide_main = (RelativeLayout)rootView.findViewById(R.id.hide_main);
    close = (ImageButton)rootView.findViewById(R.id.close);
    lyrics = (TextView)rootView.findViewById(R.id.lyrics);
    edit = (Button)rootView.findViewById(R.id.edit);

    
    audioManager=(AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
    // intent is null when setSource was never called; the NullPointerException is caught and
    // action becomes "".
    try{
    	
    	action=intent.getAction();
    }
    
    catch(NullPointerException e){
    	
    	action="";
    }
  
    
    // Mode 0 is Context.MODE_PRIVATE.
    prefs =getActivity().getSharedPreferences(MYPREF,0);
    appContext=getActivity();
    mIntentFilter=new IntentFilter();
    
    anim_view=(AnimView)rootView.findViewById(R.id.anim_view);
    
   try{
    // The animation starts here only when the service already runs; otherwise the play button
    // starts it along with the service.
    if(isMyServiceRunning(SongService.class)){
    	anim_view.start();
    }
   }
   catch(Exception e)
   {

   }
    
    mIntentFilter.addAction("com.velvanex.broadcast.UPDATE");
    
    // The lyrics panel stays hidden until the lyric button opens it.
    hide_main.setVisibility(View.GONE);
    
    // The first progress poll runs one second after creation; mUpdateProgress then reposts itself.
    if(progressBar!=null)
    	handler.postDelayed(mUpdateProgress, 1000);
	
  
	lyric_button.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
				// data must be set before LyricsLoader runs, because its onPreExecute reads
				// data.toString() and data.getArtist().
				if(data == null)
				Toast.makeText(getActivity(),R.string.oops_cannot_load_lyrics, Toast.LENGTH_LONG).show();
				else if(!isNetworkAvailable())
					Toast.makeText(getActivity(),R.string.internet_connection_is_required, Toast.LENGTH_LONG).show();
				else {
					// The lyrics panel is shown and the hide panel and earlier lyrics are cleared before
					// the search starts. LyricsLoader makes hide visible again when nothing is found.
					hide_main.setVisibility(View.VISIBLE);
					hide.setVisibility(View.GONE);
					lyrics.setText("");
					new LyricsLoader().execute();
				}
		}
	});
	
	// Closes the lyrics panel and the no-lyrics message together.
	close.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hide_main.setVisibility(View.GONE);
			hide.setVisibility(View.GONE);
		}
	});
	
	
	// Opens the tag editor with the current song's ids, names and path. String concatenation with
	// "" turns a null album or artist into the text "null". Any exception, such as data being
	// null, is swallowed and nothing opens.
	edit.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try{
				
				Intent ig =new Intent(getActivity(),EditTagActivity.class );
				Bundle b = new Bundle();
				b.putLong("album_id", data.getAlbumId());
				b.putString("name", data.toString()+"");
				b.putString("album", data.getAlbum()+"");
				b.putString("artist", data.getArtist()+"");
				b.putLong("songId", data.getSongid());
				b.putString("path", data.getPath());
				ig.putExtras(b);
				startActivity(ig);
				
				}
				catch(Exception e)
				{
					
				}
		}
	});
	
	// Opens the queue screen and finishes the host activity, so this fragment goes away with it.
	playing_queue.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			startActivity(new Intent(getActivity(),PlayingQActivity.class));
			getActivity().finish();
			
		}
	});
	
	info.setOnClickListener(new OnClickListener(){
		
		@Override
		
		public void onClick(View v) { 
			
			try{

				Bitmap hh;
				// Uses the blurback drawable when the song has no album art, so the dialog always
				// gets a bitmap.
				if (albumArt != null)
					hh = albumArt;
				else
					hh = BitmapFactory.decodeResource(getResources(),R.drawable.blurback);
				
				CustomDialogClass dialog=new CustomDialogClass(getActivity(),data.getTitle(),data.getArtist(),UtilFunctions.getDuration(data.getDuration()),data.getComposer(),data.album,hh);
				dialog.show();
			
			}
			catch(Exception e)
			{
				// The first attempt throws when data is still null. The retry reloads data from
				// the current list; with no song to load, nothing is shown.
				reloadData(songIndex);
				if (data == null) return;
				
				Bitmap hh;
				if (albumArt != null)
					hh = albumArt;
				else
					hh = BitmapFactory.decodeResource(getResources(),R.drawable.blurback);
				
				CustomDialogClass dialog=new CustomDialogClass(getActivity(),data.getTitle(),data.getArtist(),UtilFunctions.getDuration(data.getDuration()),data.getComposer(),data.album,hh);
				dialog.show();
				
				
			}

			
			
		}
	});
	
	// Same extras as the edit button, but on failure it reloads data from songIndex and tries once
	// more, giving up when no song can be resolved.
	edit_tags.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try{
				
				Intent ig =new Intent(getActivity(),EditTagActivity.class );
				Bundle b = new Bundle();
				b.putLong("album_id", data.getAlbumId());
				b.putString("name", data.toString()+"");
				b.putString("album", data.getAlbum()+"");
				b.putString("artist", data.getArtist()+"");
				b.putLong("songId", data.getSongid());
				b.putString("path", data.getPath());
				ig.putExtras(b);
				startActivity(ig);
				
				}
				catch(Exception e)
				{
					reloadData(songIndex);
					if (data == null) return;
					
					Intent ig =new Intent(getActivity(),EditTagActivity.class );
					Bundle b = new Bundle();
					b.putLong("album_id", data.getAlbumId());
					b.putString("name", data.toString()+"");
					b.putString("album", data.getAlbum()+"");
					b.putString("artist", data.getArtist()+"");
					b.putLong("songId", data.getSongid());
					b.putString("path", data.getPath());
					ig.putExtras(b);
					startActivity(ig);
					
				}
		}
	});
	
	equalizer.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try{

				Intent intent =new Intent(getActivity(),EqualizerAct.class );
				startActivity(intent);
			}
			catch(Exception e)
			{
				
			}
		}
	});
	
	// The playlist dialog needs only the song id; on failure data is reloaded and the dialog is
	// tried once more.
	add_playlist.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			
			try{
				
				CustomDialogPlayAddClass dialog=new CustomDialogPlayAddClass(getActivity(),data.getSongid());
				dialog.show();
			
			}
			catch(Exception e)
			{
				
				reloadData(songIndex);
				if (data == null) return;
				
				CustomDialogPlayAddClass dialog=new CustomDialogPlayAddClass(getActivity(),data.getSongid());
				dialog.show();
				
				
			}

		}
	});
	
	// Only NullPointerException triggers the reload and retry; any other exception leaves the
	// handler.
	go_to_artist.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try{

				Intent il =new Intent(getActivity(),ArtistActivity.class);
				Bundle g=new Bundle();
				g.putString("name",data.getArtist());
				il.putExtras(g);
				startActivity(il);

			}
			
			catch(NullPointerException e){
				
				reloadData(songIndex);
				if (data == null) return;
				
				Intent il =new Intent(getActivity(),ArtistActivity.class);
				Bundle g=new Bundle();
				g.putString("name",data.getArtist());
				il.putExtras(g);
				startActivity(il);
				
			}
			
		}
	});
	go_to_album.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try{

				Intent il =new Intent(getActivity(),AlbumActivity.class);
				Bundle g=new Bundle();
				
				// The album screen receives the album id under the key "fdfd", with "status" set
				// to "".
				g.putLong("fdfd", data.getAlbumId());
				g.putString("name",data.getAlbum());
				g.putString("status","");
				il.putExtras(g);
				startActivity(il);
			}
			
			catch(NullPointerException e)
			{
				reloadData(songIndex);
				if (data == null) return;
				
				Intent il =new Intent(getActivity(),AlbumActivity.class);
				Bundle g=new Bundle();
				g.putLong("fdfd", data.getAlbumId());
				g.putString("name",data.getAlbum());
				g.putString("status","");
				il.putExtras(g);
				startActivity(il);
			}
		}
	});
	// Only onStopTrackingTouch acts, so the song is seeked once per drag, at release.
	progressBar.setOnSeekBarChangeListener(this);
	// When status() is false the song plays, so it is paused and the view flips. Otherwise the
	// view flips first, then a running service is resumed, or a stopped service is started fresh
	// from the saved position.
	view.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(!view.status()){
				Controls.pauseControl(getActivity());
				view.toggle();
				
				try{
				
				
				anim_view.pauseNotesFall();
				}catch(Exception e)
				{
				
				}
				
			}
			else{
				
				view.toggle();
				
				boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),getActivity());
				if (isServiceRunning)
				{
				Controls.playControl(getActivity());
				
				
					try{
					
					
					anim_view.resumeNotesFall();
					}catch(Exception e)
					{
					
					}
				
				}
				
				else
				{
					
					try{
					
					
					anim_view.start();
					}catch(Exception e)
					{
					
					}
					
					
					SharedPreferences gg= getActivity().getSharedPreferences(MYPREF, 0);
					// Before starting the service, SONG_NUMBER is reloaded from "sno" (0 when
					// absent) so updateUI below shows the song the service will play.
					PlayerConstants.SONG_PAUSED = false;
					PlayerConstants.SONG_NUMBER=gg.getInt("sno", 0);
					SharedPreferences.Editor ff=getActivity().getSharedPreferences(MYPREF, 0).edit();
					// Writes "status" back with the value already stored, or 0 when none is
					// stored.
					ff.putInt("status",gg.getInt("status", 0));
					ff.commit();
					Intent il =new Intent(getActivity(),SongService.class);
					
					getActivity().startService(il);
					// Uses songIndex, not the saved status, to choose the list shown.
					updateUI(songIndex);
					
					
				}
				
				
				
			
				
			}
			 
			
		}
	});

	btnnext.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			boolean shuffleChecked=false;
			
			
			// When shuffle is on, the list code is forced to 11 and shuffleChecked tells nextControl to use
			// the shuffled list. Otherwise the list code is the "status" saved in the "noti"
			// preferences.
			if(getActivity().getSharedPreferences(SHUFFLE,0).getBoolean(SHUFFLE, false)){
				shuffleChecked=true;
				songIndex=11;
			}
			else
			{
				
				shuffleChecked=false;
				songIndex=prefs.getInt("status", 0);
				
				
			}
		// The repeat mode string is passed to nextControl with the list code and shuffle flag.
		SharedPreferences f2f =getActivity().getSharedPreferences(REPEAT,0);
			
		String repeatMode;
			// All three branches store the same value, so repeatMode is just the saved repeat mode, or
			// "off" when none is stored.
			if (f2f.getString(REPEAT, "off").equals("on"))	
			{
			   
				repeatMode=f2f.getString(REPEAT, "off");
				
				}

			else if (f2f.getString(REPEAT, "off").equals("one"))
					{	
						repeatMode=f2f.getString(REPEAT, "off");
						}
				
			else 
	   {	repeatMode=f2f.getString(REPEAT, "off");
				  
				   }
			
			
	    // The application context is passed rather than the activity.
	    Controls.nextControl(getActivity().getApplicationContext(),songIndex,shuffleChecked, repeatMode);
			
		}
	});
	// Chooses the list code the same way as next, but previousControl receives neither the shuffle
	// flag nor the repeat mode.
	btnprevious.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(getActivity().getSharedPreferences(SHUFFLE,0).getBoolean(SHUFFLE, false)){

				songIndex=11;
				
				}

			else

				{
				songIndex=prefs.getInt("status", 0);
				
			}

			Controls.previousControl(getActivity(),songIndex);
		}
	});
	
	// Sets the repeat icon from the stored mode when the view is created.
	SharedPreferences f2f =getActivity().getSharedPreferences(REPEAT,0);

		
if (f2f.getString(REPEAT, "off").equals("on")){
	
	repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));
	
	}

else if (f2f.getString(REPEAT, "off").equals("one"))
		{	
	repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
	                 	}
			
else {
	
	repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
	  
	   }

	    	
	    	// The shuffle icon starts as off whatever the stored shuffle flag says.
	    	shuffle.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_off));

		
	    	// Each tap moves the mode one step along off, on, one, then back to off, and sets the
	    	// matching icon; any unknown stored value counts as off and becomes on.
	    	repeat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					SharedPreferences f2f =getActivity().getSharedPreferences(REPEAT,0);
					
		   if (f2f.getString(REPEAT, "off").equals("on"))
		   {
			   SharedPreferences.Editor ff=getActivity().getSharedPreferences(REPEAT, 0).edit();
				ff.putString(REPEAT, "one");
				repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_one));
				ff.commit();
		   } 
		   else if (f2f.getString(REPEAT, "off").equals("one"))
		   {
			   
			   SharedPreferences.Editor ff=getActivity().getSharedPreferences(REPEAT, 0).edit();
				ff.putString(REPEAT, "off");
				ff.commit();
				repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_off));
		   }
		   
		   else 
		   {		
			   SharedPreferences.Editor ff=getActivity().getSharedPreferences(REPEAT, 0).edit();
				ff.putString(REPEAT, "on");
				ff.commit();
				repeat.setImageDrawable(getResources().getDrawable(R.drawable.srepeat_on));
			   
			   }
					
					
					
				}
			});
	    	
	    	
	    	
	    	shuffle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					ArrayList<MediaItem> shfl;
					
					try{
						
					// shfl refers to the same list object as PLAYING_QUEUE, so Collections.shuffle
					// reorders that list in place, and SHUFFLE then points to it too.
					shfl=PlayerConstants.PLAYING_QUEUE;
					
					}
					
					catch(Exception e)
					{
						shfl=PlayerConstants.SONGS_LIST;
					}

					
					
					// The seed is kept in the "shuffle" preferences as well as used here, so that
					// updateUI and reloadData can rebuild the same order after SHUFFLE has been
					// emptied.
					long rand=System.nanoTime();
					Collections.shuffle(shfl, new Random(rand)); 
					PlayerConstants.SHUFFLE=shfl;
			    	SharedPreferences.Editor ff=getActivity().getSharedPreferences("shuffle", 0).edit();
			    	ff.putBoolean("shuffle", true);
			    	ff.putLong("seed", rand);
			    	ff.commit();
					PlayerConstants.SONG_PAUSED = false;
					// The new order starts at its first item. Status 11, sno 0 and seek 0 are
					// written before the service starts, so the service begins at position 0.
					PlayerConstants.SONG_NUMBER = 0;
					Bundle bndl = new Bundle();
					Intent i=new Intent(getActivity(),SongService.class);
					// This local MYPREF hides the static field but has the same value, so both
					// name the same preferences file.
					String MYPREF = "noti";
					SharedPreferences gg= getActivity().getSharedPreferences(MYPREF, 0);
					ff=gg.edit();
					ff.putInt("status", 11);
					ff.putInt("sno", 0);
					ff.putInt("seek",0);
					ff.commit();
					
					getActivity().startService(i);
					// The play/pause view is flipped once, without checking its current state.
					view.toggle();
					updateUI(11);
					// Broadcasting UPDATE with ii 11 reaches every registered receiver, this
					// fragment's own mReceiver included, so updateUI runs once more after the
					// direct call above.
					Intent broadcastIntent=new Intent();
					broadcastIntent.setAction("com.velvanex.broadcast.UPDATE");
					Bundle bb=new Bundle();
					bb.putInt("ii", 11);
					broadcastIntent.putExtras(bb);
					getActivity().sendBroadcast(broadcastIntent);
					
					Log.d("Status", view.status()+"");
					
					
				}
			});
	    	
	    	

			// A file opened from another app: its path is saved in INTENTSONG and "path_intent",
			// status 8 with position 0 is written, and the service starts before the screen shows
			// the file through list code 8.
			if(Intent.ACTION_VIEW.equals(action)){
				
				
				Log.d("FILE PATH", intent.getData().getPath());
				
				PlayerConstants.INTENTSONG=intent.getData().getPath();
				PlayerConstants.SONG_NUMBER = 0;
				Intent il =new Intent(getActivity(),SongService.class);
				SharedPreferences gg= getActivity().getSharedPreferences(MYPREF, 0);
				SharedPreferences.Editor ff=gg.edit();
				ff.putInt("status", 8);
				ff.putInt("sno", 0);
				ff.putInt("seek",0);
				ff.putInt("position_folder",0);
				ff.putString("path_intent", PlayerConstants.INTENTSONG);
				ff.commit();
				
				getActivity().startService(il);
				songIndex=8;
				updateUI(songIndex);
				changeButton();
				
			
			}

		// Runs for every launch, so after a view intent updateUI and changeButton run a second
		// time with songIndex 8.
		updateUI(songIndex);
		changeButton();
		return rootView;
	}

	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// The seek bar's progress value is passed unchanged to Controls.seekSong.
		Controls.seekSong(getActivity(), seekBar.getProgress());
		
	}
	
	/**
	 * Polls once a second: when the service runs, Position() gives the elapsed time at [0], the
	 * full length at [1] and the seek bar progress at [2]. The repost sits inside the try, so any
	 * exception ends the polling.
	 */
	public Runnable mUpdateProgress = new Runnable() {

	    @Override
	    public void run() {
	    	try{
	        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),getActivity());

	        if (isServiceRunning) {

	            int[] i = SongService.Position();
	            if (progressBar != null) {
	            	
	            	
	            	textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
	            	textDuration.setText(UtilFunctions.getDuration(i[1]));
	            	progressBar.setProgress(i[2]);
	            	
	            }
	        }
	        handler.postDelayed(mUpdateProgress, 1000);
	    	}catch(Exception e){}
	    }
	};
	

	/**
	 * Brings the play/pause view in line with PlayerConstants.SONG_PAUSED: a playing song needs
	 * status() false and a paused one needs status() true, and toggle is called only when they
	 * differ.
	 */
	public void changeButton() {

		if (!PlayerConstants.SONG_PAUSED) {

			if (view.status())
				view.toggle();
		} else {

			if (view.status()==false)
			{
				view.toggle();
				
				}
		}
	}

	/**
	 * Static, so it reaches only the static fields. doInBackground builds blurredArt from the
	 * album art, or from blurback when there is none.
	 */
	private static class BlurTask extends  AsyncTask<Void, Void, Void>{

        
        @Override
        protected void onPreExecute(){
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params){
        	
        	
			if (albumArt != null)
				bitmap = albumArt;
			else
				bitmap = BitmapFactory.decodeResource(appContext.getResources(),R.drawable.blurback);


			
			
		    // Scales so the longer side is 75 px and keeps the aspect ratio: 300x200 gives ratio
		    // 1.5 and 75x50, while 200x400 gives ratio 0.5 and 50x75.
		    int width = bitmap.getWidth();
		    int height =bitmap.getHeight();
		    float bitmapRatio = (float)width / (float) height;
		    if (bitmapRatio > 1) {
		        width = 75;
		        height = (int) (width / bitmapRatio);
		    } else {
		        height = 75;
		        width = (int) (height * bitmapRatio);
		    }
			
			
			
			
			 // The bilinear-filtered downscale is then blurred; on IllegalArgumentException blur
			 // returns the small bitmap unblurred.
			 blurredArt = Bitmap.createScaledBitmap(bitmap, width, height, true);
			
			blurredArt=blur(blurredArt);

            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            
            
            }
        
        
	}
	/**
	 * True only when there is an active network and it reports connected; with no active network
	 * it returns false rather than throwing.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * This is the same dispatch as updateUI, but keyed on source and without touching any view. Any
	 * exception is swallowed, leaving data as it was.
	 */
	public void reloadData(int source)
	{
		
		try{
		if(source==0)
	        	{
	        		// An empty list is loaded once and then kept; SONG_NUMBER beyond the list's
	        		// end throws and is swallowed, so data keeps its old value.
	        		if(PlayerConstants.SONGS_LIST.size()==0 )
	        		{
	        			PlayerConstants.SONGS_LIST =UtilFunctions.listOfSongs(getActivity());
	        				
	        		}
	        		
	        		
	        		data=PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
	        		
	        		
	        	}

	        else if(source==1)
	        	{
	        	
	        		if(PlayerConstants.ALBUMB.size()==0 )
	    			{		
	    					// Album songs are found by the album "name" and "artname" stored in
	    					// the "noti" preferences.
	    					PlayerConstants.ALBUMB=UtilFunctions.listOfSongsofAlbumb(getActivity(),prefs.getString("name", ""),prefs.getString("artname", ""));

	    			}
	        		
	        		
	        		data=PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
	        		
	        		
	        	}
	        			
	        
	        
	        	
	        else if(source==2)
	        	{
	        		
	        		if(PlayerConstants.SONG_LIST_ART.size()==0 )
	    			{
	        			
	    					PlayerConstants.SONG_LIST_ART=UtilFunctions.listOfSongsofArtist(getActivity(),prefs.getString("artname", ""));

	    			}
	        		
	        		data=PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
	        		
	        		
	        	
	        		
	        		
	        	}
	        
	       
	        	
	        else if(source==4)
	        	{
	        		
	        		if(PlayerConstants.GENRE_SONGS.size()==0 )
	    			{		
	    					PlayerConstants.GENRE_SONGS=UtilFunctions.listOfSongsofGenre(getActivity(),prefs.getLong("genid", 0));

	    			}
	        		data=PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);

	        	}
	        
	        
	        	
	        else if(source==5)
	        	{
	        		
	        		if(PlayerConstants.PLAYL.size()==0 )
		       			{		
	        					PlayerConstants.PLAYL=UtilFunctions.getSongsInPlaylist(getActivity(),prefs.getLong("playid",0));

		       			}
	        		
	        		data=PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
	        		
	        	}
	        
	        	
	        else if(source==6)
	        	{
	        		
	        		if(PlayerConstants.SONGFOLDER.size()==0 )
	    			{		
	    				// The folder list is kept as a JSON array of path strings under the key
	    				// "folder" in the "folder" preferences; Gson needs the TypeToken to know
	    				// the element type.
	    				Type listType = new TypeToken<List<String>>() {}.getType();
	    				SharedPreferences put =getActivity().getSharedPreferences("folder",0);
	    				Gson gson = new Gson(); 
	    				PlayerConstants.SONGFOLDER =gson.fromJson(put.getString("folder", ""), listType);
	    				

	    			}
	        		
	        		// Folder entries are paths, so the MediaItem is built from the path on each
	        		// call instead of taken from a list.
	        		data=UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(PlayerConstants.SONG_NUMBER),getActivity());

	        	}
	        
	        else if(source==7)
	        	{

	        		// FAV is never loaded here; when it is empty or too short, the get throws and
	        		// data is kept.
	        		data=PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);

	        	}
	        
	        else if(source==8)
	        {
	            data =UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG,getActivity());
	        }
	        
	        else if(source==11)
	        {
	        	// Rebuilds the shuffled list from the seed the shuffle button saved (0 when none
	        	// is saved). Random with the same seed over a list in the same order yields the
	        	// same permutation.
	        	if(PlayerConstants.SHUFFLE.size()==0)
	        	{
	        		long seed=getActivity().getSharedPreferences("shuffle", 0).getLong("seed", 0);
	        		ArrayList<MediaItem> shfl=UtilFunctions.listOfSongs(getActivity());
	        		Collections.shuffle(shfl, new Random(seed)); 
	        		PlayerConstants.SHUFFLE=shfl;

	        	}
	        	
	        	data=PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
	        	

	        }
	        }catch(Exception e){}
	}
	
	/**
	 * Resolves the current song for the given list code, shows its title, artist and album art,
	 * and stores it in data and albumArt. It uses appContext, so onCreateView must have run. Any
	 * exception, such as an index past a list's end, is swallowed and leaves the views as they
	 * were.
	 */
	public void updateUI(int source){

		
		try{

	    // Reread on every call so the album, artist, genre and playlist keys reflect the latest
	    // saved source.
	    prefs =getActivity().getSharedPreferences(MYPREF,0);
	    // source is the list code of the song to show: the launch intent's, the update broadcast's or
	    // 11 for the shuffled queue.
	    	
        	
        // The source codes pick the list that SONG_NUMBER indexes into: 0 all songs, 1 album, 2
        // artist, 4 genre, 5 playlist, 6 folder paths, 7 FAV, 8 the single path in INTENTSONG, 11
        // the shuffled list. Any other value leaves data as it was.
        if(source==0)
        	{
        		if(PlayerConstants.SONGS_LIST.size()==0 )
        		{
        			// Loaded only when empty, so later calls reuse the same list and SONG_NUMBER
        			// indexes into it.
        			PlayerConstants.SONGS_LIST =UtilFunctions.listOfSongs(appContext);
        				
        		}
        		
        		
        		data=PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        		nameofmusic.setText(data.getTitle());
        		artistname.setText(data.getArtist());
        		
        	}

        else if(source==1)
        	{
        	
        		if(PlayerConstants.ALBUMB.size()==0 )
    			{		
    					PlayerConstants.ALBUMB=UtilFunctions.listOfSongsofAlbumb(appContext,prefs.getString("name", ""),prefs.getString("artname", ""));

    			}
        		
        		
        		data=PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER);
        		nameofmusic.setText(data.getTitle());
        		artistname.setText(data.getArtist());
        		
        	}
        			
        
        
        	
        else if(source==2)
        	{
        		
        		if(PlayerConstants.SONG_LIST_ART.size()==0 )
    			{
        			
    					PlayerConstants.SONG_LIST_ART=UtilFunctions.listOfSongsofArtist(appContext,prefs.getString("artname", ""));

    			}
        		
        		data=PlayerConstants.SONG_LIST_ART.get(PlayerConstants.SONG_NUMBER);
        		
        		nameofmusic.setText(data.getTitle());
        		artistname.setText(data.getArtist());
        		
        		
        		
        	}
        
       
        	
        else if(source==4)
        	{
        		
        		if(PlayerConstants.GENRE_SONGS.size()==0 )
    			{		
    					PlayerConstants.GENRE_SONGS=UtilFunctions.listOfSongsofGenre(appContext,prefs.getLong("genid", 0));

    			}
        		data=PlayerConstants.GENRE_SONGS.get(PlayerConstants.SONG_NUMBER);
        		
        		nameofmusic.setText(data.getTitle());
        		artistname.setText(data.getArtist());
        	}
        
        
        	
        else if(source==5)
        	{
        		
        		if(PlayerConstants.PLAYL.size()==0 )
	       			{		
	       					PlayerConstants.PLAYL=UtilFunctions.getSongsInPlaylist(appContext,prefs.getLong("playid",0));

	       			}
        		 // The playlist is read again on every call after the size check, so it always
        		 // reflects the latest contents of the stored "playid".
        		 PlayerConstants.PLAYL=UtilFunctions.getSongsInPlaylist(appContext,prefs.getLong("playid",0));
        		data=PlayerConstants.PLAYL.get(PlayerConstants.SONG_NUMBER);
        		nameofmusic.setText(data.getTitle());
        		artistname.setText(data.getArtist());
        	}
        
        	
        else if(source==6)
        	{
        		
        		if(PlayerConstants.SONGFOLDER.size()==0 )
    			{		
    				Type listType = new TypeToken<List<String>>() {}.getType();
    				SharedPreferences put =appContext.getSharedPreferences("folder",0);
    				Gson gson = new Gson(); 
    				PlayerConstants.SONGFOLDER =gson.fromJson(put.getString("folder", ""), listType);
    				

    			}
        		
        		data=UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(PlayerConstants.SONG_NUMBER),appContext);
        		nameofmusic.setText(data.getTitle());
        		artistname.setText(data.getArtist());
        	}
        
        else if(source==7)
        	{

        		data=PlayerConstants.FAV.get(PlayerConstants.SONG_NUMBER);
        		nameofmusic.setText(data.getTitle());
        		artistname.setText(data.getArtist());

        	}
        
        else if(source==8)
        	{

        		data =UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG,appContext);
        		nameofmusic.setText(data.getTitle());
        		artistname.setText(data.getArtist());

        	}
        else if(source==11){
        	
        	if(PlayerConstants.SHUFFLE.size()==0)
        	{
        		long seed=appContext.getSharedPreferences("shuffle", 0).getLong("seed", 0);
        		ArrayList<MediaItem> shfl=UtilFunctions.listOfSongs(appContext);
        		Collections.shuffle(shfl, new Random(seed)); 
        		PlayerConstants.SHUFFLE=shfl;

        	}
        	
        	data=PlayerConstants.SHUFFLE.get(PlayerConstants.SONG_NUMBER);
        	
        	nameofmusic.setText(data.getTitle());
    		artistname.setText(data.getArtist());

        }
        
        // Looked up by album id; when the album has no art, the blurback drawable is shown
        // instead, and albumArt stays null so BlurTask and the info dialog fall back the same way.
        albumArt=UtilFunctions.getAlbumart(appContext,data.getAlbumId());
        if (albumArt != null){
        	
        	
            artist.setImageBitmap(albumArt);
        	
        	}

        else{
        	
            artist.setImageBitmap(BitmapFactory.decodeResource(appContext.getResources(),R.drawable.blurback));
       }
        
        execute();
        
        

        
        
		}
		
		catch(Exception e)
		{
			
		}
		
	}
	

    /**
     * Inner, not static, so it can update this fragment's views. The bean is built on the UI
     * thread from data, the network search runs in the background, and the result is shown back on
     * the UI thread.
     */
    private class LyricsLoader extends AsyncTask<Void, Void, Void>{
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// The spinner is shown before the search and hidden in onPostExecute whatever the
    		// outcome.
    		progressBar2.setVisibility(View.VISIBLE);
    		searchLyrics = new SearchLyrics();
    		bean =new LyricsServiceBean();
    		bean.setSongName(data.toString());
    		bean.setSongAlbum(data.getArtist());
    	}
    	@Override
    	protected Void doInBackground(Void... params) {
    		
    		try{
            	// If the search throws, no result is shown, not the previous search's.
            	lyricsList = (ArrayList<Lyrics>) searchLyrics.searchLyrics(bean);
            	
    		}
    		catch(Exception e)
            {
    			e.printStackTrace();
    			lyricsList = null;
            }
    		return null;
    	}
    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		Log.d("sdsd", "sdfdsfsd");
    		progressBar2.setVisibility(View.GONE);
    		// A null list (failed search) and an empty list (no match) both show the no-lyrics
    		// message; otherwise only the first result's text is shown.
    		if(lyricsList!=null)
    		{
    			if(lyricsList.size() != 0){
    				lyrics.setText(lyricsList.get(0).getText());
    			}
    			else
    			{	hide.setVisibility(View.VISIBLE);}
    		}
    		else 
    			hide.setVisibility(View.VISIBLE);
    		
    		
    	}
    }
	public static void execute()
	{
	}
	
	 /**
	  * Doubles the size without filtering (75x50 becomes 150x100), blurs it with RenderScript's
	  * intrinsic blur at radius 20 and returns the new bitmap. When RenderScript rejects the input
	  * with IllegalArgumentException, the original image is returned unchanged; other exceptions
	  * are not caught.
	  */
	 public static Bitmap blur(Bitmap image)
	 {	
		 Bitmap outputBitmap = null;
		 try{
		    float BITMAP_SCALE = 2f;
		    float BLUR_RADIUS = 20f;
		 
		    int width = Math.round(image.getWidth() * BITMAP_SCALE);
		    int height = Math.round(image.getHeight() * BITMAP_SCALE);
		 
		    Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
		    // A copy of the same size serves as the output buffer; the blur writes into tmpOut and
		    // copyTo moves the pixels back into it.
		    outputBitmap = Bitmap.createBitmap(inputBitmap);
		 
		    // Needs the static appContext, so it only works once onCreateView has set it.
		    RenderScript rs = RenderScript.create(appContext);
		    ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		    Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		    Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		    // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so 20 lies within range.
		    theIntrinsic.setRadius(BLUR_RADIUS);
		    theIntrinsic.setInput(tmpIn);
		    theIntrinsic.forEach(tmpOut);
		    tmpOut.copyTo(outputBitmap);
		    }
			 
			 catch(IllegalArgumentException e){
				 outputBitmap=image;
			 }
	    return outputBitmap;
	 }
}
