package com.prinobex.ardoom.common.system;

import com.prinobex.ardoom.common.sound.ISound;

public class ISystem {

    /**
     * Initializes the system layer (currently only sound).
     */
    public static void I_Init () {
        // Loads all sound samples. Calling it again reloads them.
        ISound.I_InitSound();
    }

}
