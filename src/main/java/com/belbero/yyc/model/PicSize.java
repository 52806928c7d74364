package com.belbero.yyc.model;

import java.io.Serializable;

/**
 * A photo size: width and height in pixels, its name and what it is used for.
 */
public class PicSize implements Serializable {
    public int width;
    public int height;
    public String title;
    public String desc;

    public PicSize(int width, int height, String title, String desc) {
        this.width = width;
        this.height = height;
        this.title = title;
        this.desc = desc;
    }
}
