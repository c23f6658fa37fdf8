/*
 * Base activity that lets subclasses get image file paths from the camera, the system picker, a
 * crop step or a multi-select screen. showPopup or showSinglePopup sets the mode fields and shows
 * a bottom popup whose buttons are handled by the package's listener classes, which start other
 * activities. onActivityResult turns each request code's result into a list of paths and passes it
 * to onPhotosSelected. The mode fields and cameraFile link the launch to the later result, so they
 * are saved and restored across recreation.
 */
package com.talratra.engine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talratra.engine.AnimRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.util.BitmapUtil;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StorageUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 照相/选择图片 调用选择器activity继承此activity
 * 不需要触发选择器只需调用此方法 showSinglePopup() 回调方法 protected void onPhotosSelected(final
 * ArrayList<String> photos);
 */
@SuppressLint("NewApi")
public abstract class PhotoPickerActivity extends BaseActivity {

    /**
     * 删除文件夹及其文件
     */
    public static void deleteRecursive(java.io.File fileOrDirectory) {
        // Missing paths are ignored; children are deleted before their directory because
        // File.delete fails on a non-empty directory.
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                // listFiles returns null when the directory cannot be listed; the delete is still
                // attempted in that case.
                if (files == null || files.length == 0) {
                    fileOrDirectory.delete();
                    return;
                }

                for (File child : files) {
                    deleteRecursive(child);
                }
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * Static, so the last picker or camera intent is shared by every instance of every subclass.
     */
    public static Intent pickIntent = null;

    PopupWindow popupWindow = null;

    /**
     * Crop aspect ratio; both popup entry points reset it to 1:1.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    /**
     * True when the album button should open the multi-select screen instead of the single system
     * picker.
     */
    boolean multiple = false;
    /**
     * When true, gallery and camera results go through startCrop and come back again as request
     * 3003 instead of going straight to onPhotosSelected.
     */
    private boolean cropEnabled = false;

    /**
     * 多选时 记录最多可以选择个数
     */
    int maxCount = 1;

    /**
     * 裁剪图片
     *
     * @param uri 图片的uri
     */
    private void startCrop(Uri uri) {
        // Starts the crop action on uri; its result returns as request 3003, where the path is
        // read from data.getData() because return-data is false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", aspectX * 300);
        intent.putExtra("outputY", aspectY * 300);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3003);
    }

    /**
     * Inner panel of the popup; every listener clears its slide-in animation when it dismisses the
     * popup.
     */
    LinearLayout popupContent;

    private void initPopup() {

        // Outside-touchable with a background drawable lets a tap outside the popup close it;
        // focusable lets the popup take key input.
        popupWindow = new PopupWindow(this);
        View popupWindowView = getLayoutInflater().inflate(LayoutIds.item_popupwindows, null);

        popupContent = (LinearLayout) popupWindowView.findViewById(ViewIds.ll_popup);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的布局
        popupWindow.setContentView(popupWindowView);
        RelativeLayout parent = (RelativeLayout) popupWindowView.findViewById(ViewIds.parent);
        Button item_popupwindows_camera = (Button) popupWindowView.findViewById(ViewIds.item_popupwindows_camera);
        Button item_popupwindows_Photo = (Button) popupWindowView.findViewById(ViewIds.item_popupwindows_Photo);
        Button item_popupwindows_cancel = (Button) popupWindowView.findViewById(ViewIds.item_popupwindows_cancel);

        // The outer parent layout gets the dismiss listener, so taps around the button panel close
        // the popup.
        parent.setOnClickListener(new PopupDismissListener(PhotoPickerActivity.this));

        item_popupwindows_camera.setOnClickListener(new CameraClickListener(PhotoPickerActivity.this));

        item_popupwindows_Photo.setOnClickListener(new AlbumClickListener(PhotoPickerActivity.this));

        item_popupwindows_cancel.setOnClickListener(new CancelClickListener(PhotoPickerActivity.this));
    }

    /**
     * Blank view set as content in onCreate; both popup methods pass it to showAtLocation to reach
     * the window.
     */
    private View anchorView;

