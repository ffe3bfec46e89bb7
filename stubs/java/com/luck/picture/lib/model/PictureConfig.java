/*
 * Stand-in for com.luck.picture.lib.model.PictureConfig of PictureSelector 1.x (not served by any
 * registry). openPhoto lets the user pick pictures with the device's own picker (through
 * PicturePickActivity) and hands back the pictures already selected plus the new ones, as files;
 * externalPicturePreview shows one picture full screen. Own code, written from the app's callers.
 */
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureConfig {
    private static PictureConfig sPictureConfig;

    private FunctionConfig mConfig = new FunctionConfig();
    private OnSelectResultCallback mCallback;

    public static void init(FunctionConfig config) {
        getPictureConfig().mConfig = config;
    }

    public static PictureConfig getPictureConfig() {
        if (sPictureConfig == null) {
            sPictureConfig = new PictureConfig();
        }
        return sPictureConfig;
    }

    public void openPhoto(Context context, OnSelectResultCallback callback) {
        mCallback = callback;
        start(context, new Intent(context, PicturePickActivity.class));
    }

    public void externalPicturePreview(Context context, int position, List<LocalMedia> medias) {
        Intent intent = new Intent(context, PicturePickActivity.class);
        intent.putExtra(PicturePickActivity.EXTRA_PREVIEW_PATH, medias.get(position).getPath());
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * How many more pictures the current session may add.
     */
    int getRemaining() {
        return mConfig.getMaxSelectNum() - mConfig.getSelectMedia().size();
    }

    /**
     * Called by PicturePickActivity with the files of the newly picked pictures.
     */
    void onPicked(List<String> paths) {
        List<LocalMedia> result = new ArrayList<>(mConfig.getSelectMedia());
        for (String path : paths) {
            if (result.size() < mConfig.getMaxSelectNum()) {
                result.add(new LocalMedia(path));
            }
        }
        if (mCallback != null) {
            mCallback.onSelectSuccess(result);
        }
    }

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }
}
