package com.prinobex.ardoom.doom.info;

import com.prinobex.ardoom.doom.info.State.StateNum;
import com.prinobex.ardoom.doom.sound.Sounds.SfxNum;

import static com.prinobex.ardoom.doom.core.DoomConstants.FRACBITS;
import static com.prinobex.ardoom.doom.game.MapObjFlags.*;
import static com.prinobex.ardoom.doom.info.State.StateNum.*;
import static com.prinobex.ardoom.doom.sound.Sounds.SfxNum.*;

/**
 * What every kind of thing starts as. States are S_NULL and sounds sfx_None where a thing has
 * none, never null. speed, radius and height are 16.16 fixed map units (35 units = 1 m); speed is
 * a monster's step per chase and a shot's flight per tic, both divided by MapObj.SPEED_DIVIDER
 * where used.
 */
public class MapObjInfo {

    /** Thing types; NUMMOBJTYPES is the count and must stay last. */
    public enum MapObjType {
        MT_PLAYER,
        MT_POSSESSED, MT_SHOTGUY, MT_CHAINGUY, MT_SERGEANT, MT_TROOP, MT_BRUISER, MT_SKULL, MT_HEAD,
        // never spawned; only compared against
        MT_KNIGHT, MT_VILE, MT_WOLFSS,
        MT_TROOPSHOT, MT_HEADSHOT, MT_BRUISERSHOT, MT_PLASMA,
        MT_BLOOD, MT_TFOG,
        // armour, health, ammo and weapon pickups
        MT_MISC0, MT_MISC1, MT_MISC2, MT_MISC3, MT_MISC10, MT_MISC11,
        MT_CLIP, MT_MISC17, MT_MISC20, MT_MISC21, MT_MISC22, MT_MISC23,
        MT_CHAINGUN, MT_SHOTGUN, MT_SUPERSHOTGUN, MT_MISC28,
        NUMMOBJTYPES
    }

    public StateNum spawnstate;
    public StateNum seestate;
    public StateNum painstate;
    public StateNum meleestate;
    public StateNum missilestate;
    public StateNum deathstate;
    public StateNum xdeathstate;
    public SfxNum seesound;
    public SfxNum attacksound;
    public SfxNum painsound;
    public SfxNum deathsound;
    public SfxNum activesound;
    public int spawnhealth;
    public int reactiontime;
    /** Out of 256: the chance that a hit sends the thing to its pain state. */
    public int painchance;
    /** Not final: Game changes the monster shots' speed for fast play. */
    public int speed;
    public int radius;
    public int height;
    public int mass;
    public int damage;
    public int flags;

    private MapObjInfo(StateNum spawnstate, StateNum seestate, StateNum painstate, StateNum meleestate,
                       StateNum missilestate, StateNum deathstate, StateNum xdeathstate,
                       SfxNum seesound, SfxNum attacksound, SfxNum painsound, SfxNum deathsound,
                       SfxNum activesound,
                       int spawnhealth, int reactiontime, int painchance, int speed, int radius,
                       int height, int mass, int damage, int flags) {
        this.spawnstate = spawnstate;
        this.seestate = seestate;
        this.painstate = painstate;
        this.meleestate = meleestate;
        this.missilestate = missilestate;
        this.deathstate = deathstate;
        this.xdeathstate = xdeathstate;
        this.seesound = seesound;
        this.attacksound = attacksound;
        this.painsound = painsound;
        this.deathsound = deathsound;
        this.activesound = activesound;
        this.spawnhealth = spawnhealth;
        this.reactiontime = reactiontime;
        this.painchance = painchance;
        this.speed = speed;
        this.radius = radius;
        this.height = height;
        this.mass = mass;
        this.damage = damage;
        this.flags = flags;
    }

    /** Converts whole map units to 16.16 fixed point. */
    private static int fx(int units) {
        return units << FRACBITS;
    }

    private static final int MONSTER = MF_SOLID | MF_SHOOTABLE | MF_COUNTKILL;
    private static final int SHOT = MF_NOBLOCKMAP | MF_MISSILE | MF_NOGRAVITY;

    /** A pickup that rests in one state (or loops through its own). */
    private static MapObjInfo pickup(StateNum state) {
        return new MapObjInfo(state, S_NULL, S_NULL, S_NULL, S_NULL, S_NULL, S_NULL,
                sfx_None, sfx_None, sfx_None, sfx_None, sfx_None,
                1000, 8, 0, 0, fx(20), fx(16), 100, 0, MF_SPECIAL);
    }

