/*
 * Runs a timed-free picture quiz in which each question image has six answer images and the player
 * must touch the right one. onCreate builds a queue of QI_object entries from two typed arrays,
 * calls onResume to bind the views, and shows the first question. nuovaDomanda shuffles the six
 * answer views, draws the next question into them and records which view holds the correct answer.
 * onTouch checks each touch against that view, and a wrong touch costs one of four lives. The run
 * ends at level 36 or at zero lives with a summary dialog. The best level reached and a count of
 * interstitial ads shown are stored in shared preferences.
 */
package com.welvevan.geniusgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class QI_Genius extends Activity implements View.OnTouchListener {

	private LinkedList<ImageView> arreyImmagini;
	private MediaPlayer ourSong,correctSound,errorSound,loseSong,fireworks;
	private int songPosition;
	
	private long durata;
	private Intent NextLevel;
	/**
	 * current_question starts at 1 and is shown as the level; lives starts at 4, one for each life
	 * icon.
	 */
	private int total_number_question = 10,current_question = 1,lives = 4,tempo = 90000,
			    i_level = 0;
	
	private ProgressBar bar;
	private ImageView correctAnswer,sol1_image_layout,sol2_image_layout,sol3_image_layout,
					  sol4_image_layout,sol5_image_layout,sol6_image_layout,q_image_layout,
	                  img_life1,img_life2,img_life3,img_life4;

	private TextView textViewCurrent,textViewHits,textViewTotalAnswers;
	
	private Animation.AnimationListener listener;
	private InterstitialAd interstitial;
	private SharedPreferences myPref;
	private long disp_interstitial,level;
	private long score=0,previous_score=0;
	private LinkedList<QI_object> list;
	private CountDownTimer Counter1;
	private Vibrator vibrator;
	private String finalString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iqev_quiz);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		interstitial.loadAd(adRequest);
		ourSong=MediaPlayer.create(getApplicationContext(), R.raw.song2);
		loseSong=MediaPlayer.create(getApplicationContext(), R.raw.lose);
		correctSound=MediaPlayer.create(getApplicationContext(), R.raw.corrects);
		errorSound=MediaPlayer.create(getApplicationContext(), R.raw.error);
		fireworks=MediaPlayer.create(getApplicationContext(), R.raw.fireworks);
		ourSong.start();
		ourSong.setLooping(true);
		myPref = getSharedPreferences("my_prefs", MODE_PRIVATE);
		/*
		 * Each quiz is one question image followed by six answer images; their resource ids
		 * are read from the typed arrays and stored in a QI_object that contains:
		 * i) the resource ids used to set the images
		 * ii) get methods that return the drawables
		 */
			list=new LinkedList<QI_object>();
			TypedArray q_image = this.getResources().obtainTypedArray(R.array.question_image);
		    TypedArray a_image = this.getResources().obtainTypedArray(R.array.answers_image);
		    // inter_show counts the interstitials shown so far across runs, and previous_score is
		    // the best level reached, which upDateLives compares against.
		    disp_interstitial = myPref.getLong("inter_show",0);
		    previous_score = myPref.getLong("previous_score",0);
		    Log.i("sono nell if "+level,"=1");
		    // Question i uses the six answer entries starting at i*6; for i = 2 that is entries 12
		    // to 17.
		    for (int i=i_level;i<q_image.length();i++){
				int j=i*6;
				Log.i("indice "+j,"");
				list.add(new QI_object(q_image.getResourceId(i,0), a_image.getResourceId(j, 0),a_image.getResourceId(j+1,0), 
						a_image.getResourceId(j+2, 0),a_image.getResourceId(j+3,0), a_image.getResourceId(j+4, 0),a_image.getResourceId(j+5,0)));
				Log.i("dimensione lista",list.size()+"");
			}
			// The typed arrays are recycled only after every id has been copied into a QI_object.
			q_image.recycle();
		    a_image.recycle();
		    vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// nuovaDomanda needs textViewCurrent, q_image_layout and the answer views, and these
			// are only looked up in onResume, so it is called here first.
			onResume();
		  nuovaDomanda();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		AdView mAdView = (AdView) findViewById(R.id.adView);
		     AdRequest adRequest = new AdRequest.Builder()
		     .build();
		     mAdView.loadAd(adRequest);
		     // The list is rebuilt in layout order on every resume; correctAnswer is compared by
		     // view identity, so which view is correct does not change.
		     arreyImmagini=new LinkedList<ImageView>();
				q_image_layout = (ImageView) findViewById(R.id.imageViewLogo);
				arreyImmagini.add((ImageView) findViewById(R.id.Image_sol1));
				arreyImmagini.add((ImageView) findViewById(R.id.Image_sol2));
				arreyImmagini.add((ImageView) findViewById(R.id.Image_sol3));
				arreyImmagini.add((ImageView) findViewById(R.id.Image_sol4));
				arreyImmagini.add((ImageView) findViewById(R.id.Image_sol5));
				arreyImmagini.add((ImageView) findViewById(R.id.Image_sol6));
				textViewCurrent = (TextView) findViewById(R.id.textViewCurrent);
				img_life1=(ImageView) findViewById(R.id.life1);
				img_life2=(ImageView) findViewById(R.id.life2);
				img_life3=(ImageView) findViewById(R.id.life3);
				img_life4=(ImageView) findViewById(R.id.life4);
				// All six answer views report their touches to onTouch.
				for (int i=0;i<6;i++)
				arreyImmagini.get(i).setOnTouchListener(this);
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
		correctSound.release();
		errorSound.release();
		loseSong.release();
		fireworks.release();
	}
	public void nuovaDomanda(){
		/*
		 * Randomize the output of each images
		 */
		textViewCurrent.setText("Level:"+Integer.toString(current_question));
		
		// current_question rises by one per correct answer from 1, so the 35th correct answer
		// reaches 36 and ends the run.
		if (current_question==36){  
			ourSong.stop();
			fireworks.start();
			onFinishLevel();
			finalString="Congratulation you completed the Scenario 1!!! Your reached step number ";
			 // The interstitial is shown only while fewer than two have been shown, and the count
			 // is saved each time one is.
			 if ((disp_interstitial<2) ){ 
			    	   displayInterstitial();
			          disp_interstitial=disp_interstitial+1;
			          SharedPreferences.Editor editor = myPref.edit();
			          editor.putLong("inter_show",disp_interstitial).commit(); 
			       }
		}
		else{
			// Shuffling changes which physical view comes first, so the correct answer appears in
			// a random position.
			Collections.shuffle(arreyImmagini, new Random(System.nanoTime()));

		QI_object quiz =list.get(0);
		q_image_layout.setImageDrawable(quiz.getImageQuiz(this));
		// The first answer of each question is the correct one, and it always goes into whichever
		// view the shuffle put first.
		correctAnswer=arreyImmagini.get(0);
		arreyImmagini.get(0).setImageDrawable(quiz.getImageAns1(this));
		arreyImmagini.get(1).setImageDrawable(quiz.getImageAns2(this));
		arreyImmagini.get(2).setImageDrawable(quiz.getImageAns3(this));
		arreyImmagini.get(3).setImageDrawable(quiz.getImageAns4(this));
		arreyImmagini.get(4).setImageDrawable(quiz.getImageAns5(this));
		arreyImmagini.get(5).setImageDrawable(quiz.getImageAns6(this));
		// Removing the head makes the next call draw the following question.
		list.remove(0);
		
		}
	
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
			songPosition=ourSong.getCurrentPosition();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Message");
			alertDialog.setMessage("Do you really want exit?");
			
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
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
		public void displayInterstitial() {
		    // show is only tried once the ad has finished loading; otherwise nothing is displayed.
		    if (interstitial.isLoaded()) {
		      interstitial.show();
		    }
	}


		@Override
		public boolean onTouch(View v , MotionEvent arg1) {
			/*
			 *Quits the game if the user has no more lives
			 */
			
			if (lives==0)
				quit();
			// correctAnswer is cleared once it is found, so touches wait for the next question.
			if (correctAnswer==null)
				return false;
		// Clearing correctAnswer blocks further touches until nuovaDomanda sets the next correct
		// view.
		if (v==correctAnswer) {
				correctAnswer=null;
			  	correctSound.start();
			    Toast.makeText(getApplicationContext(), "correct answer", Toast.LENGTH_SHORT).show();
			    score++;
			    current_question++;
			    // The next question appears after one second, which leaves time for the sound and
			    // toast.
			    Handler handler = new Handler(); 
			    handler.postDelayed(new Runnable() { 
			         public void run() { 
			        	 nuovaDomanda();
			        	 } 
			    }, 1000);

			}
			else {
				// A wrong touch costs a life and vibrates for 500 ms; the question stays the same.
				errorSound.start();
			    Toast.makeText(getApplicationContext(), "wrong answer", Toast.LENGTH_SHORT).show();
				lives--;
				vibrator.vibrate(500);
				upDateLives();
				}
			
			
		return false;
		}

		public void upDateLives(){		
			// Each life lost hides one icon from the right: 3 lives hides life4, and 0 hides life1
			// and ends the run.
			if(lives==3)
			img_life4.setVisibility(View.GONE);
			if(lives==2)
				img_life3.setVisibility(View.GONE);
			if(lives==1)
				img_life2.setVisibility(View.GONE);
			if(lives==0){
				img_life1.setVisibility(View.GONE);
				ourSong.stop();
		    	loseSong.start();
		    	// The level reached is saved as the new best when it is at least the stored value,
		    	// for example level 12 against a stored 10.
		    	if(current_question>=previous_score){
		    	Toast.makeText(getApplicationContext(), "Congratulation  you reached the "+current_question+"level", Toast.LENGTH_LONG).show();
		        Toast.makeText(getApplicationContext(),getResources().getString(R.string.personal_record), Toast.LENGTH_LONG).show();	        
		        SharedPreferences.Editor editor = myPref.edit();
		        editor.putLong("previous_score",current_question).commit();
		         
		    	}
				onFinishLevel();
				// The ad is shown when the stored count is below two or equal to five, and the
				// count only goes up when one is shown.
				if ((disp_interstitial<2) || (disp_interstitial==5)){ 
			    	   displayInterstitial();
			          disp_interstitial=disp_interstitial+1;
			          SharedPreferences.Editor editor = myPref.edit();
			          editor.putLong("inter_show",disp_interstitial).commit(); 
			       }
		    }
			
		}
		
		public void onFinishLevel(){
			
			AlertDialog alertDialog = new AlertDialog.Builder(this).create(); 
			alertDialog.setTitle("Message");
			// The message depends only on whether level 36 was reached, and the level reached is
			// added to the end of it.
			if (current_question==36) 
				finalString="Congratulation you completed the Scenario 1!!! Your reached step number ";
							
			else 
				finalString="Not too bad!But if you want to win, you have do it better and try again!!! Your reached step number ";
			alertDialog.setMessage(finalString+current_question);
			// Next closes the quiz through quit.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Next",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					quit();
				}
			});
			alertDialog.setIcon(R.drawable.qimini);
			alertDialog.show();
		}
		}
