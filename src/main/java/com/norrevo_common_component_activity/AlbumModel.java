package com.norrevo_common_component_activity;

/**
 * One chosen image: the path of its file.
 */
public class AlbumModel {

    private final String path;

    public AlbumModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
