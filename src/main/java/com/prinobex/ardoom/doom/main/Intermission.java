package com.prinobex.ardoom.doom.main;

import com.prinobex.ardoom.doom.core.DoomDef;

public class Intermission {
    public static class WbStart{
        // episode #
        public int	epsd;

        // if true, splash the secret level
        public boolean	didsecret;

        // previous and next levels
        public int	last;
        /**
         * Level numbers of the level just finished and the one that follows.
         */
        public int	next;
        public int	maxkills;
        public int	maxitems;
        public int	maxsecret;
        public int	maxfrags;

        // the par time
        public int	partime;

        // index of this player in game
        public int	pnum;
        /**
         * One entry per player; the constructor fills every slot so none is null.
         */
        public WbPlayer[]	plyr = new WbPlayer[DoomDef.MAXPLAYERS];

        int         totaltimes;

        public WbStart(){
            for (int i = 0; i < plyr.length; i++){
                plyr[i] = new WbPlayer();
            }
        }
    }

    public static class WbPlayer{
        // whether the player is in game
        public boolean	in;

        // player stats, kills, collected items etc.
        public int	skills;
        public int	sitems;
        public int	ssecret;
        public int	stime;
        /**
         * One frag count for each of the four player slots.
         */
        public int[]	frags = new int[DoomDef.MAXPLAYERS];
        public int	score;	// current score
    }
}
