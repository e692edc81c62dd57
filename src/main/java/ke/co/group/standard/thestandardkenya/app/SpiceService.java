/*
 * Streams one internet radio station from a started service that is controlled through intent
 * actions. It keeps a static MediaPlayer and a startRadio flag that the screens can read. onCreate
 * registers the shared "radio" notification channel and a prepared player. Each onStartCommand
 * resumes the player if one exists and then dispatches the action. Start and play post a
 * foreground notification with Pause and Stop, pause halts playback and posts one with Play and
 * Stop, and stop releases the player and ends the service, after which onDestroy drops it. Each
 * handler also flips the play and pause views that SpiceActivity holds statically.
 */
package ke.co.group.standard.thestandardkenya.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.activity.SpiceActivity;

public class SpiceService extends Service {

    /**
     * True only from onCreate until a pause, stop or destroy; static, so the screens and later
     * instances share it.
     */
    public static Boolean startRadio = false;
    /**
     * Shared across the process; null before onCreate, after onDestroy, or when the stream could
     * not be prepared.
     */
    public static MediaPlayer mediaPlayer;

    private static final String TAG_FOREGROUND_SERVICE = "FOREGROUND_SERVICE";

    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";

    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_STOP = "ACTION_STOP";
    /**
     * Kept apart from RadioMaishaService's 103, so the two stations' playing notifications are
     * posted under different ids.
     */
    private static final int NOTIFICATION_ID = 102;
    /**
     * Android 8 and later show a notification, the foreground one included, only on a channel.
     */
    private static final String CHANNEL_ID = "radio";

    private PendingIntent pendingPlayIntent;
    private Intent playIntent;
    private PendingIntent pendingPauseIntent;
    private Intent pauseIntent;
    private Notification notification;
    private NotificationCompat.Builder builder;

    private NotificationManager notificationManager;

