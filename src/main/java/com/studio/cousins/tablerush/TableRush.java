/*
 * Runs the number game: a random number from 1 to 99 is shown with two divisors from 1 to 9, and
 * the player taps Ping, Pong, Pass or All depending on which divisors divide it. A correct tap
 * within the 7-second answer window adds a point, draws a new number and restarts that window. A
 * wrong tap or a timeout goes to showReward, which stops both timers and either offers a rewarded
 * video to continue or calls gameOver. gameOver shows an interstitial ad if one is loaded and then
 * opens GameOver with the score text. A separate 31-second round timer, started by the first tap,
 * swaps in new divisors each time it runs out.
 */
package com.studio.cousins.tablerush;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;

public class TableRush extends AppCompatActivity implements  RewardedVideoAdListener {
   InterstitialAd mInterstitialAd;
   private RewardedVideoAd mRewardedVideoAd;
   SharedPreferences Hscore;
   Button pass_btn, all_btn, timer_btn, ping_btn, pong_btn, endgame, playon;
   MediaPlayer btn, bgm;
   TextView tv_main, score, score_main, dontgp;
   String number;
   AlertDialog myReward;
   AlertDialog.Builder mReward;
   ProgressBar progress_bar;
   /**
    * Starts at 1, not 0, so taps made before answerTimer has ever ticked still pass the time != 0
    * check.
    */
   long time = 1;
   int score_num = 0;
   /**
    * Stays true until the first answer tap, so roundTimer is started only once by the click
    * handlers.
    */
   boolean flag = true;

   /**
    * Answer window of 7 s that ticks each second; time holds the whole seconds left and also sets
    * the progress bar, whose max is 7. A tick that reads 0 ends the turn through showReward.
    */
   CountDownTimer answerTimer = new CountDownTimer(7000, 1000) {
      public void onTick(long millisUntilFinished) {
         time = millisUntilFinished/1000;
         progress_bar.setProgress((int) time);
         if(time == 0){
            showReward();
         }
      }

      /**
       * Ends the turn when the last tick still read 1 s, as the zero tick would.
       */
      public void onFinish() {
         time = 0;
         showReward();
      }
   };
   /**
    * Round cycle of 31 s: each tick writes the seconds left to timer_btn, and onFinish picks two
    * new divisors and restarts the timer, so it keeps running until showReward cancels it.
    */
   CountDownTimer roundTimer = new CountDownTimer(31000, 1000) {
      public void onTick(long millisUntilFinished) {
         timer_btn.setText("     0:" + millisUntilFinished / 1000);
         if (millisUntilFinished == 0) {
            roundTimer.start();
         }
      }

      public void onFinish() {
         String ping = String.valueOf(generateDivisor());
         String pong = String.valueOf(generateDivisor());
         ping_btn.setText(ping);
         pong_btn.setText(pong);
         roundTimer.start();
      }
   };
   /**
    * Cancels answerTimer and stops the music before leaving; roundTimer is left to showReward,
    * which cancels it before gameOver is reached from there.
    */
   public void gameOver() {
      answerTimer.cancel();
      bgm.stop();
      if (mInterstitialAd.isLoaded()) {
         mInterstitialAd.show();
      }else{
         Intent end = new Intent(this, GameOver.class);
         end.putExtra("Score", score_main.getText());
         startActivity(end);
         finish();
      }
      // The listener is attached after show(); when the ad closes it opens GameOver with the
      // score, requests the next interstitial, and finishes this activity.
      mInterstitialAd.setAdListener(new AdListener(){
         @Override
         public void onAdClosed() {
            Intent end = new Intent(TableRush.this, GameOver.class);
            end.putExtra("Score", score_main.getText());
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            startActivity(end);
            finish();
         }
      });

   }
   public void updateScore() {
      score_num++;
      score_main.setText(String.valueOf(score_num));
   }

   /**
    * nextInt(99) gives 0 to 98, so the result ranges from 1 to 99.
    */
   public int generateNumber() {
      Random r = new Random();
      int random = r.nextInt(99) + 1;
      return random;
   }

   /**
    * Gives 1 to 9 and never 0, so the modulo tests in the click handlers cannot divide by zero.
    */
   public int generateDivisor() {
      Random r = new Random();
      int random = r.nextInt(9) + 1;
      return random;
   }

