/*
 * Both action hooks take the acting object and have empty bodies, so they change nothing.
 */
package com.prinobex.ardoom.doom.game.ai;

import com.prinobex.ardoom.doom.game.MapObj;

public class PainElemental {


    public static void A_PainAttack(MapObj actor) {

    }
    public static void A_PainDie(MapObj actor) {

    }
}