    private NotificationCompat.Action playAction;
    private NotificationCompat.Action pauseAction;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        // RadioMaishaService registers the same "radio" channel with the same name and importance,
        // so the second registration changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Radio", NotificationManager.IMPORTANCE_LOW));
        }
        // create() prepares the player before returning, or returns null if that fails, and the
        // service then has nothing to play.
        mediaPlayer = MediaPlayer.create(this, Uri.parse("http://spicefm.atunwadigital.streamguys1.com/spicefm"));
        startRadio = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before dispatch, so a pause or stop command starts playback before pausing or
        // releasing it. A null intent from a platform restart only resumes the stream.
        if (mediaPlayer != null) mediaPlayer.start();
        if (intent!=null) {
            String action = intent.getAction();

            // Play is handled like start and stop like stop-foreground; an unlisted action changes
            // nothing beyond the start above.
            switch (action){
                case ACTION_START_FOREGROUND_SERVICE:
                    startForegroundService();
                    break;
                case ACTION_STOP_FOREGROUND_SERVICE:
                    stopForegroundService();
                    break;
                case ACTION_PLAY:
                    startForegroundService();
                    break;
                case ACTION_PAUSE:
                    pauseForegroundService();
                    break;
                case ACTION_STOP:
                    stopForegroundService();
                    break;

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Shows the playing state: it hides Play, shows Pause and hides the progress bar. It then
     * posts a foreground notification whose Pause and Stop buttons send their actions back to this
     * service. SpiceActivity's static views must already be set.
     */
    @SuppressLint("WrongConstant")
    private void startForegroundService() {

        SpiceActivity.btnPlayImageView.setVisibility(View.INVISIBLE);
        SpiceActivity.btnPauseImageView.setVisibility(View.VISIBLE);
        SpiceActivity.progressBar.setVisibility(View.GONE);


        Intent notificationIntent = new Intent(this, SpiceActivity.class);
        // The same pending intent opens SpiceActivity on a tap and serves as the full-screen
        // intent.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentIntent(resultIntent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Spice Fm");
        bigTextStyle.bigText("You are listening to Spice fm...Sugar, Spice and Everything nice.");
        builder.setStyle(bigTextStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.headphone);
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.mp3);
        builder.setLargeIcon(largeIconBitmap);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setFullScreenIntent(resultIntent, true);

        pauseIntent = new Intent(this, SpiceService.class);
        pauseIntent.setAction(ACTION_PAUSE);  // A string containing the action name
        // Request code 0 is shared with the Stop intent, but the differing actions keep the two
        // pending intents distinct.
        pendingPauseIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
        pauseAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause, "Pause", pendingPauseIntent);
        builder.addAction(pauseAction);

        Intent stopIntent = new Intent(this, SpiceService.class);
        stopIntent.setAction(ACTION_STOP);  // A string containing the action name
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        NotificationCompat.Action forwardAction = new NotificationCompat.Action(R.drawable.ic_media_stop, "Stop", stopPendingIntent);
        builder.addAction(forwardAction);

        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        notification = builder.build();


        // Puts the service in the foreground under NOTIFICATION_ID; repeating the call with that
        // id replaces the notification rather than adding one.
        startForeground(NOTIFICATION_ID, notification);

    }


    /**
     * Shows the paused state: it pauses the player and clears startRadio, then swaps the playing
     * notification for one whose Play button sends ACTION_PLAY back here.
     */
    @SuppressLint("WrongConstant")
    private void pauseForegroundService() {

        SpiceActivity.btnPlayImageView.setVisibility(View.VISIBLE);
        SpiceActivity.btnPauseImageView.setVisibility(View.INVISIBLE);
        SpiceActivity.progressBar.setVisibility(View.GONE);

        Toast.makeText(this, "radio pause", Toast.LENGTH_SHORT).show();
        if (mediaPlayer != null) mediaPlayer.pause();
        startRadio = false;

        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the playing notification before the paused one is posted.
        notificationManager.cancel(NOTIFICATION_ID);

        Intent notificationIntent = new Intent(this, SpiceActivity.class);
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentIntent(resultIntent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Spice Fm");
        bigTextStyle.bigText("You are listening to Spice fm...Sugar, Spice and Everything nice.");
        builder.setStyle(bigTextStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.headphone);
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.mp3);
        builder.setLargeIcon(largeIconBitmap);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setFullScreenIntent(resultIntent, true);

        playIntent = new Intent(this, SpiceService.class);
        playIntent.setAction(ACTION_PLAY);  // A string containing the action name
        pendingPlayIntent = PendingIntent.getService(this, 0, playIntent, 0);
        playAction = new NotificationCompat.Action(android.R.drawable.ic_media_play, "Play", pendingPlayIntent);
        builder.addAction(playAction);

        Intent stopIntent = new Intent(this, SpiceService.class);
        stopIntent.setAction(ACTION_STOP);  // A string containing the action name
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        NotificationCompat.Action forwardAction = new NotificationCompat.Action(R.drawable.ic_media_stop, "Stop", stopPendingIntent);
        builder.addAction(forwardAction);

        builder.setVisibility(Notification.VISIBILITY_PUBLIC);


        notification = builder.build();



        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // The paused notification goes out under id 1 rather than NOTIFICATION_ID, and the service
        // stays in the foreground.
        startForeground(1, notification);

    }

    /**
     * Releases the player, removes the foreground notification and stops the service; the platform
     * then calls onDestroy, which nulls the static player.
     */
    private void stopForegroundService(){
        /*Clear MediaPlayer*/
        Toast.makeText(this, "radio stopped", Toast.LENGTH_SHORT).show();
        if (mediaPlayer != null) mediaPlayer.release();
        startRadio = false;

        stopForeground(true);
        stopSelf();
    }

    /**
     * Reached after stopSelf or when the platform ends the service, so release and the flag reset
     * happen on either path.
     */
    @Override
    public void onDestroy() {
        Toast.makeText(this, "radio stopped", Toast.LENGTH_SHORT).show();
        if (mediaPlayer != null) mediaPlayer.release();
        // Released players are dropped, so the screens see no player rather than a dead one.
        mediaPlayer = null;
        startRadio = false;
    }
}
