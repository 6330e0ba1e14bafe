/*
 * Maps device model names to the sound card name each one should use. The key is the exact
 * Build.MODEL string, so the match is case-sensitive: "R7" matches but "r7" does not.
 */
package com.beltanex.base;

import android.os.Build;

import com.beltanex.sdk.FYLogger;

import java.util.HashMap;

final class SoundCardCompat {
    private static HashMap<String, String> modelSoundCards;

    static {
        SoundCardCompat.modelSoundCards = new HashMap<>();
        SoundCardCompat.modelSoundCards.put("MI 3", "openSLES: android sound card");
        SoundCardCompat.modelSoundCards.put("R7", "ANDROID SND (deprecated): Android Sound card");
        SoundCardCompat.modelSoundCards.put("R7c", "ANDROID SND (deprecated): Android Sound card");
        SoundCardCompat.modelSoundCards.put("R7t", "ANDROID SND (deprecated): Android Sound card");
        SoundCardCompat.modelSoundCards.put("R7s", "ANDROID SND (deprecated): Android Sound card");
    }

    /**
     * Reports whether the current model is in the table and logs the answer with the mapped card
     * name. The logged name is null for models that are not listed.
     */
    static boolean needsCompatibility() {

        boolean compatible = SoundCardCompat.modelSoundCards.containsKey(Build.MODEL);
        StringBuilder message = new StringBuilder();

        message.append("needCompatible:").append(compatible);
        message.append(", model:").append(Build.MODEL);
        message.append(", ").append(SoundCardCompat.modelSoundCards.get(Build.MODEL));
        FYLogger.log(2, "SoundCardCompat", message.toString());

        return compatible;
    }


    /**
     * Returns the mapped card name, or null when the current model is not in the table.
     */
    static String getSoundCardName() {
        String soundCard = SoundCardCompat.modelSoundCards.get(Build.MODEL);
        return soundCard;
    }

}
