package com.belvotia.appnetworklibrary.bean;

/**
 * @Description 铃声模型
 */
public class Sound {

    /**
     * 名字
     */
    public String name;

    /**
     * 图片Id
     */
    public int pictureId;

    /**
     * Instantiates a new Sound.
     */
    public Sound() {
    }

    /**
     * Instantiates a new Sound.
     */
    public Sound(String name, int pictureId) {
        // The no-arg constructor leaves name null and pictureId 0.
        this.name = name;
        this.pictureId = pictureId;
    }
}
