/*
 * Builds the shared animation table for map things and weapon psprites inside a static
 * initializer, so the table is filled as soon as the class is loaded. Each entry pairs a sprite
 * and a frame index (optionally OR'd with FB) with a tic count, an optional action and a next
 * StateNum. Following the next links gives each looping or one-way sequence, and sequences that
 * end point to S_NULL. The helpers thing and weapon store a new object at the StateNum's ordinal:
 * a MapObjState, whose action takes the MapObj, or a SpriteState, whose action takes the Player
 * and its Sprite.PSprite.
 */
package com.prinobex.ardoom.doom.info;

import com.prinobex.ardoom.doom.game.Enemy;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.game.ai.BaronOfHell;
import com.prinobex.ardoom.doom.game.ai.Cacodemon;
import com.prinobex.ardoom.doom.game.ai.Chaingunner;
import com.prinobex.ardoom.doom.game.ai.Demon;
import com.prinobex.ardoom.doom.game.ai.Imp;
import com.prinobex.ardoom.doom.game.ai.LostSoul;
import com.prinobex.ardoom.doom.game.ai.ShotgunGuy;
import com.prinobex.ardoom.doom.game.ai.Zombieman;
import com.prinobex.ardoom.doom.game.weapons.Chaingun;
import com.prinobex.ardoom.doom.game.weapons.Chainsaw;
import com.prinobex.ardoom.doom.game.weapons.Pistol;
import com.prinobex.ardoom.doom.game.weapons.Plasmagun;
import com.prinobex.ardoom.doom.game.weapons.Shotgun;
import com.prinobex.ardoom.doom.game.weapons.SuperShotgun;
import com.prinobex.ardoom.doom.info.State.SpriteNum;
import com.prinobex.ardoom.doom.info.State.StateNum;
import com.prinobex.ardoom.doom.main.Player;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import static com.prinobex.ardoom.doom.info.State.SpriteNum.*;
import static com.prinobex.ardoom.doom.info.State.StateNum.*;

/**
 * The state table, indexed by StateNum ordinal. Thing states are MapObjState and weapon states
 * SpriteState, each entry its own object, because states are compared by identity and their tics
 * are changed in place. Frame numbers are the indexes the texture builders fill (letter - 'A').
 */
public class StateInfo {

    /** Fullbright bit of a frame (Sprite.FF_FULLBRIGHT). */
    private static final int FB = Sprite.FF_FULLBRIGHT;

    /**
     * The array is sized by the StateNum enum, so every ordinal has a slot. This field initializer
     * comes before the static block in the source, so it runs first and the array exists when the
     * block fills it. Registering the same StateNum twice would silently replace the first object,
     * which matters because states are compared by identity.
     */
    public static State[] states = new State[StateNum.values().length];

    /**
     * Registers a thing state, whose action (if not null) receives the MapObj in that state. A
     * frame may carry FB: for example, FB | 5 is letter F ('A' + 5) drawn fullbright.
     */
    private static void thing(StateNum num, SpriteNum sprite, int frame, int tics,
                              Consumer<MapObj> action, StateNum next) {
        // Each call allocates a fresh MapObjState, so no two slots share an object even when their
        // fields nearly match, as with S_POSS_PAIN and S_POSS_PAIN2. Every thing state gets zero
        // for the two trailing constructor arguments.
        states[num.ordinal()] = new MapObjState(sprite, frame, tics, action, next, 0, 0);
    }

    /**
     * Registers a player weapon or muzzle-flash state, whose action receives both the Player and
     * the Sprite.PSprite being animated.
     */
    private static void weapon(StateNum num, SpriteNum sprite, int frame, int tics,
                               BiConsumer<Player, Sprite.PSprite> action, StateNum next) {
        // Uses the same argument layout as thing but builds a SpriteState, so weapon chains and
        // thing chains differ by type while sharing one array and one StateNum space.
        states[num.ordinal()] = new SpriteState(sprite, frame, tics, action, next, 0, 0);
    }

