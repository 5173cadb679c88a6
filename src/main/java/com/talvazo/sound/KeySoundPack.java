/*
 * Holds a named set of four int sound values, one each for delete, enter, space and every other
 * key, plus a count recording whether the pack was built with four sounds or one.
 */
package com.talvazo.sound;

public class KeySoundPack {

    private String keySoundName;
    private int otherKeySound;
    private int deleteKeySound;
    private int enterKeySound;
    private int spaceKeySound;
    /**
     * The five-argument constructor sets this to 4 and the single-sound constructor sets it to 1.
     * It is stored separately from the sound fields, so it need not match how many of them differ.
     */
    private int count;

    public KeySoundPack(String name, int otherKeySound, int deleteKeySound, int enterKeySound, int spaceKeySound) {
        this.keySoundName = name;
        this.otherKeySound = otherKeySound;
        this.deleteKeySound = deleteKeySound;
        this.enterKeySound = enterKeySound;
        this.spaceKeySound = spaceKeySound;
        this.count = 4;
    }

    /**
     * Assigns the one value to all four key fields, so every getter returns the same sound; for
     * example, new KeySoundPack(name, 7) yields 7 from each.
     */
    public KeySoundPack(String name, int keySound){
        this.keySoundName = name;
        this.otherKeySound = keySound;
        this.deleteKeySound = keySound;
        this.enterKeySound = keySound;
        this.spaceKeySound = keySound;
        this.count = 1;
    }

    public int getCount() {
        return count;
    }

    /**
     * Neither this nor the per-key setters below update the other, so count and the sound fields
     * can drift apart.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getKeySoundName() {
        return keySoundName;
    }

    public void setKeySoundName(String keySoundName) {
        this.keySoundName = keySoundName;
    }

    public int getOtherKeySound() {
        return otherKeySound;
    }

    public void setOtherKeySound(int otherKeySound) {
        this.otherKeySound = otherKeySound;
    }

    public int getDeleteKeySound() {
        return deleteKeySound;
    }

    public void setDeleteKeySound(int deleteKeySound) {
        this.deleteKeySound = deleteKeySound;
    }

    public int getEnterKeySound() {
        return enterKeySound;
    }

    public void setEnterKeySound(int enterKeySound) {
        this.enterKeySound = enterKeySound;
    }

    public int getSpaceKeySound() {
        return spaceKeySound;
    }

    public void setSpaceKeySound(int spaceKeySound) {
        this.spaceKeySound = spaceKeySound;
    }
}
