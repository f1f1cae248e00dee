/*
 * Holds a context, an ArrayList of MPlayer instances that starts empty, and a session counter
 * starting at zero.
 */
package ucd.ui.framework.coreEx.video;

import android.content.Context;

import java.util.ArrayList;

@SuppressWarnings("all")
public class MPlayerPool
{
    private Context context;
    private ArrayList<MPlayer> players;
    private int sessionCount = 0;

    public MPlayerPool(Context context) {
        this.context = context;
        players = new ArrayList<>();
    }
}
