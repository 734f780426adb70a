/*
 * Plays a remote video named by the launching intent and lets the user download it to the public
 * Downloads folder, then share it. The intent must carry the "url" and "vidname" extras before
 * onCreate runs. Each action button calls DownloadVideo with a tag. That method queues a
 * DownloadManager request and keeps the download id, the file's content URI and the tag in fields,
 * registering the completion receiver on the first tap only. When the broadcast for the stored id
 * arrives, the receiver builds an ACTION_SEND intent chosen by the tag, and onDestroy unregisters
 * the receiver.
 */
package com.example.nitin.teluguvideostatus;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;

public class Activity_Videoview extends AppCompatActivity {
    TextView tv;
    String url;
    ImageView download, whatsapp, insta, facebook, hike, share;
    String videoName;
    VideoView videoView;
    /**
     * Id of the latest queued download. Each tap overwrites it, so if a second download starts
     * before the first finishes, the first one's completion broadcast no longer matches and is
     * ignored.
     */
    private long downloadId;
    /**
     * Content URI string of the latest target file, written by DownloadVideo and read by the
     * receiver as the shared stream.
     */
    private String path = "";
    /**
     * Tag of the button that started the latest download: "", "what", "insta", "facebook", "hike"
     * or "all". The receiver reads it only when the download completes.
     */
    private String app;
    /**
     * The receiver builds a share intent only while this contains "share".
     */
    private String tags = "share";
    /**
     * Guards both registration and unregistration, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        StartAppSDK.init(this, getString(R.string.start_app_aduint), true);
        tv = findViewById(R.id.tv);
        videoView = findViewById(R.id.videoview);
        download = findViewById(R.id.download);
        whatsapp = findViewById(R.id.imgWhtasappAction);
        insta = findViewById(R.id.imgInstragramAction);
        facebook = findViewById(R.id.imgFacebookAction);
        hike = findViewById(R.id.imgHikeAction);
        share = findViewById(R.id.imgShareAction);
        // getExtras() returns null when the intent has no extras, so a launch without the
        // adapter's "url" and "vidname" extras fails here.
        url = getIntent().getExtras().getString("url");
        videoName = getIntent().getExtras().getString("vidname");
        tv.setText(videoName);
        // Must run after url is read, since playback streams that address.
        getInit();
        // All six listeners differ only in the tag. The download button's "" matches no named
        // branch in the receiver and reaches its final else, an untargeted share.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadVideo(url, "");
            }
        });
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadVideo(url, "what");
            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadVideo(url, "insta");
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadVideo(url, "facebook");
            }
        });
        hike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadVideo(url, "hike");
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadVideo(url, "all");
            }
        });
    }

    /**
     * Streams url directly through VideoView with a MediaController for play, pause and seek.
     * Playback does not wait for or use the downloaded file.
     */
    public void getInit() {

        MediaController mediaController = new MediaController(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(url);
        videoView.start();
    }

    void DownloadVideo(String url, String app) {
        // Encodes spaces before parsing, so "a b.mp4" becomes "a%20b.mp4". The result is stored
        // back in the field, so later taps pass the encoded form and the replace changes nothing.
        this.url = url.replaceAll(" ", "%20");
        String fileName = "videostatus_" + System.currentTimeMillis();
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.url));


        // Only URLs containing ".mp4" get a MIME type and the .mp4 extension. The name comes from
        // the current time in milliseconds, so repeated downloads get distinct files.
        if (this.url.contains(".mp4")) {
            request.setMimeType("video/*");
            fileName = fileName + ".mp4";
        }



        // The same File gives both the download destination and the shared content URI, so the
        // receiver shares exactly the file that was written.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

        // The receiver shares the file as a content URI from the app's FileProvider.
        path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file).toString();
        request.setDescription("Downloading via " + getString(R.string.app_name));
        // Keeps the system notification visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(file));

        // enqueue returns at once with the id while the download runs in the background.
        // Completion arrives only through the broadcast.
        downloadId = dm.enqueue(request);
        // Stored after enqueue. A later tap before completion replaces both id and tag, so only
        // the newest tap's share runs.
        this.app = app;
        // The share intent is sent once the download manager reports completion. The receiver is
        // registered once, on the first tap, and unregistered in onDestroy.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(downloadReceiver, intentFilter);
            receiverRegistered = true;
        }

        // Shown immediately. The share itself waits for the completion broadcast.
        Toast.makeText(getApplicationContext(), "Download and Share Started", Toast.LENGTH_SHORT).show();
    }


    /**
     * Turns a completed download into a share. It acts only on the id stored in the field and
     * reads path and app at that moment.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast lacks the id extra.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == Activity_Videoview.this.downloadId) {

                if (tags.contains("share")) {
                    // "what" is matched with contains while the other tags use equals, so any tag
                    // containing "what" takes this branch.
                    if(app.contains("what")){
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");

                        // setPackage restricts delivery to that app. If no activity in that
                        // package accepts the intent, a toast says the app is not installed.
                        whatsappIntent.setPackage("com.whatsapp");
                        // Lets the target app read the FileProvider URI. Without it the receiving
                        // app cannot open the file. setFlags replaces any flags set earlier on
                        // this intent.
                        whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                        // Sends an empty caption with the video.
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");

                        try {
                            startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                       else if (app.equals("insta")) {
                        // Same intent as the previous branch, limited to a different package, with
                        // its own not-installed toast.
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");

                        whatsappIntent.setPackage("com.instagram.android");
                        whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");

                        try {
                            startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "Instagram is not installed", Toast.LENGTH_SHORT).show();
                        }
                    } else if (app.equals("facebook")) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");

                        whatsappIntent.setPackage("com.facebook.android");
                        whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");

                        try {
                            startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "Facebook is not installed", Toast.LENGTH_SHORT).show();
                        }
                    } else if (app.equals("hike")) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");

                        whatsappIntent.setPackage("com.bsb.hike");
                        whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");

                        try {
                            startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "Hike is not installed", Toast.LENGTH_SHORT).show();
                        }
                    } else if (app.equals("all")) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");

                        whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");

                        startActivity(whatsappIntent);
                    }else {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");

                        whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");

                        startActivity(whatsappIntent);
                    }
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters only if a tap registered the receiver, so closing without any download is
        // harmless.
        if (receiverRegistered) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * True only within the 2000 ms window after a first back press.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

        // Exits only on a second press inside the window. The first press only arms the flag.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();

            // Clears the flag after 2000 ms. For example, presses at 0 and 1500 ms exit, while
            // presses at 0 and 2500 ms show the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        }
    }

}
