/*
 * Runs a timed four-slide promo in which each slide pairs an image and a text by index. The slides
 * show at once and then at 3, 6 and 9 seconds through one main-thread Handler, while a button
 * opens an external store page.
 */
package com.velvanex.musicvault.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvanex.musicvault.R;

public class VidTalkActivity extends AppCompatActivity {
	private ImageView slideImage;
	private TextView slideText;
	private Button downloadVidtalk;
	
	/**
	 * These are parallel arrays, where index n of each array forms slide n, so both must keep the
	 * same length and order.
	 */
	private int[] slideImageResIds = {R.drawable.first_slide_image , R.drawable.second_slide_image, R.drawable.third_slide_image, R.drawable.fourt_slide_image};
	private int[] slideTextResIds = {R.string.watch_youtube_videos_uninterruptedly_while_working_with_other_applications ,
			R.string.time_to_change_the_way_you_shared_youtube_videos , R.string.share_the_youtube_videos_most_amazing_way_possible , R.string.download_vidtalk_now};
	
	/**
	 * Index of the next slide to show; each showNextSlide call advances it by one.
	 */
	private int currentSlideIndex = 0;
	private final Handler handler = new Handler();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vid_talk);
		slideImage = (ImageView)findViewById(R.id.vidTalkImages);
		slideText  = (TextView)findViewById(R.id.vidTalkText);
		downloadVidtalk = (Button)findViewById(R.id.downloadVidtalk);

		// Shows slide 0 at once, which leaves index 1 for the first delayed post.
		showNextSlide();

		// Each delay counts from now, so the posts fire at 3, 6 and 9 seconds and show slides 1, 2
		// and 3.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				showNextSlide();
			}

		} , 3000);
		
		handler.postDelayed(new Runnable()
	    { 
	        public void run() 
	        { 
	        	showNextSlide();
	        } 
	           
	   } , 6000);
		
		handler.postDelayed(new Runnable()
	    { 
	        public void run() 
	        { 
	        	showNextSlide();
	        } 		
		
		   } , 9000);
		
		downloadVidtalk.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.steplabs.freeonlinemusicplayer"));
				startActivity(i);				
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		// Drops the pending slide posts, so none of them touches the views after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * The index moves on after display, so four calls use indices 0 to 3.
	 */
	private void showNextSlide()
	{
		slideImage.setImageResource(slideImageResIds[currentSlideIndex]);
		slideText.setText(slideTextResIds[currentSlideIndex]);
		currentSlideIndex++;
	}
}
