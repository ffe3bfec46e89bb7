/*
 * Stand-in for com.luck.picture.lib.model.FunctionConfig of PictureSelector 1.x (not served by any
 * registry): the settings of one picker session. The stand-in hands the choice to the device's own
 * picture picker, so only the maximum count and the pictures already selected take effect; the
 * other settings (camera, crop, compression, video, colours) are accepted and have no effect.
 * Own code, written from the app's callers.
 */
package com.luck.picture.lib.model;

import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {
    private int maxSelectNum = 9;
    private List<LocalMedia> selectMedia = new ArrayList<>();

    public void setType(int type) {
    }

    public void setCopyMode(int copyMode) {
    }

    public void setCompress(boolean compress) {
    }

    public void setEnablePixelCompress(boolean enablePixelCompress) {
    }

    public void setEnableQualityCompress(boolean enableQualityCompress) {
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setSelectMode(int selectMode) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public void setEnablePreview(boolean enablePreview) {
    }

    public void setEnableCrop(boolean enableCrop) {
    }

    public void setPreviewVideo(boolean previewVideo) {
    }

    public void setRecordVideoDefinition(int recordVideoDefinition) {
    }

    public void setRecordVideoSecond(int recordVideoSecond) {
    }

    public void setCropW(int cropW) {
    }

    public void setCropH(int cropH) {
    }

    public void setCheckNumMode(boolean checkNumMode) {
    }

    public void setCompressQuality(int compressQuality) {
    }

    public void setImageSpanCount(int imageSpanCount) {
    }

    public void setSelectMedia(List<LocalMedia> selectMedia) {
        this.selectMedia = selectMedia;
    }

    public void setCompressFlag(int compressFlag) {
    }

    public void setCompressW(int compressW) {
    }

    public void setCompressH(int compressH) {
    }

    public void setThemeStyle(int themeStyle) {
    }

    public void setPreviewColor(int previewColor) {
    }

    public void setCompleteColor(int completeColor) {
    }

    public void setPreviewBottomBgColor(int previewBottomBgColor) {
    }

    public void setBottomBgColor(int bottomBgColor) {
    }

    public void setCheckedBoxDrawable(int checkedBoxDrawable) {
    }

    int getMaxSelectNum() {
        return maxSelectNum;
    }

    List<LocalMedia> getSelectMedia() {
        return selectMedia;
    }
}
