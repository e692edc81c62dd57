/*
 * Plays one internet radio stream from a started service that is driven by intent actions.
 * onCreate sets up the notification channel and a prepared MediaPlayer. The player and the
 * startRadio flag are kept in static fields so the screens can read them. Each onStartCommand
 * starts the player if there is one and then routes the action. Start and play post a foreground
 * notification with Pause and Stop buttons. Pause pauses the player and posts one with Play and
 * Stop. Stop releases the player and ends the service. Because the notification buttons send these
 * same actions back here, playback can be controlled from the notification alone. Each handler
 * also toggles the buttons and progress bar that RadioMaishaActivity holds in static fields.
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
import ke.co.group.standard.thestandardkenya.activity.RadioMaishaActivity;

public class RadioMaishaService extends Service {

    /**
     * Set true only in onCreate and false on pause, stop and destroy; being static, it outlives
     * the service instance and is read by the screens.
     */
    public static Boolean startRadio = false;

    /**
     * One player for the whole process; null before onCreate, after onDestroy, or when creation
     * failed.
     */
    public static MediaPlayer mediaPlayer;

    private static final String TAG_FOREGROUND_SERVICE = "FOREGROUND_SERVICE";

    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_STOP = "ACTION_STOP";
    /**
     * Differs from SpiceService's id, so the two stations' playing notifications are posted under
     * different ids.
     */
    private static final int NOTIFICATION_ID = 103;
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
        // Binding is not offered; clients only start the service with intents.
        return null;
    }

    @Override
    public void onCreate() {
        // Channels exist only from Android 8 on; re-creating an existing channel leaves its
        // importance as it was, so this may run on every onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Radio", NotificationManager.IMPORTANCE_LOW));
        }
        // create() prepares the player before it returns, so start() can be called straight away.
        // It returns null if preparation fails, and the service then has nothing to play.
        mediaPlayer = MediaPlayer.create(this, Uri.parse("http://radiomaisha-atunwadigital.streamguys1.com/radiomaisha"));
        startRadio = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs before the action is read, so pause and stop commands first start the player and
        // then pause or release it. A null intent, which the platform may pass when it restarts
        // the service, only resumes playback.
        if (mediaPlayer != null) mediaPlayer.start();

        if (intent != null) {
            String action = intent.getAction();

            // Start and play reach the same handler, as do stop and stop-foreground; any other
            // action does nothing beyond the start above.
            switch (action) {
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
     * Shows the playing state. It hides Play and shows Pause and the progress bar, then posts a
     * notification whose Pause and Stop buttons send ACTION_PAUSE and ACTION_STOP back here. It
     * needs RadioMaishaActivity's static views to be set already.
     */
    @SuppressLint("WrongConstant")
    private void startForegroundService(){
        RadioMaishaActivity.btn_play.setVisibility(View.INVISIBLE);
        RadioMaishaActivity.btn_pause.setVisibility(View.VISIBLE);
        RadioMaishaActivity.progressBar.setVisibility(View.VISIBLE);

        Intent notificationIntent = new Intent(this, RadioMaishaActivity.class);
        // Tapping the notification, or its full-screen intent, opens the radio screen.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentIntent(resultIntent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Radio Maisha");
        bigTextStyle.bigText("You are listening to radio maisha...Tuko mbele pamoja.");
        builder.setStyle(bigTextStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.headphone);
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.mp3);
        builder.setLargeIcon(largeIconBitmap);
        // On Android 8 and later, the channel's low importance governs how the notification is
        // shown, not this priority.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setFullScreenIntent(resultIntent, true);

        pauseIntent = new Intent(this, RadioMaishaService.class);
        pauseIntent.setAction(ACTION_PAUSE);  // A string containing the action name
        // Pause and Stop both use request code 0, but their intents differ in action, which
        // PendingIntent matching compares, so they remain two separate pending intents.
        pendingPauseIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
        pauseAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause, "Pause", pendingPauseIntent);
        builder.addAction(pauseAction);

        Intent stopIntent = new Intent(this, RadioMaishaService.class);
        stopIntent.setAction(ACTION_STOP);  // A string containing the action name
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        NotificationCompat.Action forwardAction = new NotificationCompat.Action(R.drawable.ic_media_stop, "Stop", stopPendingIntent);
        builder.addAction(forwardAction);

        // Lets the full notification show on the lock screen.
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        notification = builder.build();


        // Puts the service in the foreground under NOTIFICATION_ID; calling this again with the
        // same id replaces the notification in place.
        startForeground(NOTIFICATION_ID, notification);
    }


    /**
     * Shows the paused state. It pauses the player, clears startRadio and removes the playing
     * notification, then posts one whose Play button sends ACTION_PLAY, which leads back to
     * startForegroundService.
     */
    @SuppressLint("WrongConstant")
    private void pauseForegroundService() {
        RadioMaishaActivity.btn_play.setVisibility(View.VISIBLE);
        RadioMaishaActivity.btn_pause.setVisibility(View.INVISIBLE);
        RadioMaishaActivity.progressBar.setVisibility(View.GONE);

        Toast.makeText(this, "radio pause", Toast.LENGTH_SHORT).show();
        if (mediaPlayer != null) mediaPlayer.pause();
        startRadio = false;

        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);

        Intent notificationIntent = new Intent(this, RadioMaishaActivity.class);
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentIntent(resultIntent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Radio Maisha");
        bigTextStyle.bigText("You are listening to radio maisha...Tuko mbele pamoja.");
        builder.setStyle(bigTextStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.headphone);
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.mp3);
        builder.setLargeIcon(largeIconBitmap);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setFullScreenIntent(resultIntent, true);

        playIntent = new Intent(this, RadioMaishaService.class);
        playIntent.setAction(ACTION_PLAY);  // A string containing the action name
        pendingPlayIntent = PendingIntent.getService(this, 0, playIntent, 0);
        playAction = new NotificationCompat.Action(android.R.drawable.ic_media_play, "Play", pendingPlayIntent);
        builder.addAction(playAction);

        Intent stopIntent = new Intent(this, RadioMaishaService.class);
        stopIntent.setAction(ACTION_STOP);  // A string containing the action name
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        NotificationCompat.Action forwardAction = new NotificationCompat.Action(R.drawable.ic_media_stop, "Stop", stopPendingIntent);
        builder.addAction(forwardAction);

        builder.setVisibility(Notification.VISIBILITY_PUBLIC);


        notification = builder.build();



        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // Posts the paused notification under id 1, not NOTIFICATION_ID, and keeps the service in
        // the foreground while paused.
        startForeground(1, notification);

    }

    /**
     * Releases the player and leaves the foreground with its notification removed; stopSelf then
     * leads to onDestroy, which drops the static player.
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
     * Runs after stopSelf or when the platform ends the service, so the player is released and the
     * flag cleared on either path.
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
