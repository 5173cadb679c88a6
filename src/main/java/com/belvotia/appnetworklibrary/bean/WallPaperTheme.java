package com.belvotia.appnetworklibrary.bean;

/**
 * @Description 壁纸实体
 */
public class WallPaperTheme {

    /**
     * 文字颜色
     */
    private String textcolor;

    /**
     * 壁纸加载百分比
     */
    private int progress;

    /**
     * 时间戳
     */
    private String timeStamp;

    /**
     * 背景照片路径
     */
    private String backGroundPhotoPath;

    /**
     * 预览图
     */
    private String previewPhotoPath;

    /**
     * 上面的大背景
     */
    private String backGroundPhotoTopPath;

    /**
     * 下面的小背景
     */
    private String backGroundPhotoDownPath;

    /**
     * Returns the loading percentage as last set. setProgress does no clamping, so values outside
     * 0 to 100 come back unchanged.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Stored without a range check, so callers must keep it within the 0 to 100 percentage the
     * field describes.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Sets time stamp.
     *
     * @param timeStamp the time stamp
     */
    public void setTimeStamp(String timeStamp) {
        // The timestamp is kept as text. No format is parsed or checked here.
        this.timeStamp = timeStamp;
    }

    /**
     * Sets back ground photo path.
     *
     * @param backGroundPhotoPath the back ground photo path
     */
    public void setBackGroundPhotoPath(String backGroundPhotoPath) {
        this.backGroundPhotoPath = backGroundPhotoPath;
    }

    /**
     * Sets preview photo path.
     *
     * @param previewPhotoPath the preview photo path
     */
    public void setPreviewPhotoPath(String previewPhotoPath) {
        this.previewPhotoPath = previewPhotoPath;
    }

    /**
     * Sets textcolor.
     *
     * @param textcolor the textcolor
     */
    public void setTextcolor(String textcolor) {
        // The colour is kept as a string, and this class never parses it.
        this.textcolor = textcolor;
    }

    /**
     * Gets time stamp.
     *
     * @return the time stamp
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Gets back ground photo path.
     *
     * @return the back ground photo path
     */
    public String getBackGroundPhotoPath() {
        return backGroundPhotoPath;
    }

    /**
     * Gets preview photo path.
     *
     * @return the preview photo path
     */
    public String getPreviewPhotoPath() {
        return previewPhotoPath;
    }

    /**
     * Gets textcolor.
     *
     * @return the textcolor
     */
    public String getTextcolor() {
        return textcolor;
    }

    /**
     * Gets back ground photo top path.
     *
     * @return the back ground photo top path
     */
    public String getBackGroundPhotoTopPath() {
        // The large upper background, held apart from backGroundPhotoPath. Every path field stays
        // null until its setter is called.
        return backGroundPhotoTopPath;
    }

    /**
     * Sets back ground photo top path.
     *
     * @param backGroundPhotoTopPath the back ground photo top path
     */
    public void setBackGroundPhotoTopPath(String backGroundPhotoTopPath) {
        this.backGroundPhotoTopPath = backGroundPhotoTopPath;
    }

    /**
     * Gets back ground photo down path.
     *
     * @return the back ground photo down path
     */
    public String getBackGroundPhotoDownPath() {
        return backGroundPhotoDownPath;
    }

    /**
     * Sets back ground photo down path.
     *
     * @param backGroundPhotoDownPath the back ground photo down path
     */
    public void setBackGroundPhotoDownPath(String backGroundPhotoDownPath) {
        // The small lower background path, stored as given with no check that the file exists.
        this.backGroundPhotoDownPath = backGroundPhotoDownPath;
    }
}
