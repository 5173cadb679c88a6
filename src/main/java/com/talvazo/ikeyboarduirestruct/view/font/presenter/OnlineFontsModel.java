package com.talvazo.ikeyboarduirestruct.view.font.presenter;

/**
 * Holds no fields or methods.
 */
public class OnlineFontsModel  {
}
