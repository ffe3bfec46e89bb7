/*
 * Stand-in for com.yalantis.ucrop.entity.LocalMedia of PictureSelector 1.x (not served by any
 * registry): a picked picture, as a file on the device. Own code, written from the app's callers.
 */
package com.yalantis.ucrop.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