   /**
    * The number and both divisors are read back from the views' text on each tap, because the
    * views are where they are kept between taps.
    */
   public void onPingClick(View view) {
      if(flag) {
         roundTimer.start();
         flag = false;
      }
      btn.start();
      String snumber = (String) tv_main.getText();
      int num = Integer.valueOf(snumber);
      String str_ping = (String) ping_btn.getText();
      int ping_val = Integer.valueOf(str_ping);
      String str_pong = (String) pong_btn.getText();
      int pong_val = Integer.valueOf(str_pong);
      //if user taps on Ping Button --> condition
      //if ping_val can divide the decimal randomly generated and --> condition
      //pong_val can't divide the decimal randomly generated && --> condition (CORRECT)
      //time of the progressbar is not yet zero--> condition
      if (num % ping_val == 0 && num % pong_val != 0 && time != 0) {
         number = String.valueOf(generateNumber());
         tv_main.setText(number);
         answerTimer.start();
         // Refills the bar to full before the restarted timer's first tick lowers it to 6.
         progress_bar.setProgress(8);
         updateScore();
      } //immediate call mRewardAd if user taps on incorrect TableRush number
      else {
         showReward();
      }
   }

   public void onPongClick(View view) {
      if(flag) {
         roundTimer.start();
         flag = false;
      }
      btn.start();
      String snumber = (String) tv_main.getText();
      int num = Integer.valueOf(snumber);
      String str_ping = (String) ping_btn.getText();
      int ping_val = Integer.valueOf(str_ping);
      String str_pong = (String) pong_btn.getText();
      int pong_val = Integer.valueOf(str_pong);
      //if user taps on Pong Button --> condition
      //if pong_val can divide the decimal randomly generated and --> condition
      //ping_val can't divide the decimal randomly generated && --> condition (CORRECT)
      //time of the progressbar is not yet zero--> condition
      if (num % pong_val == 0 && num % ping_val != 0 && time != 0) {
         number = String.valueOf(generateNumber());
         tv_main.setText(number);
         answerTimer.start();
         progress_bar.setProgress(8);
         updateScore();
      } //immediate call mRewardAd if user taps on incorrect TableRush number
      else {
         showReward();

      }
   }

   public void onPassClick(View view) {
      if(flag) {
         roundTimer.start();
         flag = false;
      }
      btn.start();
      String snumber = (String) tv_main.getText();
      int num = Integer.valueOf(snumber);
      String str_ping = (String) ping_btn.getText();
      int ping_val = Integer.valueOf(str_ping);
      String str_pong = (String) pong_btn.getText();
      int pong_val = Integer.valueOf(str_pong);
      //if user taps on Pass Button --> condition
      //if ping_val can't divide the decimal randomly generated and --> condition
      //pong_val can't divide the decimal randomly generated && --> condition (CORRECT)
      //time of the progressbar is not yet zero--> condition
      if (num % ping_val != 0 && num % pong_val != 0 && time != 0) {
         number = String.valueOf(generateNumber());
         tv_main.setText(number);
         answerTimer.start();
         progress_bar.setProgress(8);
         updateScore();
      } //immediate call mRewardAd if user taps on incorrect TableRush number
      else {
         showReward();

      }
   }

