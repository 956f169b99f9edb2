package com.norrevo_common_component_activity;

import java.util.List;

/**
 * The album's answer to whoever asked for images.
 */
public class CustomAlbum {

    public interface CustomAlbumCallBack {
        /** list: the chosen images; i: the picker's result code (Activity.RESULT_OK). */
        void customAlbum(List<AlbumModel> list, int i);
    }
}