    /** A monster shot that flies in its spawn states and bursts in its death states. */
    private static MapObjInfo shot(StateNum fly, StateNum burst, SfxNum launch, int speed,
                                   int radius, int damage) {
        return new MapObjInfo(fly, S_NULL, S_NULL, S_NULL, S_NULL, burst, S_NULL,
                launch, sfx_None, sfx_None, sfx_firxpl, sfx_None,
                1000, 8, 0, speed, radius, fx(8), 100, damage, SHOT);
    }

    /** A type nothing spawns: only its identity is used. */
    private static MapObjInfo unused() {
        return new MapObjInfo(S_NULL, S_NULL, S_NULL, S_NULL, S_NULL, S_NULL, S_NULL,
                sfx_None, sfx_None, sfx_None, sfx_None, sfx_None,
                1000, 8, 0, 0, fx(20), fx(56), 100, 0, 0);
    }

    public static MapObjInfo[] mobjinfo = new MapObjInfo[MapObjType.NUMMOBJTYPES.ordinal()];

    static {
        // Argument order: spawn, see, pain, melee, missile, death and gib states; see, attack,
        // pain, death and active sounds; health, reaction time, pain chance, speed, radius,
        // height, mass, damage, flags.
        mobjinfo[MapObjType.MT_PLAYER.ordinal()] = new MapObjInfo(
                S_PLAY, S_PLAY_RUN1, S_PLAY_PAIN, S_NULL, S_NULL, S_PLAY_DIE1, S_PLAY_XDIE1,
                sfx_None, sfx_None, sfx_plpain, sfx_pldeth, sfx_None,
                100, 0, 255, 0, fx(16), fx(56), 100, 0,
                MF_SOLID | MF_SHOOTABLE | MF_PICKUP);

        mobjinfo[MapObjType.MT_POSSESSED.ordinal()] = new MapObjInfo(
                S_POSS_STND, S_POSS_RUN1, S_POSS_PAIN, S_NULL, S_POSS_ATK1, S_POSS_DIE1, S_POSS_XDIE1,
                sfx_posit1, sfx_pistol, sfx_popain, sfx_podth1, sfx_posact,
                25, 8, 190, fx(7), fx(20), fx(56), 100, 0, MONSTER);

        mobjinfo[MapObjType.MT_SHOTGUY.ordinal()] = new MapObjInfo(
                S_SPOS_STND, S_SPOS_RUN1, S_SPOS_PAIN, S_NULL, S_SPOS_ATK1, S_SPOS_DIE1, S_SPOS_XDIE1,
                sfx_posit2, sfx_shotgn, sfx_popain, sfx_podth2, sfx_posact,
                35, 8, 160, fx(7), fx(20), fx(56), 100, 0, MONSTER);

        mobjinfo[MapObjType.MT_CHAINGUY.ordinal()] = new MapObjInfo(
                S_CPOS_STND, S_CPOS_RUN1, S_CPOS_PAIN, S_NULL, S_CPOS_ATK1, S_CPOS_DIE1, S_CPOS_XDIE1,
                sfx_posit3, sfx_pistol, sfx_popain, sfx_podth3, sfx_posact,
                75, 8, 150, fx(7), fx(20), fx(56), 100, 0, MONSTER);

        mobjinfo[MapObjType.MT_SERGEANT.ordinal()] = new MapObjInfo(
                S_SARG_STND, S_SARG_RUN1, S_SARG_PAIN, S_SARG_ATK1, S_NULL, S_SARG_DIE1, S_NULL,
                sfx_sgtsit, sfx_sgtatk, sfx_dmpain, sfx_sgtdth, sfx_dmact,
                140, 8, 170, fx(11), fx(28), fx(56), 400, 0, MONSTER);

        mobjinfo[MapObjType.MT_TROOP.ordinal()] = new MapObjInfo(
                S_TROO_STND, S_TROO_RUN1, S_TROO_PAIN, S_TROO_ATK1, S_TROO_ATK1, S_TROO_DIE1, S_TROO_XDIE1,
                sfx_bgsit1, sfx_None, sfx_dmpain, sfx_bgdth1, sfx_bgact,
                65, 8, 190, fx(8), fx(20), fx(56), 100, 0, MONSTER);

        mobjinfo[MapObjType.MT_BRUISER.ordinal()] = new MapObjInfo(
                S_BOSS_STND, S_BOSS_RUN1, S_BOSS_PAIN, S_BOSS_ATK1, S_BOSS_ATK1, S_BOSS_DIE1, S_NULL,
                sfx_brssit, sfx_None, sfx_dmpain, sfx_brsdth, sfx_dmact,
                900, 8, 45, fx(8), fx(24), fx(64), 1000, 0, MONSTER);

        // The lost soul slams for 1..8 times its damage.
        mobjinfo[MapObjType.MT_SKULL.ordinal()] = new MapObjInfo(
                S_SKULL_STND, S_SKULL_RUN1, S_SKULL_PAIN, S_NULL, S_SKULL_ATK1, S_SKULL_DIE1, S_NULL,
                sfx_None, sfx_sklatk, sfx_dmpain, sfx_firxpl, sfx_dmact,
                110, 8, 240, fx(8), fx(16), fx(56), 50, 3, MONSTER | MF_FLOAT | MF_NOGRAVITY);

        mobjinfo[MapObjType.MT_HEAD.ordinal()] = new MapObjInfo(
                S_HEAD_STND, S_HEAD_RUN1, S_HEAD_PAIN, S_NULL, S_HEAD_ATK1, S_HEAD_DIE1, S_NULL,
                sfx_cacsit, sfx_None, sfx_dmpain, sfx_cacdth, sfx_dmact,
                380, 8, 120, fx(8), fx(30), fx(56), 400, 0, MONSTER | MF_FLOAT | MF_NOGRAVITY);

        mobjinfo[MapObjType.MT_KNIGHT.ordinal()] = unused();
        mobjinfo[MapObjType.MT_VILE.ordinal()] = unused();
        mobjinfo[MapObjType.MT_WOLFSS.ordinal()] = unused();

        // Shot speeds are the normal-play values that Game.G_SetFastParms restores.
        mobjinfo[MapObjType.MT_TROOPSHOT.ordinal()] = shot(S_TBALL1, S_TBALLX1, sfx_firsht, fx(10), fx(6), 3);
        mobjinfo[MapObjType.MT_HEADSHOT.ordinal()] = shot(S_RBALL1, S_RBALLX1, sfx_firsht, fx(10), fx(6), 5);
        mobjinfo[MapObjType.MT_BRUISERSHOT.ordinal()] = shot(S_BRBALL1, S_BRBALLX1, sfx_firsht, fx(15), fx(6), 8);
        // The plasma ball takes its speed from the player's look vector.
        mobjinfo[MapObjType.MT_PLASMA.ordinal()] = shot(S_PLASBALL, S_PLASEXP1, sfx_plasma, fx(25), fx(13), 5);

        mobjinfo[MapObjType.MT_BLOOD.ordinal()] = new MapObjInfo(
                S_BLOOD1, S_NULL, S_NULL, S_NULL, S_NULL, S_NULL, S_NULL,
                sfx_None, sfx_None, sfx_None, sfx_None, sfx_None,
                1000, 8, 0, 0, fx(20), fx(16), 100, 0, MF_NOBLOCKMAP);

        mobjinfo[MapObjType.MT_TFOG.ordinal()] = new MapObjInfo(
                S_TFOG1, S_NULL, S_NULL, S_NULL, S_NULL, S_NULL, S_NULL,
                sfx_None, sfx_None, sfx_None, sfx_None, sfx_None,
                1000, 8, 0, 0, fx(20), fx(16), 100, 0, MF_NOBLOCKMAP | MF_NOGRAVITY);

        mobjinfo[MapObjType.MT_MISC0.ordinal()] = pickup(S_ARM1);
        mobjinfo[MapObjType.MT_MISC1.ordinal()] = pickup(S_ARM2);
        mobjinfo[MapObjType.MT_MISC2.ordinal()] = pickup(S_BON1);
        mobjinfo[MapObjType.MT_MISC3.ordinal()] = pickup(S_BON2);
        mobjinfo[MapObjType.MT_MISC10.ordinal()] = pickup(S_STIM);
        mobjinfo[MapObjType.MT_MISC11.ordinal()] = pickup(S_MEDI);
        mobjinfo[MapObjType.MT_CLIP.ordinal()] = pickup(S_CLIP);
        mobjinfo[MapObjType.MT_MISC17.ordinal()] = pickup(S_AMMO);
        mobjinfo[MapObjType.MT_MISC20.ordinal()] = pickup(S_CELL);
        mobjinfo[MapObjType.MT_MISC21.ordinal()] = pickup(S_CELLP);
        mobjinfo[MapObjType.MT_MISC22.ordinal()] = pickup(S_SHELL);
        mobjinfo[MapObjType.MT_MISC23.ordinal()] = pickup(S_SHELLBOX);
        mobjinfo[MapObjType.MT_CHAINGUN.ordinal()] = pickup(S_MGUN);
        mobjinfo[MapObjType.MT_SHOTGUN.ordinal()] = pickup(S_SHOT);
        mobjinfo[MapObjType.MT_SUPERSHOTGUN.ordinal()] = pickup(S_SHOT2);
        mobjinfo[MapObjType.MT_MISC28.ordinal()] = pickup(S_PLAS);
    }
}