    static {
        // S_NULL is its own successor, with -1 tics and no action. Chains that end point here, and
        // every -1 entry in this table also names S_NULL as next.
        thing(S_NULL, SPR_TROO, 0, -1, null, S_NULL);
        // Turns the muzzle light off at once; the flash chains end here.
        weapon(S_LIGHTDONE, SPR_SHTG, 0, 0, Sprite::A_Light0, S_NULL);

        // Pistol
        weapon(S_PISTOL, SPR_PISG, 0, 1, Sprite::A_WeaponReady, S_PISTOL);
        // Raise and lower each take one tic per pass. S_PISTOLDOWN names itself as next, so the
        // table alone never leaves it, while S_PISTOLUP names S_PISTOL.
        weapon(S_PISTOLDOWN, SPR_PISG, 0, 1, Sprite::A_Lower, S_PISTOLDOWN);
        weapon(S_PISTOLUP, SPR_PISG, 0, 1, Sprite::A_Raise, S_PISTOL);
        // The firing sequence takes 4 + 6 + 4 + 5 = 19 tics from S_PISTOL1 back to S_PISTOL. It
        // has a 4-tic wind-up, the shot in the second state and A_ReFire in the last.
        weapon(S_PISTOL1, SPR_PISG, 0, 4, null, S_PISTOL2);
        weapon(S_PISTOL2, SPR_PISG, 1, 6, Pistol::A_FirePistol, S_PISTOL3);
        weapon(S_PISTOL3, SPR_PISG, 2, 4, null, S_PISTOL4);
        weapon(S_PISTOL4, SPR_PISG, 1, 5, Sprite::A_ReFire, S_PISTOL);
        // The flash shows fullbright frame A for 6 tics, the same length as S_PISTOL2 where
        // A_FirePistol runs, and then passes to S_LIGHTDONE.
        weapon(S_PISTOLFLASH, SPR_PISF, FB, 6, Sprite::A_Light1, S_LIGHTDONE);

        // Shotgun: A ready, B-D pump
        weapon(S_SGUN, SPR_SHTG, 0, 1, Sprite::A_WeaponReady, S_SGUN);
        weapon(S_SGUNDOWN, SPR_SHTG, 0, 1, Sprite::A_Lower, S_SGUNDOWN);
        weapon(S_SGUNUP, SPR_SHTG, 0, 1, Sprite::A_Raise, S_SGUN);
        // The fire cycle takes 3 + 6 + 5 + 5 + 5 + 5 + 4 + 3 + 6 = 42 tics from S_SGUN1 back to
        // S_SGUN. After the shot, the pump frames run B, C, D, C, B and then return to A.
        weapon(S_SGUN1, SPR_SHTG, 0, 3, null, S_SGUN2);
        weapon(S_SGUN2, SPR_SHTG, 0, 6, Shotgun::A_FireShotgun, S_SGUN3);
        weapon(S_SGUN3, SPR_SHTG, 1, 5, null, S_SGUN4);
        weapon(S_SGUN4, SPR_SHTG, 2, 5, null, S_SGUN5);
        weapon(S_SGUN5, SPR_SHTG, 3, 5, null, S_SGUN6);
        weapon(S_SGUN6, SPR_SHTG, 2, 5, null, S_SGUN7);
        weapon(S_SGUN7, SPR_SHTG, 1, 4, null, S_SGUN8);
        weapon(S_SGUN8, SPR_SHTG, 0, 3, null, S_SGUN9);
        weapon(S_SGUN9, SPR_SHTG, 0, 6, Sprite::A_ReFire, S_SGUN);
        // There are two fullbright flash frames, A then B, taking 4 + 3 = 7 tics in all before
        // S_LIGHTDONE. The first calls A_Light1 and the second A_Light2.
        weapon(S_SGUNFLASH1, SPR_SHTF, FB, 4, Sprite::A_Light1, S_SGUNFLASH2);
        weapon(S_SGUNFLASH2, SPR_SHTF, FB | 1, 3, Sprite::A_Light2, S_LIGHTDONE);

        // Super shotgun: A ready, B-H break open and reload, I-J muzzle flash
        weapon(S_DSGUN, SPR_SHT2, 0, 1, Sprite::A_WeaponReady, S_DSGUN);
        weapon(S_DSGUNDOWN, SPR_SHT2, 0, 1, Sprite::A_Lower, S_DSGUNDOWN);
        weapon(S_DSGUNUP, SPR_SHT2, 0, 1, Sprite::A_Raise, S_DSGUN);
        // The fire cycle takes 3 + 6 + 6 + 6 + 7 + 7 + 6 + 5 + 5 + 4 = 55 tics. The four reload
        // actions sit on frames C, D, F and H, between the shot in S_DSGUN2 and the return to
        // frame A in S_DSGUN10.
        weapon(S_DSGUN1, SPR_SHT2, 0, 3, null, S_DSGUN2);
        weapon(S_DSGUN2, SPR_SHT2, 0, 6, SuperShotgun::A_FireShotgun2, S_DSGUN3);
        weapon(S_DSGUN3, SPR_SHT2, 1, 6, null, S_DSGUN4);
        weapon(S_DSGUN4, SPR_SHT2, 2, 6, SuperShotgun::A_CheckReload, S_DSGUN5);
        weapon(S_DSGUN5, SPR_SHT2, 3, 7, SuperShotgun::A_OpenShotgun2, S_DSGUN6);
        weapon(S_DSGUN6, SPR_SHT2, 4, 7, null, S_DSGUN7);
        weapon(S_DSGUN7, SPR_SHT2, 5, 6, SuperShotgun::A_LoadShotgun2, S_DSGUN8);
        weapon(S_DSGUN8, SPR_SHT2, 6, 5, null, S_DSGUN9);
        weapon(S_DSGUN9, SPR_SHT2, 7, 5, SuperShotgun::A_CloseShotgun2, S_DSGUN10);
        weapon(S_DSGUN10, SPR_SHT2, 0, 4, null, S_DSGUN);
        weapon(S_DSGUNFLASH1, SPR_SHT2, FB | 8, 4, Sprite::A_Light1, S_DSGUNFLASH2);
        weapon(S_DSGUNFLASH2, SPR_SHT2, FB | 9, 3, Sprite::A_Light2, S_LIGHTDONE);

        // Chaingun: Chaingun.A_FireCGun picks the second flash while in S_CHAIN2
        weapon(S_CHAIN, SPR_CHGG, 0, 1, Sprite::A_WeaponReady, S_CHAIN);
        weapon(S_CHAINDOWN, SPR_CHGG, 0, 1, Sprite::A_Lower, S_CHAINDOWN);
        weapon(S_CHAINUP, SPR_CHGG, 0, 1, Sprite::A_Raise, S_CHAIN);
        // Both S_CHAIN1 and S_CHAIN2 call A_FireCGun, so one pass fires twice in 4 + 4 = 8 tics
        // before S_CHAIN3.
        weapon(S_CHAIN1, SPR_CHGG, 0, 4, Chaingun::A_FireCGun, S_CHAIN2);
        weapon(S_CHAIN2, SPR_CHGG, 1, 4, Chaingun::A_FireCGun, S_CHAIN3);
        // S_CHAIN3 has 0 tics, like S_SAW3 and S_LIGHTDONE. Each of these three leads to a state
        // with nonzero tics (S_CHAIN, S_SAW and S_NULL), so no cycle in this table runs through
        // 0-tic states only.
        weapon(S_CHAIN3, SPR_CHGG, 1, 0, Sprite::A_ReFire, S_CHAIN);
        // Each flash lasts 4 tics, matching the 4-tic firing states, and both end in S_LIGHTDONE.
        // The first pairs frame A with A_Light1, the second frame B with A_Light2.
        weapon(S_CHAINFLASH1, SPR_CHGF, FB, 4, Sprite::A_Light1, S_LIGHTDONE);
        weapon(S_CHAINFLASH2, SPR_CHGF, FB | 1, 4, Sprite::A_Light2, S_LIGHTDONE);

        // Plasma gun
        weapon(S_PLASMA, SPR_PLSG, 0, 1, Sprite::A_WeaponReady, S_PLASMA);
        weapon(S_PLASMADOWN, SPR_PLSG, 0, 1, Sprite::A_Lower, S_PLASMADOWN);
        weapon(S_PLASMAUP, SPR_PLSG, 0, 1, Sprite::A_Raise, S_PLASMA);
        // The gun fires once in a 3-tic state, then holds frame B for 16 tics before A_ReFire,
        // giving 19 tics per shot.
        weapon(S_PLASMA1, SPR_PLSG, 0, 3, Plasmagun::A_FirePlasma, S_PLASMA2);
        weapon(S_PLASMA2, SPR_PLSG, 1, 16, Sprite::A_ReFire, S_PLASMA);
        // Both plasma flashes run A_Light1 for 4 tics and differ only in frame, A or B.
        weapon(S_PLASMAFLASH1, SPR_PLSF, FB, 4, Sprite::A_Light1, S_LIGHTDONE);
        weapon(S_PLASMAFLASH2, SPR_PLSF, FB | 1, 4, Sprite::A_Light1, S_LIGHTDONE);

        // Chainsaw: C-D idle (A_WeaponReady plays the idle sound in S_SAW only), A-B cutting
        weapon(S_SAW, SPR_SAWG, 2, 4, Sprite::A_WeaponReady, S_SAWB);
        // The idle pair alternates frames C and D every 4 tics, 8 tics per loop, with
        // A_WeaponReady on both states.
        weapon(S_SAWB, SPR_SAWG, 3, 4, Sprite::A_WeaponReady, S_SAW);
        // Raise and lower show idle frame C, one tic per pass; S_SAWDOWN names itself as next.
        weapon(S_SAWDOWN, SPR_SAWG, 2, 1, Sprite::A_Lower, S_SAWDOWN);
        weapon(S_SAWUP, SPR_SAWG, 2, 1, Sprite::A_Raise, S_SAW);
        // Cutting calls A_Saw in two 4-tic states on frames A and B, then S_SAW3 hands to A_ReFire
        // with 0 tics, giving 8 tics per pass.
        weapon(S_SAW1, SPR_SAWG, 0, 4, Chainsaw::A_Saw, S_SAW2);
        weapon(S_SAW2, SPR_SAWG, 1, 4, Chainsaw::A_Saw, S_SAW3);
        weapon(S_SAW3, SPR_SAWG, 1, 0, Sprite::A_ReFire, S_SAW);

        // Player: A-D run, E-F shoot, G pain, H-N die, O-W gib
        thing(S_PLAY, SPR_PLAY, 0, -1, null, S_NULL);
        // The run loop cycles frames A to D at 4 tics each, 16 tics a lap. No action runs, unlike
        // the monster run loops.
        thing(S_PLAY_RUN1, SPR_PLAY, 0, 4, null, S_PLAY_RUN2);
        thing(S_PLAY_RUN2, SPR_PLAY, 1, 4, null, S_PLAY_RUN3);
        thing(S_PLAY_RUN3, SPR_PLAY, 2, 4, null, S_PLAY_RUN4);
        thing(S_PLAY_RUN4, SPR_PLAY, 3, 4, null, S_PLAY_RUN1);
        // S_PLAY_ATK2 leads into S_PLAY_ATK1. Entering at ATK2 shows fullbright F for 5 tics and
        // then E for 10, 15 tics in all; entering at ATK1 shows only the 10.
        thing(S_PLAY_ATK1, SPR_PLAY, 4, 10, null, S_PLAY);
        thing(S_PLAY_ATK2, SPR_PLAY, FB | 5, 5, null, S_PLAY_ATK1);
        // Pain holds frame G for 4 + 4 = 8 tics, with A_Pain on the second state, and then returns
        // to S_PLAY.
        thing(S_PLAY_PAIN, SPR_PLAY, 6, 4, null, S_PLAY_PAIN2);
        thing(S_PLAY_PAIN2, SPR_PLAY, 6, 4, Enemy::A_Pain, S_PLAY);
        // The normal death runs six 8-tic states over frames H to M, 48 tics, with A_PlayerScream
        // on the second and A_Fall on the third. It then rests on frame N.
        thing(S_PLAY_DIE1, SPR_PLAY, 7, 8, null, S_PLAY_DIE2);
        thing(S_PLAY_DIE2, SPR_PLAY, 8, 8, Enemy::A_PlayerScream, S_PLAY_DIE3);
        thing(S_PLAY_DIE3, SPR_PLAY, 9, 8, Enemy::A_Fall, S_PLAY_DIE4);
        thing(S_PLAY_DIE4, SPR_PLAY, 10, 8, null, S_PLAY_DIE5);
        thing(S_PLAY_DIE5, SPR_PLAY, 11, 8, null, S_PLAY_DIE6);
        thing(S_PLAY_DIE6, SPR_PLAY, 12, 8, null, S_PLAY_DIE7);
        thing(S_PLAY_DIE7, SPR_PLAY, 13, -1, null, S_NULL);
        // The gib death runs eight 5-tic states over frames O to V, 40 tics, and rests on frame W
        // (index 22).
        thing(S_PLAY_XDIE1, SPR_PLAY, 14, 5, null, S_PLAY_XDIE2);
        thing(S_PLAY_XDIE2, SPR_PLAY, 15, 5, Enemy::A_XScream, S_PLAY_XDIE3);
        thing(S_PLAY_XDIE3, SPR_PLAY, 16, 5, Enemy::A_Fall, S_PLAY_XDIE4);
        thing(S_PLAY_XDIE4, SPR_PLAY, 17, 5, null, S_PLAY_XDIE5);
        thing(S_PLAY_XDIE5, SPR_PLAY, 18, 5, null, S_PLAY_XDIE6);
        thing(S_PLAY_XDIE6, SPR_PLAY, 19, 5, null, S_PLAY_XDIE7);
        thing(S_PLAY_XDIE7, SPR_PLAY, 20, 5, null, S_PLAY_XDIE8);
        thing(S_PLAY_XDIE8, SPR_PLAY, 21, 5, null, S_PLAY_XDIE9);
        thing(S_PLAY_XDIE9, SPR_PLAY, 22, -1, null, S_NULL);

        // Zombieman: A-D run, E-F shoot, G pain, H-L die, M-U gib
        thing(S_POSS_STND, SPR_POSS, 0, 10, Enemy::A_Look, S_POSS_STND2);
        // Standing alternates frames A and B for 10 tics each, and both states call A_Look, so it
        // runs once every 10 tics.
        thing(S_POSS_STND2, SPR_POSS, 1, 10, Enemy::A_Look, S_POSS_STND);
        // The run loop has eight 4-tic states, each letter shown twice (A A B B C C D D), for a
        // 32-tic lap with A_Chase on every state.
        thing(S_POSS_RUN1, SPR_POSS, 0, 4, Enemy::A_Chase, S_POSS_RUN2);
        thing(S_POSS_RUN2, SPR_POSS, 0, 4, Enemy::A_Chase, S_POSS_RUN3);
        thing(S_POSS_RUN3, SPR_POSS, 1, 4, Enemy::A_Chase, S_POSS_RUN4);
        thing(S_POSS_RUN4, SPR_POSS, 1, 4, Enemy::A_Chase, S_POSS_RUN5);
        thing(S_POSS_RUN5, SPR_POSS, 2, 4, Enemy::A_Chase, S_POSS_RUN6);
        thing(S_POSS_RUN6, SPR_POSS, 2, 4, Enemy::A_Chase, S_POSS_RUN7);
        thing(S_POSS_RUN7, SPR_POSS, 3, 4, Enemy::A_Chase, S_POSS_RUN8);
        thing(S_POSS_RUN8, SPR_POSS, 3, 4, Enemy::A_Chase, S_POSS_RUN1);
        // A_FaceTarget runs one state before the shot. The attack takes 9 + 7 + 7 = 23 tics, shows
        // fullbright F only while A_PosAttack runs, and returns to S_POSS_RUN1.
        thing(S_POSS_ATK1, SPR_POSS, 4, 9, Enemy::A_FaceTarget, S_POSS_ATK2);
        thing(S_POSS_ATK2, SPR_POSS, FB | 5, 7, Zombieman::A_PosAttack, S_POSS_ATK3);
        thing(S_POSS_ATK3, SPR_POSS, 4, 7, null, S_POSS_RUN1);
        // Pain lasts 3 + 3 = 6 tics and returns to the run loop, not to standing.
        thing(S_POSS_PAIN, SPR_POSS, 6, 3, null, S_POSS_PAIN2);
        thing(S_POSS_PAIN2, SPR_POSS, 6, 3, Enemy::A_Pain, S_POSS_RUN1);
        // Death runs four 5-tic states over frames H to K, 20 tics, calling A_Scream and then
        // A_Fall, and ends resting on frame L.
        thing(S_POSS_DIE1, SPR_POSS, 7, 5, null, S_POSS_DIE2);
        thing(S_POSS_DIE2, SPR_POSS, 8, 5, Enemy::A_Scream, S_POSS_DIE3);
        thing(S_POSS_DIE3, SPR_POSS, 9, 5, Enemy::A_Fall, S_POSS_DIE4);
        thing(S_POSS_DIE4, SPR_POSS, 10, 5, null, S_POSS_DIE5);
        thing(S_POSS_DIE5, SPR_POSS, 11, -1, null, S_NULL);
        // The gib runs eight 5-tic states over frames M to T, 40 tics, and ends resting on frame U
        // (index 20).
        thing(S_POSS_XDIE1, SPR_POSS, 12, 5, null, S_POSS_XDIE2);
        thing(S_POSS_XDIE2, SPR_POSS, 13, 5, Enemy::A_XScream, S_POSS_XDIE3);
        thing(S_POSS_XDIE3, SPR_POSS, 14, 5, Enemy::A_Fall, S_POSS_XDIE4);
        thing(S_POSS_XDIE4, SPR_POSS, 15, 5, null, S_POSS_XDIE5);
        thing(S_POSS_XDIE5, SPR_POSS, 16, 5, null, S_POSS_XDIE6);
        thing(S_POSS_XDIE6, SPR_POSS, 17, 5, null, S_POSS_XDIE7);
        thing(S_POSS_XDIE7, SPR_POSS, 18, 5, null, S_POSS_XDIE8);
        thing(S_POSS_XDIE8, SPR_POSS, 19, 5, null, S_POSS_XDIE9);
        thing(S_POSS_XDIE9, SPR_POSS, 20, -1, null, S_NULL);

        // Shotgun guy: same frame layout as the zombieman
        thing(S_SPOS_STND, SPR_SPOS, 0, 10, Enemy::A_Look, S_SPOS_STND2);
        thing(S_SPOS_STND2, SPR_SPOS, 1, 10, Enemy::A_Look, S_SPOS_STND);
        // This uses the zombieman's run pattern at 3 tics a state, a 24-tic lap instead of 32.
        thing(S_SPOS_RUN1, SPR_SPOS, 0, 3, Enemy::A_Chase, S_SPOS_RUN2);
        thing(S_SPOS_RUN2, SPR_SPOS, 0, 3, Enemy::A_Chase, S_SPOS_RUN3);
        thing(S_SPOS_RUN3, SPR_SPOS, 1, 3, Enemy::A_Chase, S_SPOS_RUN4);
        thing(S_SPOS_RUN4, SPR_SPOS, 1, 3, Enemy::A_Chase, S_SPOS_RUN5);
        thing(S_SPOS_RUN5, SPR_SPOS, 2, 3, Enemy::A_Chase, S_SPOS_RUN6);
        thing(S_SPOS_RUN6, SPR_SPOS, 2, 3, Enemy::A_Chase, S_SPOS_RUN7);
        thing(S_SPOS_RUN7, SPR_SPOS, 3, 3, Enemy::A_Chase, S_SPOS_RUN8);
        thing(S_SPOS_RUN8, SPR_SPOS, 3, 3, Enemy::A_Chase, S_SPOS_RUN1);
        // The attack takes 10 + 9 + 9 = 28 tics, against the zombieman's 23.
        thing(S_SPOS_ATK1, SPR_SPOS, 4, 10, Enemy::A_FaceTarget, S_SPOS_ATK2);
        thing(S_SPOS_ATK2, SPR_SPOS, FB | 5, 9, ShotgunGuy::A_SPosAttack, S_SPOS_ATK3);
        thing(S_SPOS_ATK3, SPR_SPOS, 4, 9, null, S_SPOS_RUN1);
        thing(S_SPOS_PAIN, SPR_SPOS, 6, 3, null, S_SPOS_PAIN2);
        thing(S_SPOS_PAIN2, SPR_SPOS, 6, 3, Enemy::A_Pain, S_SPOS_RUN1);
        thing(S_SPOS_DIE1, SPR_SPOS, 7, 5, null, S_SPOS_DIE2);
        thing(S_SPOS_DIE2, SPR_SPOS, 8, 5, Enemy::A_Scream, S_SPOS_DIE3);
        thing(S_SPOS_DIE3, SPR_SPOS, 9, 5, Enemy::A_Fall, S_SPOS_DIE4);
        thing(S_SPOS_DIE4, SPR_SPOS, 10, 5, null, S_SPOS_DIE5);
        thing(S_SPOS_DIE5, SPR_SPOS, 11, -1, null, S_NULL);
        thing(S_SPOS_XDIE1, SPR_SPOS, 12, 5, null, S_SPOS_XDIE2);
        thing(S_SPOS_XDIE2, SPR_SPOS, 13, 5, Enemy::A_XScream, S_SPOS_XDIE3);
        thing(S_SPOS_XDIE3, SPR_SPOS, 14, 5, Enemy::A_Fall, S_SPOS_XDIE4);
        thing(S_SPOS_XDIE4, SPR_SPOS, 15, 5, null, S_SPOS_XDIE5);
        thing(S_SPOS_XDIE5, SPR_SPOS, 16, 5, null, S_SPOS_XDIE6);
        thing(S_SPOS_XDIE6, SPR_SPOS, 17, 5, null, S_SPOS_XDIE7);
        thing(S_SPOS_XDIE7, SPR_SPOS, 18, 5, null, S_SPOS_XDIE8);
        thing(S_SPOS_XDIE8, SPR_SPOS, 19, 5, null, S_SPOS_XDIE9);
        thing(S_SPOS_XDIE9, SPR_SPOS, 20, -1, null, S_NULL);

        // Chaingunner: A-D run, E-F shoot, G pain, H-N die, O-T gib
        thing(S_CPOS_STND, SPR_CPOS, 0, 10, Enemy::A_Look, S_CPOS_STND2);
        thing(S_CPOS_STND2, SPR_CPOS, 1, 10, Enemy::A_Look, S_CPOS_STND);
        // The run lap takes 8 × 3 = 24 tics, as for the shotgun guy.
        thing(S_CPOS_RUN1, SPR_CPOS, 0, 3, Enemy::A_Chase, S_CPOS_RUN2);
        thing(S_CPOS_RUN2, SPR_CPOS, 0, 3, Enemy::A_Chase, S_CPOS_RUN3);
        thing(S_CPOS_RUN3, SPR_CPOS, 1, 3, Enemy::A_Chase, S_CPOS_RUN4);
        thing(S_CPOS_RUN4, SPR_CPOS, 1, 3, Enemy::A_Chase, S_CPOS_RUN5);
        thing(S_CPOS_RUN5, SPR_CPOS, 2, 3, Enemy::A_Chase, S_CPOS_RUN6);
        thing(S_CPOS_RUN6, SPR_CPOS, 2, 3, Enemy::A_Chase, S_CPOS_RUN7);
        thing(S_CPOS_RUN7, SPR_CPOS, 3, 3, Enemy::A_Chase, S_CPOS_RUN8);
        thing(S_CPOS_RUN8, SPR_CPOS, 3, 3, Enemy::A_Chase, S_CPOS_RUN1);
        thing(S_CPOS_ATK1, SPR_CPOS, 4, 10, Enemy::A_FaceTarget, S_CPOS_ATK2);
        // Both firing states call A_CPosAttack, fullbright on F and then E. S_CPOS_ATK4 names ATK2
        // as next, so the table alone repeats the burst every 4 + 4 + 1 = 9 tics, and any exit
        // rests on A_CPosRefire.
        thing(S_CPOS_ATK2, SPR_CPOS, FB | 5, 4, Chaingunner::A_CPosAttack, S_CPOS_ATK3);
        thing(S_CPOS_ATK3, SPR_CPOS, FB | 4, 4, Chaingunner::A_CPosAttack, S_CPOS_ATK4);
        thing(S_CPOS_ATK4, SPR_CPOS, 5, 1, Chaingunner::A_CPosRefire, S_CPOS_ATK2);
        thing(S_CPOS_PAIN, SPR_CPOS, 6, 3, null, S_CPOS_PAIN2);
        thing(S_CPOS_PAIN2, SPR_CPOS, 6, 3, Enemy::A_Pain, S_CPOS_RUN1);
        // Death runs six 5-tic states over frames H to M, 30 tics, and ends on N. The gib is
        // shorter: five states over O to S, 25 tics, ending on T.
        thing(S_CPOS_DIE1, SPR_CPOS, 7, 5, null, S_CPOS_DIE2);
        thing(S_CPOS_DIE2, SPR_CPOS, 8, 5, Enemy::A_Scream, S_CPOS_DIE3);
        thing(S_CPOS_DIE3, SPR_CPOS, 9, 5, Enemy::A_Fall, S_CPOS_DIE4);
        thing(S_CPOS_DIE4, SPR_CPOS, 10, 5, null, S_CPOS_DIE5);
        thing(S_CPOS_DIE5, SPR_CPOS, 11, 5, null, S_CPOS_DIE6);
        thing(S_CPOS_DIE6, SPR_CPOS, 12, 5, null, S_CPOS_DIE7);
        thing(S_CPOS_DIE7, SPR_CPOS, 13, -1, null, S_NULL);
        thing(S_CPOS_XDIE1, SPR_CPOS, 14, 5, null, S_CPOS_XDIE2);
        thing(S_CPOS_XDIE2, SPR_CPOS, 15, 5, Enemy::A_XScream, S_CPOS_XDIE3);
        thing(S_CPOS_XDIE3, SPR_CPOS, 16, 5, Enemy::A_Fall, S_CPOS_XDIE4);
        thing(S_CPOS_XDIE4, SPR_CPOS, 17, 5, null, S_CPOS_XDIE5);
        thing(S_CPOS_XDIE5, SPR_CPOS, 18, 5, null, S_CPOS_XDIE6);
        thing(S_CPOS_XDIE6, SPR_CPOS, 19, -1, null, S_NULL);

        // Demon: A-D run, E-G bite, H pain, I-N die. Tics from RUN1 to PAIN2 are even and at
        // least 2, so halving them in fast mode never makes a 0-tic loop and doubling restores
        // them.
        thing(S_SARG_STND, SPR_SARG, 0, 10, Enemy::A_Look, S_SARG_STND2);
        thing(S_SARG_STND2, SPR_SARG, 1, 10, Enemy::A_Look, S_SARG_STND);
        // The run lap takes 8 × 2 = 16 tics. When halved as described above, each state takes 1
        // tic and the lap 8.
        thing(S_SARG_RUN1, SPR_SARG, 0, 2, Enemy::A_Chase, S_SARG_RUN2);
        thing(S_SARG_RUN2, SPR_SARG, 0, 2, Enemy::A_Chase, S_SARG_RUN3);
        thing(S_SARG_RUN3, SPR_SARG, 1, 2, Enemy::A_Chase, S_SARG_RUN4);
        thing(S_SARG_RUN4, SPR_SARG, 1, 2, Enemy::A_Chase, S_SARG_RUN5);
        thing(S_SARG_RUN5, SPR_SARG, 2, 2, Enemy::A_Chase, S_SARG_RUN6);
        thing(S_SARG_RUN6, SPR_SARG, 2, 2, Enemy::A_Chase, S_SARG_RUN7);
        thing(S_SARG_RUN7, SPR_SARG, 3, 2, Enemy::A_Chase, S_SARG_RUN8);
        thing(S_SARG_RUN8, SPR_SARG, 3, 2, Enemy::A_Chase, S_SARG_RUN1);
        // The bite takes 8 + 8 + 8 = 24 tics, with two A_FaceTarget states before A_SargAttack on
        // frame G.
        thing(S_SARG_ATK1, SPR_SARG, 4, 8, Enemy::A_FaceTarget, S_SARG_ATK2);
        thing(S_SARG_ATK2, SPR_SARG, 5, 8, Enemy::A_FaceTarget, S_SARG_ATK3);
        thing(S_SARG_ATK3, SPR_SARG, 6, 8, Demon::A_SargAttack, S_SARG_RUN1);
        // Pain takes 2 + 2 = 4 tics and ends the even-tic run the header comment covers.
        thing(S_SARG_PAIN, SPR_SARG, 7, 2, null, S_SARG_PAIN2);
        thing(S_SARG_PAIN2, SPR_SARG, 7, 2, Enemy::A_Pain, S_SARG_RUN1);
        thing(S_SARG_DIE1, SPR_SARG, 8, 8, null, S_SARG_DIE2);
        thing(S_SARG_DIE2, SPR_SARG, 9, 8, Enemy::A_Scream, S_SARG_DIE3);
        thing(S_SARG_DIE3, SPR_SARG, 10, 5, null, S_SARG_DIE4);
        thing(S_SARG_DIE4, SPR_SARG, 11, 5, Enemy::A_Fall, S_SARG_DIE5);
        thing(S_SARG_DIE5, SPR_SARG, 12, 5, null, S_SARG_DIE6);
        thing(S_SARG_DIE6, SPR_SARG, 13, -1, null, S_NULL);

        // Imp: A-D run, E-G claw/throw, H pain, I-M die, N-U gib
        thing(S_TROO_STND, SPR_TROO, 0, 10, Enemy::A_Look, S_TROO_STND2);
        thing(S_TROO_STND2, SPR_TROO, 1, 10, Enemy::A_Look, S_TROO_STND);
        // The run lap takes 8 × 3 = 24 tics.
        thing(S_TROO_RUN1, SPR_TROO, 0, 3, Enemy::A_Chase, S_TROO_RUN2);
        thing(S_TROO_RUN2, SPR_TROO, 0, 3, Enemy::A_Chase, S_TROO_RUN3);
        thing(S_TROO_RUN3, SPR_TROO, 1, 3, Enemy::A_Chase, S_TROO_RUN4);
        thing(S_TROO_RUN4, SPR_TROO, 1, 3, Enemy::A_Chase, S_TROO_RUN5);
        thing(S_TROO_RUN5, SPR_TROO, 2, 3, Enemy::A_Chase, S_TROO_RUN6);
        thing(S_TROO_RUN6, SPR_TROO, 2, 3, Enemy::A_Chase, S_TROO_RUN7);
        thing(S_TROO_RUN7, SPR_TROO, 3, 3, Enemy::A_Chase, S_TROO_RUN8);
        thing(S_TROO_RUN8, SPR_TROO, 3, 3, Enemy::A_Chase, S_TROO_RUN1);
        // The attack takes 8 + 8 + 6 = 22 tics. A_TroopAttack runs on frame G, which is not marked
        // fullbright.
        thing(S_TROO_ATK1, SPR_TROO, 4, 8, Enemy::A_FaceTarget, S_TROO_ATK2);
        thing(S_TROO_ATK2, SPR_TROO, 5, 8, Enemy::A_FaceTarget, S_TROO_ATK3);
        thing(S_TROO_ATK3, SPR_TROO, 6, 6, Imp::A_TroopAttack, S_TROO_RUN1);
        thing(S_TROO_PAIN, SPR_TROO, 7, 2, null, S_TROO_PAIN2);
        thing(S_TROO_PAIN2, SPR_TROO, 7, 2, Enemy::A_Pain, S_TROO_RUN1);
        // Death takes 8 + 8 + 6 + 6 = 28 tics, with A_Fall on the fourth state rather than the
        // third as for the zombieman, and rests on M.
        thing(S_TROO_DIE1, SPR_TROO, 8, 8, null, S_TROO_DIE2);
        thing(S_TROO_DIE2, SPR_TROO, 9, 8, Enemy::A_Scream, S_TROO_DIE3);
        thing(S_TROO_DIE3, SPR_TROO, 10, 6, null, S_TROO_DIE4);
        thing(S_TROO_DIE4, SPR_TROO, 11, 6, Enemy::A_Fall, S_TROO_DIE5);
        thing(S_TROO_DIE5, SPR_TROO, 12, -1, null, S_NULL);
        // The gib takes 7 × 5 = 35 tics over frames N to T, with A_XScream on the second and
        // A_Fall on the fourth, and rests on U.
        thing(S_TROO_XDIE1, SPR_TROO, 13, 5, null, S_TROO_XDIE2);
        thing(S_TROO_XDIE2, SPR_TROO, 14, 5, Enemy::A_XScream, S_TROO_XDIE3);
        thing(S_TROO_XDIE3, SPR_TROO, 15, 5, null, S_TROO_XDIE4);
        thing(S_TROO_XDIE4, SPR_TROO, 16, 5, Enemy::A_Fall, S_TROO_XDIE5);
        thing(S_TROO_XDIE5, SPR_TROO, 17, 5, null, S_TROO_XDIE6);
        thing(S_TROO_XDIE6, SPR_TROO, 18, 5, null, S_TROO_XDIE7);
        thing(S_TROO_XDIE7, SPR_TROO, 19, 5, null, S_TROO_XDIE8);
        thing(S_TROO_XDIE8, SPR_TROO, 20, -1, null, S_NULL);

        // Baron of hell: A-D run, E-G claw/throw, H pain, I-O die. A_BruisDeath on the last
        // frame schedules the next baron.
        thing(S_BOSS_STND, SPR_BOSS, 0, 10, Enemy::A_Look, S_BOSS_STND2);
        thing(S_BOSS_STND2, SPR_BOSS, 1, 10, Enemy::A_Look, S_BOSS_STND);
        // The run lap takes 24 tics, the same timing as the imp.
        thing(S_BOSS_RUN1, SPR_BOSS, 0, 3, Enemy::A_Chase, S_BOSS_RUN2);
        thing(S_BOSS_RUN2, SPR_BOSS, 0, 3, Enemy::A_Chase, S_BOSS_RUN3);
        thing(S_BOSS_RUN3, SPR_BOSS, 1, 3, Enemy::A_Chase, S_BOSS_RUN4);
        thing(S_BOSS_RUN4, SPR_BOSS, 1, 3, Enemy::A_Chase, S_BOSS_RUN5);
        thing(S_BOSS_RUN5, SPR_BOSS, 2, 3, Enemy::A_Chase, S_BOSS_RUN6);
        thing(S_BOSS_RUN6, SPR_BOSS, 2, 3, Enemy::A_Chase, S_BOSS_RUN7);
        thing(S_BOSS_RUN7, SPR_BOSS, 3, 3, Enemy::A_Chase, S_BOSS_RUN8);
        thing(S_BOSS_RUN8, SPR_BOSS, 3, 3, Enemy::A_Chase, S_BOSS_RUN1);
        // The attack takes 8 + 8 + 8 = 24 tics, with A_BruisAttack on frame G.
        thing(S_BOSS_ATK1, SPR_BOSS, 4, 8, Enemy::A_FaceTarget, S_BOSS_ATK2);
        thing(S_BOSS_ATK2, SPR_BOSS, 5, 8, Enemy::A_FaceTarget, S_BOSS_ATK3);
        thing(S_BOSS_ATK3, SPR_BOSS, 6, 8, BaronOfHell::A_BruisAttack, S_BOSS_RUN1);
        thing(S_BOSS_PAIN, SPR_BOSS, 7, 2, null, S_BOSS_PAIN2);
        thing(S_BOSS_PAIN2, SPR_BOSS, 7, 2, Enemy::A_Pain, S_BOSS_RUN1);
        thing(S_BOSS_DIE1, SPR_BOSS, 8, 8, null, S_BOSS_DIE2);
        thing(S_BOSS_DIE2, SPR_BOSS, 9, 8, Enemy::A_Scream, S_BOSS_DIE3);
        thing(S_BOSS_DIE3, SPR_BOSS, 10, 8, null, S_BOSS_DIE4);
        thing(S_BOSS_DIE4, SPR_BOSS, 11, 8, Enemy::A_Fall, S_BOSS_DIE5);
        thing(S_BOSS_DIE5, SPR_BOSS, 12, 8, null, S_BOSS_DIE6);
        thing(S_BOSS_DIE6, SPR_BOSS, 13, 8, null, S_BOSS_DIE7);
        thing(S_BOSS_DIE7, SPR_BOSS, 14, -1, BaronOfHell::A_BruisDeath, S_NULL);

        // Lost soul: A-B fly, C-D charge, E pain, F-K burst. A charge ends when the slam or a
        // stop puts it back in its spawn state.
        thing(S_SKULL_STND, SPR_SKUL, FB, 10, Enemy::A_Look, S_SKULL_STND2);
        // Every lost soul frame is fullbright except the last two death frames. Standing
        // alternates A and B for 10 tics each.
        thing(S_SKULL_STND2, SPR_SKUL, FB | 1, 10, Enemy::A_Look, S_SKULL_STND);
        // The fly loop alternates A and B every 6 tics, 12 tics a lap.
        thing(S_SKULL_RUN1, SPR_SKUL, FB, 6, Enemy::A_Chase, S_SKULL_RUN2);
        thing(S_SKULL_RUN2, SPR_SKUL, FB | 1, 6, Enemy::A_Chase, S_SKULL_RUN1);
        // A_FaceTarget holds frame C for 10 tics, then A_SkullAttack runs on D in the next state.
        thing(S_SKULL_ATK1, SPR_SKUL, FB | 2, 10, Enemy::A_FaceTarget, S_SKULL_ATK2);
        thing(S_SKULL_ATK2, SPR_SKUL, FB | 3, 4, LostSoul::A_SkullAttack, S_SKULL_ATK3);
        // ATK3 and ATK4 form an 8-tic loop alternating C and D with no action, so the table never
        // leaves it on its own.
        thing(S_SKULL_ATK3, SPR_SKUL, FB | 2, 4, null, S_SKULL_ATK4);
        thing(S_SKULL_ATK4, SPR_SKUL, FB | 3, 4, null, S_SKULL_ATK3);
        // Pain takes 3 + 3 = 6 tics and returns to the fly loop.
        thing(S_SKULL_PAIN, SPR_SKUL, FB | 4, 3, null, S_SKULL_PAIN2);
        thing(S_SKULL_PAIN2, SPR_SKUL, FB | 4, 3, Enemy::A_Pain, S_SKULL_RUN1);
        thing(S_SKULL_DIE1, SPR_SKUL, FB | 5, 6, null, S_SKULL_DIE2);
        thing(S_SKULL_DIE2, SPR_SKUL, FB | 6, 6, Enemy::A_Scream, S_SKULL_DIE3);
        thing(S_SKULL_DIE3, SPR_SKUL, FB | 7, 6, null, S_SKULL_DIE4);
        thing(S_SKULL_DIE4, SPR_SKUL, FB | 8, 6, Enemy::A_Fall, S_SKULL_DIE5);
        thing(S_SKULL_DIE5, SPR_SKUL, 9, 6, null, S_SKULL_DIE6);
        thing(S_SKULL_DIE6, SPR_SKUL, 10, -1, null, S_NULL);

        // Cacodemon: A float, B-D bite/spit, E-F pain, G-L die
        thing(S_HEAD_STND, SPR_HEAD, 0, 10, Enemy::A_Look, S_HEAD_STND);
        // Stand and run are single states that name themselves as next, all on frame A: A_Look
        // every 10 tics and A_Chase every 3.
        thing(S_HEAD_RUN1, SPR_HEAD, 0, 3, Enemy::A_Chase, S_HEAD_RUN1);
        // The attack takes 5 + 5 + 5 = 15 tics and is fullbright only on D, where A_HeadAttack
        // runs.
        thing(S_HEAD_ATK1, SPR_HEAD, 1, 5, Enemy::A_FaceTarget, S_HEAD_ATK2);
        thing(S_HEAD_ATK2, SPR_HEAD, 2, 5, Enemy::A_FaceTarget, S_HEAD_ATK3);
        thing(S_HEAD_ATK3, SPR_HEAD, FB | 3, 5, Cacodemon::A_HeadAttack, S_HEAD_RUN1);
        // Pain has three states, 3 + 3 + 6 = 12 tics, ending on frame F before the run state.
        thing(S_HEAD_PAIN, SPR_HEAD, 4, 3, null, S_HEAD_PAIN2);
        thing(S_HEAD_PAIN2, SPR_HEAD, 4, 3, Enemy::A_Pain, S_HEAD_PAIN3);
        thing(S_HEAD_PAIN3, SPR_HEAD, 5, 6, null, S_HEAD_RUN1);
        // Death runs five 8-tic states over frames G to K, 40 tics, with A_Fall on the fifth, and
        // rests on L.
        thing(S_HEAD_DIE1, SPR_HEAD, 6, 8, null, S_HEAD_DIE2);
        thing(S_HEAD_DIE2, SPR_HEAD, 7, 8, Enemy::A_Scream, S_HEAD_DIE3);
        thing(S_HEAD_DIE3, SPR_HEAD, 8, 8, null, S_HEAD_DIE4);
        thing(S_HEAD_DIE4, SPR_HEAD, 9, 8, null, S_HEAD_DIE5);
        thing(S_HEAD_DIE5, SPR_HEAD, 10, 8, Enemy::A_Fall, S_HEAD_DIE6);
        thing(S_HEAD_DIE6, SPR_HEAD, 11, -1, null, S_NULL);

        // Shots: two flight frames, three burst frames that end the thing
        thing(S_TBALL1, SPR_BAL1, FB, 4, null, S_TBALL2);
        // Flight loops A and B every 4 tics, 8 tics a lap. The burst states X1 to X3 take 6 tics
        // each, 18 in all, over frames C to E and then end in S_NULL. The BAL2 and BAL7 shots
        // below repeat this layout.
        thing(S_TBALL2, SPR_BAL1, FB | 1, 4, null, S_TBALL1);
        thing(S_TBALLX1, SPR_BAL1, FB | 2, 6, null, S_TBALLX2);
        thing(S_TBALLX2, SPR_BAL1, FB | 3, 6, null, S_TBALLX3);
        thing(S_TBALLX3, SPR_BAL1, FB | 4, 6, null, S_NULL);
        thing(S_RBALL1, SPR_BAL2, FB, 4, null, S_RBALL2);
        thing(S_RBALL2, SPR_BAL2, FB | 1, 4, null, S_RBALL1);
        thing(S_RBALLX1, SPR_BAL2, FB | 2, 6, null, S_RBALLX2);
        thing(S_RBALLX2, SPR_BAL2, FB | 3, 6, null, S_RBALLX3);
        thing(S_RBALLX3, SPR_BAL2, FB | 4, 6, null, S_NULL);
        thing(S_BRBALL1, SPR_BAL7, FB, 4, null, S_BRBALL2);
        thing(S_BRBALL2, SPR_BAL7, FB | 1, 4, null, S_BRBALL1);
        thing(S_BRBALLX1, SPR_BAL7, FB | 2, 6, null, S_BRBALLX2);
        thing(S_BRBALLX2, SPR_BAL7, FB | 3, 6, null, S_BRBALLX3);
        thing(S_BRBALLX3, SPR_BAL7, FB | 4, 6, null, S_NULL);
        // The plasma ball has a single frame, the plasma burst four.
        thing(S_PLASBALL, SPR_PLSS, FB, 6, null, S_PLASBALL);
        // The burst runs four 4-tic fullbright frames, A to D, 16 tics, and then S_NULL.
        thing(S_PLASEXP1, SPR_PLSE, FB, 4, null, S_PLASEXP2);
        thing(S_PLASEXP2, SPR_PLSE, FB | 1, 4, null, S_PLASEXP3);
        thing(S_PLASEXP3, SPR_PLSE, FB | 2, 4, null, S_PLASEXP4);
        thing(S_PLASEXP4, SPR_PLSE, FB | 3, 4, null, S_NULL);

        // Blood shrinks from the big drop (C) to the small one (A).
        thing(S_BLOOD1, SPR_BLUD, 2, 8, null, S_BLOOD2);
        // Each blood frame lasts 8 tics, 24 in all, before S_NULL.
        thing(S_BLOOD2, SPR_BLUD, 1, 8, null, S_BLOOD3);
        thing(S_BLOOD3, SPR_BLUD, 0, 8, null, S_NULL);
        // Fog runs ten 6-tic fullbright frames, A to J, 60 tics, and then S_NULL.
        thing(S_TFOG1, SPR_TFOG, FB, 6, null, S_TFOG2);
        thing(S_TFOG2, SPR_TFOG, FB | 1, 6, null, S_TFOG3);
        thing(S_TFOG3, SPR_TFOG, FB | 2, 6, null, S_TFOG4);
        thing(S_TFOG4, SPR_TFOG, FB | 3, 6, null, S_TFOG5);
        thing(S_TFOG5, SPR_TFOG, FB | 4, 6, null, S_TFOG6);
        thing(S_TFOG6, SPR_TFOG, FB | 5, 6, null, S_TFOG7);
        thing(S_TFOG7, SPR_TFOG, FB | 6, 6, null, S_TFOG8);
        thing(S_TFOG8, SPR_TFOG, FB | 7, 6, null, S_TFOG9);
        thing(S_TFOG9, SPR_TFOG, FB | 8, 6, null, S_TFOG10);
        thing(S_TFOG10, SPR_TFOG, FB | 9, 6, null, S_NULL);

        // Pickups: Special.onTouch tells them apart by sprite.
        thing(S_ARM1, SPR_ARM1, 0, 6, null, S_ARM1A);
        // Armor loops frame A for 6 tics and fullbright B for 7, a 13-tic lap.
        thing(S_ARM1A, SPR_ARM1, FB | 1, 7, null, S_ARM1);
        thing(S_ARM2, SPR_ARM2, 0, 6, null, S_ARM2A);
        thing(S_ARM2A, SPR_ARM2, FB | 1, 7, null, S_ARM2);
        // The bonus ping-pongs A, B, C, D, C, B in six 6-tic states, 36 tics a lap, so D shows
        // once per lap and B and C twice.
        thing(S_BON1, SPR_BON1, 0, 6, null, S_BON1A);
        thing(S_BON1A, SPR_BON1, 1, 6, null, S_BON1B);
        thing(S_BON1B, SPR_BON1, 2, 6, null, S_BON1C);
        thing(S_BON1C, SPR_BON1, 3, 6, null, S_BON1D);
        thing(S_BON1D, SPR_BON1, 2, 6, null, S_BON1E);
        thing(S_BON1E, SPR_BON1, 1, 6, null, S_BON1);
        // BON2 uses the same 36-tic ping-pong as BON1.
        thing(S_BON2, SPR_BON2, 0, 6, null, S_BON2A);
        thing(S_BON2A, SPR_BON2, 1, 6, null, S_BON2B);
        thing(S_BON2B, SPR_BON2, 2, 6, null, S_BON2C);
        thing(S_BON2C, SPR_BON2, 3, 6, null, S_BON2D);
        thing(S_BON2D, SPR_BON2, 2, 6, null, S_BON2E);
        thing(S_BON2E, SPR_BON2, 1, 6, null, S_BON2);
        // Each static pickup is a single -1 state on frame A, with no action and S_NULL as next.
        thing(S_STIM, SPR_STIM, 0, -1, null, S_NULL);
        thing(S_MEDI, SPR_MEDI, 0, -1, null, S_NULL);
        thing(S_CLIP, SPR_CLIP, 0, -1, null, S_NULL);
        thing(S_AMMO, SPR_AMMO, 0, -1, null, S_NULL);
        thing(S_SHELL, SPR_SHEL, 0, -1, null, S_NULL);
        thing(S_SHELLBOX, SPR_SBOX, 0, -1, null, S_NULL);
        thing(S_CELL, SPR_CELL, 0, -1, null, S_NULL);
        thing(S_CELLP, SPR_CELP, 0, -1, null, S_NULL);
        thing(S_MGUN, SPR_MGUN, 0, -1, null, S_NULL);
        thing(S_SHOT, SPR_SHOT, 0, -1, null, S_NULL);
        thing(S_SHOT2, SPR_SGN2, 0, -1, null, S_NULL);
        thing(S_PLAS, SPR_PLAS, 0, -1, null, S_NULL);
    }
}