   public void onAllClick(View view) {
      if(flag) {
         roundTimer.start();
         flag = false;
      }
      btn.start();
      String snumber = (String) tv_main.getText();
      int num = Integer.valueOf(snumber);
      String str_ping = (String) ping_btn.getText();
      int ping_val = Integer.valueOf(str_ping);
      String str_pong = (String) pong_btn.getText();
      int pong_val = Integer.valueOf(str_pong);
      //if user taps on All Button --> condition
      //if ping_val can divide the decimal randomly generated and --> condition
      //pong_val can divide the decimal randomly generated && --> condition (CORRECT)
      //time of the progressbar is not yet zero--> condition
      if (num % ping_val == 0 && num % pong_val == 0 && time != 0) {
         number = String.valueOf(generateNumber());
         tv_main.setText(number);
         answerTimer.start();
         progress_bar.setProgress(8);
         updateScore();
      } //immediate call mRewardAd if user taps on incorrect TableRush number
      else {
         showReward();

      }
   }
   /**
    * Declines the continue offer in the dialog and ends the game.
    */
   public void onEndgame(View v){
      myReward.dismiss();
      gameOver();
   }
   /**
    * Accepting the offer plays the rewarded video; onRewarded then resumes play. If no video is
    * loaded, the player is told, a reload is requested, and the game ends.
    */
   public void onPlayon(View v){
      myReward.dismiss();
      if (mRewardedVideoAd.isLoaded()) {
         mRewardedVideoAd.show();
      }else{
         Toast.makeText(this, "Something Went Wrong.Try again Later", Toast.LENGTH_SHORT).show();
         loadRewardedVideoAd();
         gameOver();
      }
   }
   public void showReward(){
      //mRewardAd
      View mView = getLayoutInflater().inflate(R.layout.confirm_dial, null);
      // A new dialog is built each time, and myReward is replaced, so later dismiss() calls act on
      // the latest dialog.
      mReward = new AlertDialog.Builder(this);
      dontgp = findViewById(R.id.dontgp);
      endgame = findViewById(R.id.endgame);
      playon = findViewById(R.id.playon);
      mReward.setView(mView);
      myReward = mReward.create();
      myReward.setCanceledOnTouchOutside(false);
      mReward.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialogInterface) {
            gameOver();
         }
      });
      // Consumes every key by returning true; only a released Back key closes the dialog and ends
      // the game.
      myReward.setOnKeyListener(new DialogInterface.OnKeyListener() {
         @Override
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
               dialog.dismiss();
               gameOver();
            }
            return true;
         }
      });
      // Both timers stop here, so while the dialog or video is up, no tick can call showReward
      // again.
      roundTimer.cancel();
      answerTimer.cancel();
      // The continue offer appears only when a rewarded video is ready; otherwise a reload is
      // requested and the game ends at once.
      if (mRewardedVideoAd.isLoaded()) {
         myReward.show();
      }else {
         loadRewardedVideoAd();
         gameOver();
      }
   }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_table_rush);
      //AdMob initialize
      MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
      //mInterstitialAd
      mInterstitialAd = new InterstitialAd(this);
      mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
      // Requests the first interstitial now so that gameOver can find one loaded.
      mInterstitialAd.loadAd(new AdRequest.Builder().build());
      //Video Ad
      mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
      // Routes the rewarded-video callbacks below to this activity.
      mRewardedVideoAd.setRewardedVideoAdListener(this);
      loadRewardedVideoAd();
      //end of Video Ad
      bgm = MediaPlayer.create(this, R.raw.bgmm);
      bgm.setLooping(true);
      bgm.start();
      Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/Berlin.ttf"); //for fonts
      timer_btn = findViewById(R.id.timer_btn);
      ping_btn = findViewById(R.id.ping_btn);
      pong_btn = findViewById(R.id.pong_btn);
      pass_btn = findViewById(R.id.pass_btn);
      all_btn = findViewById(R.id.all_btn);
      tv_main = findViewById(R.id.tv_main);
      score = findViewById(R.id.score);
      score_main = findViewById(R.id.score_main);
      progress_bar = findViewById(R.id.pb);
      // Progress is measured in seconds, matching the answerTimer ticks that set it.
      progress_bar.setProgress(8);
      progress_bar.setMax(7);
      tv_main.setTypeface(myCustomFont);
      score_main.setTypeface(myCustomFont);
      score.setTypeface(myCustomFont);
      timer_btn.setTypeface(myCustomFont);
      ping_btn.setTypeface(myCustomFont);
      pong_btn.setTypeface(myCustomFont);
      all_btn.setTypeface(myCustomFont);
      pass_btn.setTypeface(myCustomFont);
      btn = MediaPlayer.create(this, R.raw.btn);
      // Draws the opening number and divisors; roundTimer does not run until the first answer tap.
      number = String.valueOf(generateNumber());
      tv_main.setText(number); //setting first generated value
      String ping = String.valueOf(generateDivisor());
      String pong = String.valueOf(generateDivisor());
      ping_btn.setText(ping);
      pong_btn.setText(pong);
   }
   private void loadRewardedVideoAd() {
      mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000002",
              new AdRequest.Builder().build());
   }
   @Override
   protected void onPause(){
      super.onPause();
      // Pauses the rewarded-video instance along with the music while the activity is not in
      // front.
      mRewardedVideoAd.pause(this);
      bgm.pause();
   }
   @Override
   protected void onResume(){
      super.onResume();
      mRewardedVideoAd.resume(this);
      bgm.start();
   }
   @Override
   protected void onDestroy(){
      super.onDestroy();
      btn.release();
      bgm.release();
   }
   @Override
   public void onRewardedVideoAdLoaded() {
   }

   @Override
   public void onRewardedVideoAdOpened() {

   }

   @Override
   public void onRewardedVideoStarted() {

   }

   @Override
   public void onRewardedVideoAdClosed() {
      // Requests a fresh video for the next continue offer, since each loaded video is shown once
      // here.
      loadRewardedVideoAd();
   }

   @Override
   public void onRewarded(RewardItem rewardItem) {
      // Grants the continue: the dialog closes and both timers restart with the same number and
      // divisors still on screen.
      myReward.dismiss();
      answerTimer.start();
      roundTimer.start();
   }

   @Override
   public void onRewardedVideoAdLeftApplication() {
      // Leaving the app from the video ad ends the game.
      gameOver();
   }

   @Override
   public void onRewardedVideoAdFailedToLoad(int i) {

   }

   @Override
   public void onRewardedVideoCompleted() {

   }
}
