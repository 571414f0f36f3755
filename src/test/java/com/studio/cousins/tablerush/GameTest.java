/*
 * Robolectric tests drive the app from the launcher through TableRush turns, the reward dialog and
 * GameOver. Tests write the shown number and divisors straight into views, click buttons, and
 * advance the paused main looper so that timers and the ad stubs' posted callbacks fire. How far a
 * test idles therefore decides whether a stub video is ready.
 */
package com.studio.cousins.tablerush;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.Button;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
   @Before
   public void longMedia() {
      // Every MediaPlayer source reports 100000 ms of media and no preparation delay, so music
      // keeps playing while the tests idle.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
   }

   private static void idle(int seconds) {
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
   }

   /** Opens the activity that from has started, as Android would. */
   private static <T extends Activity> T next(Activity from, Class<T> type) {
      Intent intent = shadowOf(from).getNextStartedActivity();
      assertEquals(type.getName(), intent.getComponent().getClassName());
      // Exactly one launch is expected, so a second queued intent fails here.
      assertNull(shadowOf(from).getNextStartedActivity());
      return Robolectric.buildActivity(type, intent).setup().get();
   }

   private static TableRush game() {
      TableRush game = Robolectric.buildActivity(TableRush.class).setup().get();
      shadowOf(getMainLooper()).idle();
      return game;
   }

   /**
    * Bypasses the random draw. For example, with 100, 5 and 3, only 5 divides 100, so ping is the
    * right answer.
    */
   private static void show(TableRush game, int number, int ping, int pong) {
      game.tv_main.setText(String.valueOf(number));
      game.ping_btn.setText(String.valueOf(ping));
      game.pong_btn.setText(String.valueOf(pong));
   }

   /**
    * Clicks all when both divisors divide the number, ping or pong when only that one does, and
    * pass when neither does.
    */
   private static void answerRight(TableRush game) {
      int num = Integer.parseInt(game.tv_main.getText().toString());
      boolean ping = num % Integer.parseInt(game.ping_btn.getText().toString()) == 0;
      boolean pong = num % Integer.parseInt(game.pong_btn.getText().toString()) == 0;
      (ping ? (pong ? game.all_btn : game.ping_btn) : (pong ? game.pong_btn : game.pass_btn)).performClick();
   }

   private static void endGame(TableRush game, String score) {
      // Lets a second of posted work run, so a GameOver launch that waits on a callback has
      // happened.
      idle(1);
      GameOver over = next(game, GameOver.class);
      assertTrue(game.isFinishing());
      assertEquals("SCORE: " + score, over.scoremain.getText().toString());
   }

   @Test
   public void launcherStartsAGame() throws Exception {
      // Resolving the launcher from the manifest, rather than naming StartActivity, checks the
      // manifest entry as well.
      Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
              .setPackage(RuntimeEnvironment.getApplication().getPackageName());
      ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
              .resolveActivity(launch, 0).activityInfo;
      Activity start = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
              launch).setup().get();
      start.findViewById(R.id.start_btn).performClick();
      TableRush game = next(start, TableRush.class);
      assertTrue(start.isFinishing());
      assertTrue(Integer.parseInt(game.tv_main.getText().toString()) >= 1);
      assertTrue(Integer.parseInt(game.ping_btn.getText().toString()) >= 1);
      assertTrue(Integer.parseInt(game.pong_btn.getText().toString()) >= 1);
   }

   @Test
   public void eachRuleScoresARightAnswerAndAWrongOneNothing() {
      TableRush game = game();
      Button[] rules = {game.ping_btn, game.pong_btn, game.all_btn, game.pass_btn};
      // Row by row: only ping's 5 divides 100, then only pong's 5 does, both 3 and 4 divide 120,
      // and neither divides 101.
      int[][] shown = {{100, 5, 3}, {100, 3, 5}, {120, 3, 4}, {101, 3, 4}};
      for (int i = 0; i < rules.length; i++) {
         show(game, shown[i][0], shown[i][1], shown[i][2]);
         rules[i].performClick();
         // Each right answer adds one, draws a number of at most 99 and refills the bar to 7.
         assertEquals(String.valueOf(i + 1), game.score_main.getText().toString());
         assertTrue(Integer.parseInt(game.tv_main.getText().toString()) <= 99);
         assertEquals(7, game.progress_bar.getProgress());
      }
      // The wrong answer leaves the score at 4 and opens the reward dialog.
      wrongAnswer(game);
      assertEquals("4", game.score_main.getText().toString());
      assertTrue(game.myReward.isShowing());
   }

   @Test
   public void answerTimerEndsTheTurnAfterSevenSeconds() {
      TableRush game = game();
      answerRight(game);
      idle(5);
      // The dialog field stays null until a turn ends.
      assertNull(game.myReward);
      idle(2);
      assertTrue(game.myReward.isShowing());
      // Once the dialog shows, the timer text stops changing.
      CharSequence timer = game.timer_btn.getText();
      idle(10);
      assertEquals(timer, game.timer_btn.getText());
      game = game();
      answerRight(game);
      idle(5);
      // A CountDownTimer can finish without a zero tick, so onFinish alone must end the turn.
      shadowOf(game.answerTimer).invokeFinish(); // the last tick read 1 s
      assertTrue(game.myReward.isShowing());
   }

   @Test
   public void roundTimerDrawsNewDivisorsEveryThirtyOneSeconds() {
      TableRush game = game();
      show(game, 50, 11, 13);
      answerRight(game);
      idle(5);
      // Five seconds into a 31 s round, 31 minus 5 gives 26.
      assertEquals("     0:26", game.timer_btn.getText().toString());
      // Six more five-second turns reach 35 s, so a new round began 4 s ago and reads 0:27.
      for (int second = 5; second < 35; second += 5) {
         answerRight(game);
         idle(5);
      }
      assertTrue(Integer.parseInt(game.ping_btn.getText().toString()) <= 9);
      assertTrue(Integer.parseInt(game.pong_btn.getText().toString()) <= 9);
      assertEquals("     0:27", game.timer_btn.getText().toString());
   }

   private static TableRush wrongAnswer(TableRush game) {
      // 4 divides 100, so pass is wrong.
      show(game, 100, 3, 4);
      game.pass_btn.performClick();
      return game;
   }

   @Test
   public void playOnRewardClosesTheDialogAndRestartsBothTimers() {
      TableRush game = game();
      answerRight(game);
      idle(3);
      // The video loaded at setup is ready, so play on shows it, and the stub posts the reward and
      // close callbacks that the next idle runs.
      wrongAnswer(game).myReward.findViewById(R.id.playon).performClick();
      shadowOf(getMainLooper()).idle();
      assertFalse(game.myReward.isShowing());
      assertEquals("1", game.score_main.getText().toString());
      // The score is kept and the round timer has restarted from the top.
      assertTrue(game.timer_btn.getText().toString().startsWith("     0:3"));
      idle(7);
      assertTrue(game.myReward.isShowing());
   }

   @Test
   public void aWrongAnswerWithNoVideoReadyEndsTheGame() {
      TableRush game = game();
      wrongAnswer(game).myReward.findViewById(R.id.playon).performClick();
      // Runs only the next posted task, so the stub video this click used up is not ready again
      // for the second wrong answer.
      shadowOf(getMainLooper()).runOneTask();
      wrongAnswer(game);
      assertFalse(game.myReward.isShowing());
      endGame(game, "0");
   }

   @Test
   public void endGameShowsTheInterstitialThenGameOver() {
      TableRush game = wrongAnswer(game());
      game.myReward.findViewById(R.id.endgame).performClick();
      // Music stops at once, but GameOver waits for the stub interstitial's posted close.
      assertFalse(game.bgm.isPlaying());
      assertNull(shadowOf(game).getNextStartedActivity());
      endGame(game, "0");
   }

   @Test
   public void backOnTheDialogEndsTheGame() {
      TableRush game = wrongAnswer(game());
      // A dialog acts on Back only when the key comes up, so both events are sent.
      game.myReward.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      game.myReward.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      endGame(game, "0");
   }

   @Test
   public void musicFollowsPauseAndResumeAndLeavingFromTheVideoEndsTheGame() {
      ActivityController<TableRush> controller = Robolectric.buildActivity(TableRush.class).setup();
      TableRush game = controller.get();
      assertTrue(game.bgm.isPlaying());
      controller.pause();
      assertFalse(game.bgm.isPlaying());
      controller.resume();
      assertTrue(game.bgm.isPlaying());
      // Leaving the app from the video ends the game.
      game.onRewardedVideoAdLeftApplication();
      endGame(game, "0");
   }

   private static GameOver gameOver(String score) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class);
      return Robolectric.buildActivity(GameOver.class, intent.putExtra("Score", score)).setup().get();
   }

   @Test
   public void onlyAHigherScoreBecomesTheHighScore() {
      // The high score carries across GameOver instances: 5 beats nothing, the second 5 only ties,
      // and 3 is lower.
      String[][] scores = {{"5", "Yay new high score!"}, {"5", "High Score: 5"}, {"3", "High Score: 5"}};
      for (String[] score : scores) {
         GameOver over = gameOver(score[0]);
         assertEquals("SCORE: " + score[0], over.scoremain.getText().toString());
         assertEquals(score[1], over.scorehigh.getText().toString());
      }
   }

   @Test
   public void gameOverButtonsGoHomeRetryAndExit() {
      GameOver over = gameOver("2");
      over.home_btn.performClick();
      assertFalse(over.bgm.isPlaying());
      next(over, StartActivity.class);
      over = gameOver("2");
      over.retry_btn.performClick();
      next(over, TableRush.class);
      over = gameOver("2");
      int[] status = {-1};
      // Catches System.exit: checkExit records the status and throws so the JVM survives, while
      // checkPermission allows everything else.
      System.setSecurityManager(new SecurityManager() {
         @Override
         public void checkPermission(Permission permission) {
         }

         @Override
         public void checkExit(int code) {
            status[0] = code;
            throw new SecurityException("exit");
         }
      });
      try {
         over.exit_over.performClick();
      } catch (IllegalStateException e) {
      } finally {
         System.setSecurityManager(null);
      }
      // finish runs, and exit is asked for with status 0.
      assertTrue(over.isFinishing());
      assertEquals(0, status[0]);
   }
}
