/*
 * Wraps the platform MediaPlayer so callers can drive playback without tracking its state machine.
 * State-changing calls record the resulting Status, and most framework exceptions are caught and
 * printed instead of thrown. loadSource resets the player and picks a data source from the URL
 * prefix. start() then reads the recorded status to prepare asynchronously, resume, or reload
 * after an error. playRequested, set by start and cleared by pause and stop, decides whether the
 * wrapped prepared callback goes on to play. The status only reaches Prepared through that
 * wrapper, so setOnPreparedListener (null accepted) must be called before start can take a
 * prepared player into playback.
 */
package ucd.ui.framework.coreEx.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import java.util.Locale;
import java.util.Map;

@SuppressWarnings("all")
public class MPlayer extends MediaPlayer
{
    /**
     * Last string given to loadSource, null included; start reloads it after an error or from
     * Idle.
     */
    private String dataSource;
    private Context context;
    /**
     * Null until the first reset or load, and start ignores a null status.
     */
    private Status status;
    private boolean playRequested;
    /**
     * Elapsed-realtime stamp taken in loadSource; the prepared wrapper logs the milliseconds since
     * it.
     */
    private long requestTime;

    public MPlayer(Context context) {
        // Kept for opening asset sources in loadSource.
        this.context = context;
    }

    public void log(String str)
    {
        System.out.println("MPlayer," + str);
    }

    public void loadSource(String url)
    {
        dataSource = url;
        // The null is stored before returning, so a later start finds no source to reload; no
        // reset happens in this case.
        if(dataSource == null) return;
        requestTime = SystemClock.elapsedRealtime();
        try
        {
            // Returns the player to Idle, the only state in which the platform accepts a new data
            // source.
            reset();
            if(url == null || !url.startsWith("http://") && !url.startsWith("rtsp://"))
            {
                if(url.toLowerCase(Locale.getDefault()).startsWith("sdcard://"))
                {
                    setDataSource(Environment.getExternalStorageDirectory() + "/" + url.substring(9));
                    status = Status.Initialized;
                } else
                if(url.toLowerCase(Locale.getDefault()).startsWith("usb://"))
                {
                    setDataSource(url.substring(6));
                    status = Status.Initialized;
                } else
                {
                    // Any other non-network string is opened as an asset path through the context;
                    // the descriptor is closed once the player has taken its offset and length.
                    AssetFileDescriptor afd = context.getAssets().openFd(url);
                    setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    status = Status.Initialized;
                }
            } else
            {
                setDataSource(url);
                status = Status.Initialized;
            }
            setLooping(true);
            setVideoScalingMode(VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // Returning true marks the error handled, so the platform does not also fire the
            // completion callback; the Error status makes the next start reset and reload.
            setOnErrorListener(new OnErrorListener() {

                public boolean onError(MediaPlayer arg0, int arg1, int arg2)
                {
                    status = MPlayer.Status.Error;
                    return true;
                }

            });
        }
        catch(Exception e)
        {
            // On failure the status stays whatever reset left, normally Idle, so start's Idle
            // branch will try this source again.
            e.printStackTrace();
        }
    }

    public boolean isPlaying()
    {
        boolean flag;
        try
        {
            // The platform throws IllegalStateException in some states, e.g. after release; that
            // case reports false.
            flag = super.isPlaying();
        }
        catch(IllegalStateException illegalstateexception)
        {
            flag = false;
        }
        return flag;
    }

    public void pause()
    {
        // Cleared first so a preparation still in flight will not start playback when it
        // completes.
        playRequested = false;
        try
        {
            super.pause();
            status = Status.Paused;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void prepare()
    {
        try
        {
            super.prepare();
            status = Status.Prepared;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // Error sends the next start through reset and reload.
            status = Status.Error;
        }
    }

    public void release()
    {
        super.release();
        status = Status.Released;
    }

    public void reset()
    {
        super.reset();
        status = Status.Idle;
    }

    @SuppressWarnings("all")
    public void setDataSource(Context context, Uri uri, Map<String, String> map)
    {
        try
        {
            super.setDataSource(context, uri, map);
            status = Status.Initialized;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void setOnCompletionListener(final OnCompletionListener completionListener)
    {
        // The platform callback is wrapped even for a null listener, so Completed is still
        // recorded and start can resume with super.start.
        super.setOnCompletionListener(new OnCompletionListener() {

            public void onCompletion(MediaPlayer mediaplayer)
            {
                status = MPlayer.Status.Completed;
                if(completionListener != null)
                    completionListener.onCompletion(MPlayer.this);
            }

        });
    }

    public void setOnPreparedListener(final OnPreparedListener preparedListener)
    {
        super.setOnPreparedListener(new OnPreparedListener() {

            public void onPrepared(MediaPlayer mplayer)
            {
                status = MPlayer.Status.Prepared;
                // A prepare that finishes after pause or stop stays Prepared without playing; a
                // later start takes the Prepared branch.
                if(!playRequested) return;
                // Duration is rounded to tenths of a second: 12345 ms gives 123.45, rounded to
                // 123, then 12.3s.
                log((new StringBuilder()).append("onPrepared: ").append((float)Math.round((float)mplayer.getDuration() / 1000F * 10F) / 10F).append("s, from: ").append(dataSource).append(", requestTime: ").append(SystemClock.elapsedRealtime() - requestTime).toString());
                // With no listener the wrapper starts playback itself; status Prepared sends start
                // into super.start.
                if(preparedListener != null)
                    preparedListener.onPrepared(MPlayer.this);
                else
                    start();
            }

        });
    }

    // Moves the player towards playback depending on its current state.
    public void start()
    {
        // Set before branching so the prepared wrapper, reached later from prepareAsync, knows
        // playback is wanted.
        playRequested = true;
        try
        {
            if(status == Status.Initialized || status == Status.Stopped)
            {
                prepareAsync();
                status = Status.Preparing;
            } else
            if(status == Status.Paused || status == Status.Completed || status == Status.Prepared)
            {
                super.start();
                status = Status.Started;
            } else
            if(status == Status.Error)
            {
                // After an error the source is reloaded to Initialized but not prepared, so a
                // second start is needed to begin preparing.
                reset();
                status = Status.Idle;
                if(dataSource != null)
                    loadSource(dataSource);
            } else
            if(status == Status.Idle)
            {
                // From Idle, reload and asynchronous prepare happen in one call. Preparing,
                // Started and a null status match no branch and do nothing.
                if(dataSource != null)
                {
                    loadSource(dataSource);
                    prepareAsync();
                }
            } else
            if(status == Status.Released)
                log("you can not start it when in release status.");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void stop()
    {
        // Stopped sends the next start back into prepareAsync, as the platform requires a new
        // prepare after stop.
        playRequested = false;
        try
        {
            super.stop();
            status = Status.Stopped;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static enum Status {
        Idle,
        Initialized,
        Preparing,
        Prepared,
        Stopped,
        Started,
        Paused,
        Completed,
        Released,
        Error
    }
}
