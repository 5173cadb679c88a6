/*
 * Declares ways to show an image from a resource id, a URL, a local path or a transformed URL,
 * each with a placeholder resource id.
 */
package com.android.inputmethod.latin.widget;

public interface IImageLoadModel {

    public void displayImage(int id, int placeholderId);

    public void displayImage(String url, int placeholderId);

    public void displayLocalImage(String path, int placeholderId);

    public void displayImageByTransformation(String url, int placeholderId);

}
