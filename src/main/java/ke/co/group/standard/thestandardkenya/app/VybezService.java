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
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.activity.VybezActivity;

/**
 * Plays one live radio stream and keeps a notification whose buttons send ACTION_* intents back to
 * this service. The player and the playing flag are static so the activity can reach them.
 */
public class VybezService extends Service {

    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";

    private static final String TAG_FOREGROUND_SERVICE = "FOREGROUND_SERVICE";

    /**
     * Static and shared. It is created in onCreate, released by stopForegroundService and
     * onDestroy, and dropped by onDestroy until a new service instance creates another.
     */
    public static MediaPlayer mediaPlayer;

    private NotificationManager notificationManager;
    private Notification notification;
    private static final int NOTIFICATION_ID = 101;
    /**
     * Android 8 and later show a notification, the foreground one included, only on a channel.
     */
    private static final String CHANNEL_ID = "radio";

    /**
     * Set true only in onCreate. Pause, stop and onDestroy set it false.
     */
    public static Boolean startRadio = false;

    private Intent pauseIntent;
    private PendingIntent pendingPauseIntent;
    private NotificationCompat.Action pauseAction;
    private NotificationCompat.Builder builder;

    private Intent playIntent;
    private PendingIntent pendingPlayIntent;
    private NotificationCompat.Action playAction;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per service instance, so repeated start commands reuse one player rather than
     * opening the stream again.
     */
    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Radio", NotificationManager.IMPORTANCE_LOW));
        }

        //create the media player instance
        mediaPlayer =
                MediaPlayer.create(this, Uri.parse("http://radio-stream.example/live"));
        startRadio = true;

    }

    /**
     * Every command resumes playback before its action is handled, so a pause command calls start
     * and then pause.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //play the radio
        if (mediaPlayer != null) mediaPlayer.start();

        if (intent != null) {
            String action = intent.getAction();

            // Play and start both rebuild the playing notification, and both stop actions release
            // the player and end the service. Any other action leaves playback running with no
            // notification change.
            switch (action) {
                case ACTION_START_FOREGROUND_SERVICE:
                    startForegroundService();
                    break;
                case ACTION_PAUSE:
                    pauseForegroundService();
                    break;
                case ACTION_STOP:
                    stopForegroundService();
                    break;
                case ACTION_PLAY:
                    startForegroundService();
                    break;
                case ACTION_STOP_FOREGROUND_SERVICE:
                    stopForegroundService();
                    break;
            }
        }
        // Uses the base Service restart policy.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Builds the playing notification with Pause and Stop actions and promotes the service to the
     * foreground. It writes to VybezActivity's static views, so it must run on the main thread,
     * where onStartCommand is called.
     */
    @SuppressLint("WrongConstant")
    private void startForegroundService() {
        Log.d(TAG_FOREGROUND_SERVICE, "Start foreground service.");

        // Shows the pause button and hides play and the loading spinner in the activity.
        VybezActivity.btnPlayImageView.setVisibility(View.INVISIBLE);
        VybezActivity.btnPauseImageView.setVisibility(View.VISIBLE);
        VybezActivity.progressBar.setVisibility(View.GONE);



        //intent to carry user back to streaming audio while there is still notification
        Intent notificationIntent = new Intent(this, VybezActivity.class);
        // Request code 0 and flags 0 are used for every pending intent. The service intents stay
        // distinct because Intent equality includes the action.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        //attach the pending intent to the builder
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentIntent(pendingIntent);


        //Style of notification that supports long text
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle("Vybez Radio");
        style.bigText("You are listening to vybez radio...Nobody can stop reggae.");
        builder.setStyle(style);

        //set default values to the builder
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.headphone);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.mp3);
        builder.setLargeIcon(largeIcon);

        //work with the priority of the notification
        builder.setPriority(Notification.PRIORITY_MAX);


        //set the pending intents and their respective icons to the builder
        builder.setFullScreenIntent(pendingIntent, true);

        //pause intent
        pauseIntent = new Intent(this, VybezService.class);
        pauseIntent.setAction(ACTION_PAUSE);
        pendingPauseIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
        pauseAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause,
                "Pause", pendingPauseIntent);
        builder.addAction(pauseAction);


       // stop intent
        Intent stopIntent = new Intent(this, VybezService.class);
        stopIntent.setAction(ACTION_STOP);
        // Stop carries its own action, so it does not collapse into the pause pending intent.
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.ic_media_stop,
                "Stop", pendingStopIntent);
        builder.addAction(stopAction);

        //move the notification to the lock screen
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        //build the notification
        notification = builder.build();

        // Starting foreground with the same id replaces the shown notification instead of adding a
        // second one.
        startForeground(NOTIFICATION_ID, notification);

    }

    /**
     * Builds the paused notification with Play and Stop actions. Play sends ACTION_PLAY, which
     * leads back to startForegroundService.
     */
    @SuppressLint("WrongConstant")
    private void pauseForegroundService() {

        //set the play button to visible and pause to invisible
        VybezActivity.btnPlayImageView.setVisibility(View.VISIBLE);
        VybezActivity.btnPauseImageView.setVisibility(View.INVISIBLE);
        VybezActivity.progressBar.setVisibility(View.GONE);

        Toast.makeText(this, "radio pause", Toast.LENGTH_SHORT).show();

        //pause the radio stream
        if (mediaPlayer != null) mediaPlayer.pause();
        startRadio = false;

        //remove the permanent notification and activate the new for pause
        notificationManager = (NotificationManager)getApplicationContext()
                .getSystemService(NOTIFICATION_SERVICE);
        // The playing notification is removed before the paused one is posted.
        notificationManager.cancel(NOTIFICATION_ID);

        //intent to carry user back to streaming audio while there is still notification
        Intent notificationIntent = new Intent(this, VybezActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        //attach the pending intent to the builder
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentIntent(pendingIntent);


        //Style of notification that supports long text
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle("Vybez Radio");
        style.bigText("You are listening to Vybez radio...Nobody can stop reggae.");
        builder.setStyle(style);

        //set default values to the builder
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.headphone);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.mp3);
        builder.setLargeIcon(largeIcon);

        //work with the priority of the notification
        builder.setPriority(Notification.PRIORITY_MAX);

        //set the pending intents and their respective icons to the builder
        builder.setFullScreenIntent(pendingIntent, true);

        //play intent
        playIntent = new Intent(this, VybezService.class);
        playIntent.setAction(ACTION_PLAY);
        pendingPlayIntent = PendingIntent.getService(this, 0, playIntent, 0);
        playAction = new NotificationCompat.Action(android.R.drawable.ic_media_play,
                "Play", pendingPlayIntent);
        builder.addAction(playAction);


        // stop intent
        Intent stopIntent = new Intent(this, VybezService.class);
        stopIntent.setAction(ACTION_STOP);
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.ic_media_stop,
                "Stop", pendingStopIntent);
        builder.addAction(stopAction);

        //move the notification to the lock screen
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);


        //build the notification
        notification = builder.build();
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        startForeground(1, notification);
    }

    /**
     * Release frees the stream, so every later call on mediaPlayer needs a fresh instance from
     * onCreate.
     */
    private void stopForegroundService() {
        if (mediaPlayer != null) mediaPlayer.release();
        startRadio = false;

        // true also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Called after stopSelf or when the system ends the service.
     */
    @Override
    public void onDestroy() {
        //release the radio stream
        Toast.makeText(this, "radio stopped", Toast.LENGTH_SHORT).show();
        if (mediaPlayer != null) mediaPlayer.release();
        // Released players are dropped, so the screens see no player rather than a dead one.
        mediaPlayer = null;
        startRadio = false;


    }
}
