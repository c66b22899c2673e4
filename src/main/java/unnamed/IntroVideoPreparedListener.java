/*
 * Media player listener that starts playback as soon as the player reports it is prepared, after
 * printing a marker line to standard output.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class IntroVideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final AppFirstActivity activity;
    public IntroVideoPreparedListener(AppFirstActivity owner)
    {
        activity = owner;
    }
    public void onPrepared(MediaPlayer mp)
    {
        System.out.println("MP |||||onPrepared");
        mp.start();
    }
}
