/*
 * Plays a looping background track behind a static screen that shows a banner ad, and asks for
 * confirmation before the back key closes it. onCreate prepares four MediaPlayer instances and
 * starts the song. onResume reloads the banner and restarts the song, and onPause pauses it unless
 * the activity is finishing. onDestroy releases all four players. Touch events on views are passed
 * through without being handled.
 */
package com.welvevan.geniusgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.LinkedList;

public class Instruction extends Activity implements View.OnTouchListener {

	private LinkedList<ImageView> arreyImmagini;
	private MediaPlayer ourSong;
	private int songPosition;
	private MediaPlayer correctSound;
	private MediaPlayer errorSound;
	private MediaPlayer loseSong;
	private long durata;
	private Intent NextLevel;
	private int total_number_question=10;
	private int current_question=1;
	private int lives=4;
	private int tempo=90000;
	private ProgressBar bar;
	private CountDownTimer Counter1;
	private Vibrator vibrator;
	private int i_level=0;
	private long level;
	private LinkedList<QI_object> list;
	private ImageView correctAnswer;
	private ImageView sol1_image_layout;
	private ImageView sol2_image_layout;
	private ImageView sol3_image_layout;
	private ImageView sol4_image_layout;
	private ImageView sol5_image_layout;
	private ImageView sol6_image_layout;
	
	private ImageView img_life1;
	private ImageView img_life2;
	private ImageView img_life3;
	private ImageView img_life4;
	private ImageView q_image_layout;

	private TextView textViewCurrent;
	private TextView textViewHits;
	private TextView textViewTotalAnswers;
	private Animation.AnimationListener listener;
	private InterstitialAd interstitial;
	private SharedPreferences myPref;
	private long disp_interstitial;
	private long score=0;
	private long previous_score=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruction);
		// The four players stay alive for the whole activity and are released together in
		// onDestroy.
		ourSong=MediaPlayer.create(getApplicationContext(), R.raw.song2);
		loseSong=MediaPlayer.create(getApplicationContext(), R.raw.lose);
		correctSound=MediaPlayer.create(getApplicationContext(), R.raw.corrects);
		errorSound=MediaPlayer.create(getApplicationContext(), R.raw.error);
		ourSong.start();
		// With looping on, the track repeats while the screen is shown.
		ourSong.setLooping(true);
		// The game screens read and write this same "my_prefs" file.
		myPref = getSharedPreferences("my_prefs", MODE_PRIVATE);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 // The banner is requested again on every resume, not only when the activity is created.
		 AdView mAdView = (AdView) findViewById(R.id.adView);
		     AdRequest adRequest = new AdRequest.Builder()
		     .build();
		     mAdView.loadAd(adRequest);
		     // This resumes the track that onPause paused; on first launch the song is already
		     // playing from onCreate, so playback simply continues.
		     ourSong.start();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// quit has released the song when the screen is finishing.
		if (!isFinishing())
			ourSong.pause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ourSong.release();
		loseSong.release();
		correctSound.release();
		errorSound.release();
	}
	private void win(){
	};
	private void lose(){
	}
	public void quit()
	{
    	ourSong.release();
		finish();
	}
	//Pop-up message quitting the app
		@Override
		public void onBackPressed() {
			ourSong.pause();
			// The position is saved before the dialog opens so that choosing No can seek back to
			// it and continue from the same spot.
			songPosition=ourSong.getCurrentPosition();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Message");
			alertDialog.setMessage("Do you really want exit?");
			
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					// Yes ends the activity through quit, which releases the song before finish is
					// called.
					quit();
					ourSong.release();
				}
			});
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
				ourSong.seekTo(songPosition);
				ourSong.start();
				}
			});
			alertDialog.setIcon(R.drawable.qimini);
			alertDialog.show();
		
		}

		@Override
		public boolean onTouch(View v , MotionEvent arg1) {
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
		}