    /**
     * Reads the MediaStore DATA column from the first row for uri. Any failure, including a null
     * cursor, is logged and returns an empty string, which callers check with StringUtil.isEmpty.
     */
    public String getPathFromUri(Uri uri) {
        String filePath = "";
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);

            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        } catch (Exception e) {
            LogUtil.print("Exception", e.getMessage());
        }
        return filePath;
    }

    public void showPopup(final int count) {
        hideKeyboard();
        //不裁剪
        this.cropEnabled = false;
        maxCount = count;
        aspectX = 1;
        aspectY = 1;
        // Below 1 returns without showing the popup, though maxCount and the crop fields are
        // already reset. Exactly 1 uses the single system picker, while 4 opens the multi-select
        // screen limited to 4.
        if (count < 1) {
            return;
        } else if (count == 1) {
            multiple = false;
        } else {
            multiple = true;
        }

        // initPopup runs after BaseActivity.onCreate has called initViews, so calling this from
        // initViews would find popupContent null.
        popupContent.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.activity_translate_in));
        // 设置PopupWindow的弹出和消失效果
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    // 启动照相选择回调
    protected void onPhotosSelected(final ArrayList<String> photos) {

    }

    /**
     * Target file of the current camera capture; it is kept across recreation so the 1001 result
     * can still find it.
     */
    private File cameraFile;

    @SuppressLint("SimpleDateFormat")
    protected void takePhoto() {
        // Empties the save directory, removing earlier captures and anything else stored there,
        // before naming a new file after the current time in milliseconds.
        deleteRecursive(new File(BitmapUtil.getSavePath()));
        pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imagePath = BitmapUtil.getSavePath() + System.currentTimeMillis() + "photoshiyun.jpg";
        cameraFile = new File(imagePath);
        Uri imageUri = Uri.fromFile(cameraFile);
        pickIntent.putExtra("path", imagePath);
        // EXTRA_OUTPUT makes the camera write the full image to cameraFile, which the 1001 branch
        // then reads by path.
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        pickIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(pickIntent, 1001);
    }

    /**
     * Sets the same state as showPopup(1): single image, no crop, square ratio.
     */
    public void showSinglePopup() {
        hideKeyboard();
        cropEnabled = false;
        multiple = false;
        maxCount = 1;
        aspectX = 1;
        aspectY = 1;
        popupContent.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.activity_translate_in));
        // 设置PopupWindow的弹出和消失效果
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    /**
     * Paths reported to onPhotosSelected. The same list object is reused and cleared at the start
     * of every result, so a subclass that keeps it must copy it.
     */
    private ArrayList<String> selectedPaths;

    private void logSelected() {
        for (String path : selectedPaths) {
            LogUtil.print("已选择==" + path);
        }
    }

    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before any branch, so a cancelled or unknown result leaves it empty and does not
        // call onPhotosSelected.
        selectedPaths.clear();
        if (requestCode == 2002 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // 是否裁剪图片
                if (cropEnabled) {
                    startCrop(uri);
                } else {
                    // An unresolvable uri gives an empty path, so onPhotosSelected may receive an
                    // empty list here.
                    if (!StringUtil.isEmpty(getPathFromUri(uri))) {
                        selectedPaths.add(getPathFromUri(uri));
                    }
                    logSelected();
                    onPhotosSelected(selectedPaths);
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            try {
                if (StorageUtil.isSdCardMounted()) {
                    // The capture goes through BitmapUtil.rotateAndSave before it is cropped or
                    // reported; an exception anywhere in this branch skips the callback and is
                    // only printed.
                    BitmapUtil.rotateAndSave(cameraFile.getPath());
                    // 是否裁剪图片
                    if (cropEnabled) {
                        startCrop(Uri.fromFile(cameraFile));
                    } else {
                        String pick = cameraFile.getPath();
                        if (pick != null) {
                            selectedPaths.add(pick);
                        }
                        logSelected();
                        onPhotosSelected(selectedPaths);
                    }
                } else {
                    ToastUtil.show("未找到存储卡，无法存储照片！");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 3003 && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = getPathFromUri(data.getData());
                // onPhotosSelected is called even when the crop result's path cannot be resolved.
                if (!StringUtil.isEmpty(filePath)) {
                    selectedPaths.add(filePath);
                    logSelected();
                }
                onPhotosSelected(selectedPaths);
            }
        } else if (requestCode == 4004 && resultCode == RESULT_OK) {
            // Request 4004 delivers a ready file path in the "path" extra; an empty path calls
            // nothing.
            String path = data.getStringExtra("path");
            if (!StringUtil.isEmpty(path)) {
                selectedPaths.add(path);
                logSelected();
                onPhotosSelected(selectedPaths);
            }
        } else if (requestCode == 5005 && resultCode == RESULT_OK) {
            selectedPaths.clear();
            // Duplicates are dropped in order, so [a, b, a] becomes [a, b]. A missing extra gives
            // an empty list, which is still reported.
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            if (paths == null) {
                paths = new ArrayList<String>();
            }
            for (String path : paths) {
                if (!selectedPaths.contains(path)) {
                    selectedPaths.add(path);
                }
            }
            onPhotosSelected(selectedPaths);
            logSelected();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        anchorView = new View(this);
        // 添加一个布局
        this.setContentView(anchorView);

        super.onCreate(savedInstanceState);
        initPopup();
        selectedPaths = new ArrayList<String>();
        //为了重建图片
        if (savedInstanceState != null) {
            // Keys match onSaveInstanceState. maxCount and the aspect ratio are not saved, so they
            // return to 1 after recreation.
            cropEnabled = savedInstanceState.getBoolean("isCut");
            multiple = savedInstanceState.getBoolean("isMultiple");
            if (savedInstanceState.getSerializable("tempFile") != null) {
                cameraFile = (File) savedInstanceState.getSerializable("tempFile");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isCut", cropEnabled);
        outState.putBoolean("isMultiple", multiple);
        // 如果照片文件不为空 保存照片文件
        if (cameraFile != null) {
            outState.putSerializable("tempFile", cameraFile);
        }
        super.onSaveInstanceState(outState);
    }

}
