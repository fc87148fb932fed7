/*
 * A public-field holder whose two members callers read and write directly.
 */
package com.drararex.layout;

import android.widget.ImageView;

public class ItemInfo {
    public ImageView dragImgView;//创建拖动时要加载的ImageView
    public Object obj;//扩展参数

}
