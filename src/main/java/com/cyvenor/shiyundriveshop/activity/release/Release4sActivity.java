/*
 * Screen for publishing or editing a 4S-shop listing. It collects a brand, a description and up to
 * five photos, then posts them as a multipart form. An "ID" extra in the launching intent switches
 * it to edit mode, which loads the existing record and posts to the update action instead of the
 * create action. Text fields are edited in UpdateTextActivity and come back through
 * onActivityResult, keyed by request code. Picked photos arrive through onPhotosSelected into
 * photoPaths, and refreshPhotos redraws the five image slots from that list.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.ListSelectWindow;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.activity.PhotoPickerActivity;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.image.moader.PhotoActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.BitmapUtil;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.viewdao.UpdateTextActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picker base class supplies showSinglePopup and calls back onPhotosSelected. The activity
 * itself handles title-bar clicks and long presses on the photo slots.
 */
public class Release4sActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Holds the description text that is sent as fee_desc. It is edited through request code 16
     * with a 500-character limit, and it is required on submit.
     */
    @ViewInject(R.id.edittext_notice)
    TextView noticeView;
    /**
     * It is edited through request code 15 with a 500-character limit.
     */
    @ViewInject(R.id.edittext_price)
    private TextView priceView;
    @ViewInject(R.id.grid_drive_photo)
    private LinearLayout photoGrid;
    @ViewInject(R.id.image_fengcai1)
    private ImageView photoView1;
    @ViewInject(R.id.image_fengcai2)
    private ImageView photoView2;
    @ViewInject(R.id.image_fengcai3)
    private ImageView photoView3;
    @ViewInject(R.id.image_fengcai4)
    private ImageView photoView4;
    @ViewInject(R.id.image_fengcai5)
    private ImageView photoView5;
    /**
     * Holds the brand text, which is required on submit. It is edited through request code 27 with
     * an 11-character limit.
     */
    @ViewInject(R.id.textview_driving_price)
    TextView drivingBrandView;
    /**
     * Serves as the anchor view for the number dropdown.
     */
    @ViewInject(R.id.textview_driving_sum)
    TextView drivingSumView;
    /**
     * An ordered list of photo paths or URLs, where index i is shown in slot i+1. It is created in
     * initViews, so it is null before that runs.
     */
    ArrayList<String> photoPaths;

    /**
     * Redraws the slots from photoPaths. The first size slots get their photo and have the path as
     * their tag, the next slot is shown empty as the add button, and the rest are INVISIBLE. A
     * null tag marks an empty slot, which buttonClick uses to choose between picking and viewing.
     * For example, with 2 photos, slots 1-2 show images, slot 3 shows empty, and slots 4-5 are
     * hidden. A size above 5 matches no case and leaves the slots as they were.
     */
    final void refreshPhotos() {
        switch (photoPaths.size()) {
            case 0:
                photoView1.setImageBitmap(null);
                photoView1.setTag(null);
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setImageBitmap(null);
                photoView2.setTag(null);
                photoView2.setVisibility(View.INVISIBLE);
                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.INVISIBLE);
                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;
            case 1:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setImageBitmap(null);
                photoView2.setTag(null);
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.INVISIBLE);
                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.VISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(photoView4, photoPaths.get(3));
                photoView4.setVisibility(View.VISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.VISIBLE);
                break;

            // All five slots are filled, so no empty slot remains to add another photo.
            case 5:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(photoView4, photoPaths.get(3));
                photoView4.setVisibility(View.VISIBLE);
                photoView5.setTag(photoPaths.get(4));
                ImageLoader.loadImage(photoView5, photoPaths.get(4));
                photoView5.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * The record ID taken from the intent. An empty or null value means create mode, both for the
     * title text and for the submit action.
     */
    String shopId;
    /**
     * Dropdown that lists sumOptions under drivingSumView. The chosen item is handled by
     * Release4sTextSetter.
     */
    private ListSelectWindow<String> drivingSelectPopup;

    /**
     * Filled with "1" to "99" in initViews.
     */
    private List<String> sumOptions = new ArrayList<>();

    /**
     * position is 0-based. A long press on a slot with no photo is ignored: with 2 photos,
     * position 2 gives 2 < 3 and returns. The removal itself is passed to
     * Release4sRemovePhotoListener together with the position.
     */
    private void confirmDeletePhoto(int position) {
        if (photoPaths.size() < position + 1) {
            return;
        }
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setDialogTitle("删除");
        customDialog.setMessage("您确定要删除该照片？");
        customDialog.setButtons("取  消", "确定", new Release4sCancelListener(this), new Release4sRemovePhotoListener(this, position));
        // Any exception from showing the dialog is only printed, and no delete prompt appears.
        try {
            customDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化编辑时的数据
     */
    private void loadDetail() {
        // Builds {"main":{"id":shopId}} as the body for infor/infor_detail. The response goes to
        // Release4sDetailCallback.
        JSONObject jsonObject = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", shopId);
            jsonObject.put("main", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("正在获取。。。");
        new ApiRequest().requestWithParams("infor/infor_detail", jsonObject, new Release4sDetailCallback(this));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_4scar_release);
        // This must follow setContentView so the @ViewInject fields resolve and the @OnClick
        // handler is bound. Every injected view is null before this call.
        ViewUtils.inject(this);
        shopId = getIntent().getStringExtra("ID");
        photoPaths = new ArrayList<>();
        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        titleBar.setItemImage(1, R.drawable.we_back);
        // Item 1 is back and item 5 is submit. onClick tells them apart by the ids titlebar_lift
        // and titlebar_right.
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setItemTextSize(5, 18f);
        titleBar.getItemView(5).setOnClickListener(this);
        photoView1.setOnLongClickListener(this);
        photoView2.setOnLongClickListener(this);
        photoView3.setOnLongClickListener(this);
        photoView4.setOnLongClickListener(this);
        photoView5.setOnLongClickListener(this);
        // The bounds are 1 to 99 inclusive, which gives 99 entries.
        for (int i = 1; i < 100; i++) {
            sumOptions.add(i + "");
        }
        drivingSelectPopup = new ListSelectWindow<>(this, new Release4sTextSetter(this));
        // Edit mode labels the button "修改" and fetches the record. Create mode labels it "发布" and
        // starts with empty fields.
        if (!StringUtil.isEmpty(shopId)) {//不为空的时候会编辑信息
            titleBar.getItemView(5).setText("修改");
            titleBar.setTitleText("4s店信息修改");
            loadDetail();
        } else {
            titleBar.getItemView(5).setText("发布");
            titleBar.setTitleText("4s店信息发布");
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Only the first picked path is used. A null list, an empty list or an empty first path is
        // ignored.
        if (photos != null && !photos.isEmpty() && !StringUtil.isEmpty(photos.get(0))) {
            String path = photos.get(0);
            // The tag holds the 1-based slot number that buttonClick set before opening the
            // picker, so it must be set first, or the cast fails. For example, slot 3 gives index
            // 2.
            int photoPosition = (int) photoGrid.getTag();
            // The only empty slot on screen is the one right after the photos, so the index equals
            // the size and this appends. For example, with 2 photos, slot 3 is tapped and the
            // photo is added at index 2.
            photoPaths.add(photoPosition - 1, path);
            refreshPhotos();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data and have result code 123 are applied. The text comes from
        // the "RESULT_OK" extra.
        if (data == null || resultCode != 123) {
            return;
        }
        // These request codes match the UPDATETYPE values sent from buttonClick: 16 for notice, 15
        // for price and 27 for brand.
        switch (requestCode) {
            case 16:
                noticeView.setText(data.getStringExtra("RESULT_OK") + "");
                break;
            case 15:
                priceView.setText(data.getStringExtra("RESULT_OK") + "");
                break;
            case 27:
                drivingBrandView.setText(data.getStringExtra("RESULT_OK") + "");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_lift:
                finish();
                break;
            case R.id.titlebar_right: {
                // Submission is handed to Release4sImageTask, with an empty string as its
                // argument.
                new Release4sImageTask(this).execute("");
                break;
            }
        }
    }

    /**
     * xUtils binds this handler during ViewUtils.inject for the listed view ids.
     */
    @OnClick({R.id.linear_driving_select, R.id.textview_driving_price, R.id.edittext_price, R.id.edittext_notice, R.id.image_fengcai1,
            R.id.image_fengcai2, R.id.image_fengcai3, R.id.image_fengcai4, R.id.image_fengcai5})
    public void buttonClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.linear_driving_select:
                // The options are set again each time, just before the dropdown opens.
                drivingSelectPopup.setItems(sumOptions);
                drivingSelectPopup.showAsDropDown(drivingSumView);
                break;
            case R.id.textview_driving_price: {
                intent = new Intent(Release4sActivity.this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", drivingBrandView.getText().toString());
                // The extras carry the current text, a length limit, a title, the input type and
                // the update code that comes back to onActivityResult.
                intent.putExtra("EDITLENGTH", 11);
                intent.putExtra("EDITTITLE", "经营品牌");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 27);
                startActivityForResult(intent, 27);
            }
            break;
            case R.id.edittext_price: {
                intent = new Intent(Release4sActivity.this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", priceView.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "费用说明");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 15);
                startActivityForResult(intent, 15);
            }
            break;
            case R.id.edittext_notice: {
                intent = new Intent(Release4sActivity.this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", noticeView.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "备注");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 16);
                startActivityForResult(intent, 16);
            }
            break;
            case R.id.image_fengcai1: {
                // An empty slot records its number in photoGrid's tag and opens the picker. A
                // filled slot opens PhotoActivity at its own 0-based index, with the whole photo
                // list.
                if (photoView1.getTag() == null) {
                    photoGrid.setTag(1);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 0);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
            }
            break;
            case R.id.image_fengcai2: {
                if (photoView2.getTag() == null) {
                    photoGrid.setTag(2);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 1);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
            }
            break;
            case R.id.image_fengcai3: {
                if (photoView3.getTag() == null) {
                    photoGrid.setTag(3);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 2);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
            }
            break;
            case R.id.image_fengcai4: {
                if (photoView4.getTag() == null) {
                    photoGrid.setTag(4);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 3);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
            }
            break;
            case R.id.image_fengcai5: {
                if (photoView5.getTag() == null) {
                    photoGrid.setTag(5);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 4);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
            }
            break;
        }
    }

    /**
     * Holds the reason for the last null returned by buildParams. It starts empty.
     */
    String errorMessage = "";

    /**
     * Returns null and sets errorMessage if the brand is empty, the description is empty or there
     * are no photos, checked in that order so the first gap is reported. Any exception also
     * returns null, with the message "数据错误". Otherwise it returns a multipart request with one
     * JSON text part and one file part per photo.
     */
    final RequestParams buildParams() {
        RequestParams params;
        try {
            params = new RequestParams();
            String brand = drivingBrandView.getText().toString();
            String notice = noticeView.getText().toString();
            if (StringUtil.isEmpty(brand)) {
                errorMessage = "请输入经营品牌";
                return null;
            }
            if (StringUtil.isEmpty(notice)) {
                errorMessage = "请输入详细描述";
                return null;
            }
            if (photoPaths.isEmpty()) {
                errorMessage = "请上传照片!";
                return null;
            }
            // The body is {"main":{...}} with type "11", price "0" and the other unused fields as
            // empty strings. "id" is added only in edit mode.
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            if (!StringUtil.isEmpty(shopId)) {
                object.put("id", shopId);
            }
            object.put("title", "");
            object.put("brand", brand);
            object.put("price", "0");
            object.put("fee_desc", notice);
            object.put("remark", "");
            object.put("carclass", "");
            object.put("degrees", "");
            object.put("driving_age", "");
            object.put("type", "11");
            jsonObject.put("main", object);
            // Device info is added to the outer object before it is serialized, so it must stay
            // ahead of toString.
            ShopDriviApp.putDeviceInfo(jsonObject);
            params.addBodyParameter("param", jsonObject.toString());
            LogUtil.log("请求:" + jsonObject.toString());
            ArrayList<String> compressedPhotos = new ArrayList<>();
            // Parts are numbered photos[0], photos[1] and so on, in the order of the list that
            // compressImages returns.
            compressedPhotos.addAll(BitmapUtil.compressImages(photoPaths));
            for (int i = 0; i < compressedPhotos.size(); i++) {
                // Local paths are attached as files. Entries that are URLs are sent as their cached
                // image files in a part with the same photos[i] name.
                if (!StringUtil.isUrl(compressedPhotos.get(i))) {
                    params.addBodyParameter("photos[" + i + "]", new File(compressedPhotos.get(i)), "image/*");
                } else {
                    params.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(compressedPhotos.get(i)), "image/*");
                }
            }
        } catch (Exception e) {
            // This catch-all covers JSON errors and failures in compression or in building the
            // file parts.
            errorMessage = "数据错误";
            return null;
        }
        return params;
    }

    /**
     * Posts to the update action when shopId is set and to the create action otherwise, with a
     * 30-second timeout. The response goes to Release4sSubmitCallback.
     */
    private void submitRequest(RequestParams params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(30 * 1000);
        String action;
        if (!StringUtil.isEmpty(shopId)) {//修改
            action = "user/update_send_infor";
        } else {
            action = "user/send_infor";
        }
        httpUtils.send(HttpMethod.POST, ApiConstants.baseUrl + action, params, new Release4sSubmitCallback(this));
    }

    // Static entry to submitRequest for the helper classes of this package
    static void sendSubmitRequest(Release4sActivity activity, RequestParams params) {
        activity.submitRequest(params);
    }

    /**
     * Maps each slot to its 0-based photo index. Returning true consumes the press, so the slot's
     * click (picker or viewer) does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.image_fengcai1:
                confirmDeletePhoto(0);
                break;
            case R.id.image_fengcai2:
                confirmDeletePhoto(1);
                break;
            case R.id.image_fengcai3:
                confirmDeletePhoto(2);
                break;
            case R.id.image_fengcai4:
                confirmDeletePhoto(3);
                break;
            case R.id.image_fengcai5:
                confirmDeletePhoto(4);
                break;
        }
        return true;
    }
}
