/*
 * Lets the user create or edit a driving-practice listing by entering driving age, price, fee
 * description and remark and filling up to five photo slots, then sends everything as one
 * multipart POST. initViews wires the views and reads the "ID" extra. A non-empty id means edit
 * mode: existing detail is loaded, and the update endpoint is used on submit. Text fields are
 * edited in UpdateTextActivity and written back in onActivityResult. Picked photos go into
 * photoPaths through onPhotosSelected, and refreshPhotos redraws the five slots from that list.
 * The submit button starts AccompanyPhotoTask; buildParams and postForm build and send the
 * request, and errorMessage carries the reason when building fails.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
 * Acts as its own click listener for the title bar and its own long-click listener for the photo
 * slots, and overrides onPhotosSelected from PhotoPickerActivity to receive picked paths.
 */
public class AccompanyActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Despite its name, holds the fee description, which is posted as fee_desc; the price posted
     * as price comes from drivingPriceView.
     */
    @ViewInject(R.id.edittext_price)
    TextView priceView;

    @ViewInject(R.id.edittext_notice)
    TextView noticeView;

    @ViewInject(R.id.textview_driving_price)
    TextView drivingPriceView;


    /**
     * A non-empty value means edit mode. It decides the title texts, whether loadDetail runs,
     * whether "id" is sent, and which endpoint postForm uses.
     */
    String accompanyId;

    /**
     * Posted as driving_age, and also the anchor under which the age dropdown opens.
     */
    @ViewInject(R.id.textview_driving_sum)
    TextView drivingAgeView;

    /**
     * 驾龄弹出框
     */
    private ListSelectWindow<String> drivingSelector;
    /**
     * Filled in initViews with the strings "1" through "99", 99 entries in all.
     */
    private List<String> ageOptions = new ArrayList<String>();
    /**
     * 已选照片路径
     */
    ArrayList<String> photoPaths;
    /**
     * 风采照片
     */
    @ViewInject(R.id.grid_drive_photo)
    private LinearLayout photoGrid;
    /**
     * Each slot's tag is its state: null marks an empty slot that opens the picker, and a path
     * string marks a filled slot that opens the viewer. refreshPhotos is the only code here that
     * sets these tags.
     */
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
     * Set whenever buildParams returns null. A successful build leaves the previous text in place.
     */
    String errorMessage = "";

    /**
     * Returns the finished multipart body, or null after setting errorMessage. The JSON form goes
     * in the "param" field and each photo goes in photos[i].
     */
    final RequestParams buildParams() {
        try {
            RequestParams entity = new RequestParams();

            String drivingAge = drivingAgeView.getText().toString();
            String drivePrice = drivingPriceView.getText().toString();
            String priceText = priceView.getText().toString();
            String noticeText = noticeView.getText().toString();
            // Checks run in a fixed order: age, price, fee description, remark, then photos. Only
            // the first missing item is reported, so with age and remark both empty the message
            // names age.
            if (StringUtil.isEmpty(drivingAge)) {
                errorMessage = "请输入驾龄";
                return null;
            } else if (StringUtil.isEmpty(drivePrice)) {
                errorMessage = "请输入陪练价格";
                return null;
            } else if (StringUtil.isEmpty(priceText)) {
                errorMessage = "请输入费用说明";
                return null;
            } else if (StringUtil.isEmpty(noticeText)) {
                errorMessage = "请输入备注";
                return null;
            } else if (photoPaths.isEmpty()) {
                errorMessage = "请上传陪练照片!";
                return null;
            }

            JSONObject rootObj = new JSONObject();
            JSONObject mainObj = new JSONObject();
            // The id is sent only in edit mode, matching postForm's choice of the update endpoint.
            if (!StringUtil.isEmpty(accompanyId)) {
                mainObj.put("id", accompanyId);
            }
            mainObj.put("title", "");
            mainObj.put("price", drivePrice);
            mainObj.put("fee_desc", priceText);
            mainObj.put("remark", noticeText);
            mainObj.put("carclass", "");
            mainObj.put("degrees", "");
            mainObj.put("driving_age", drivingAge);
            // Fixed values for this listing kind: type "10", empty title, carclass and degrees,
            // and an empty other_props object.
            mainObj.put("type", "10");
            mainObj.put("other_props", new JSONObject());
            rootObj.put("main", mainObj);

            // Runs before serialization, so anything putDeviceInfo adds to rootObj is included in
            // "param".
            ShopDriviApp.putDeviceInfo(rootObj);

            entity.addBodyParameter("param", rootObj.toString());
            LogUtil.log("请求:" + rootObj.toString());

            List<String> images = new ArrayList<String>();
            // The parts are built from the compressed results, not from photoPaths itself. The
            // part index follows the result order, so the third entry becomes photos[2].
            images.addAll(BitmapUtil.compressImages(photoPaths));
            for (int i = 0; i < images.size(); i++) {
                // Entries that are URLs are sent as the file held in the xUtils disk cache for
                // that URL, and any other entry is sent as a local file path.
                if (!StringUtil.isUrl(images.get(i)))
                    entity.addBodyParameter("photos[" + i + "]",
                            new File(images.get(i)), "image/*");
                else
                    entity.addBodyParameter("photos[" + i + "]",
                            EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(images.get(i)), "image/*");
            }
            return entity;
        } catch (Exception e) {
            errorMessage = "数据错误";
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the title-bar view ids. Back closes the screen, and the right item starts
        // AccompanyPhotoTask with this activity.
        switch (v.getId()) {
        case R.id.titlebar_lift:
            finish();
            break;
        case R.id.titlebar_right:
            new AccompanyPhotoTask(this).execute("");
            break;
        default:
            break;
        }
    }

    /**
     * Sends the body built by buildParams with a 30-second timeout, and AccompanySubmitCallback
     * handles the response.
     */
    void postForm(RequestParams entity) {
        HttpUtils http = new HttpUtils();
        http.configTimeout(30 * 1000);
        String httpUrl = "";
        // Uses the same non-empty accompanyId test as buildParams, so an id in the body always
        // goes with the update path.
        if (!StringUtil.isEmpty(accompanyId)) {
            httpUrl = "user/update_send_infor";
        } else {
            httpUrl = "user/send_infor";
        }
        http.send(HttpMethod.POST, ApiConstants.baseUrl + httpUrl, entity, new AccompanySubmitCallback(this));
    }

    /**
     * 确认删除
     */
    private void confirmDelete(final int index) {
        // Valid only for a filled slot, meaning index < size. A long press on slot 3 while two
        // photos are held does nothing.
        if (photoPaths.size() >= index + 1) {
            final CustomDialog customDialog = new CustomDialog(
                    AccompanyActivity.this);
            customDialog.setDialogTitle("删除");
            customDialog.setMessage("您确定要删除该照片？");
            customDialog.setButtons("取  消", "确定",
                    new AccompanyCancelListener(this),
                    new AccompanyDeletePhotoListener(this, index));
            // Any exception from show is printed and not rethrown, so the long press still
            // completes.
            try {
                customDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Maps slots 1–5 to list indices 0–4.
        switch (v.getId()) {
            case R.id.image_fengcai1:
                confirmDelete(0);
                break;
            case R.id.image_fengcai2:
                confirmDelete(1);
                break;

            case R.id.image_fengcai3:
                confirmDelete(2);
                break;

            case R.id.image_fengcai4:
                confirmDelete(3);
                break;

            case R.id.image_fengcai5:
                confirmDelete(4);
                break;
        }
        // Returning true consumes the long press, so the same press does not also fire the slot's
        // click handler.
        return true;
    }

    /**
     * Requests the listing whose id is accompanyId, sent as {"main":{"id":...}}. A loading
     * indicator is shown first, and AccompanyLoadCallback receives the result. Only initViews
     * calls it, and only in edit mode.
     */
    private void loadDetail() {
        JSONObject rootObj = new JSONObject();
        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("id", accompanyId);
            rootObj.put("main", mainObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("正在获取。。。");
        new ApiRequest().requestWithParams("infor/infor_detail", rootObj,
                new AccompanyLoadCallback(AccompanyActivity.this));
    }

    @OnClick({R.id.linear_driving_select, R.id.textview_driving_price, R.id.edittext_price, R.id.edittext_notice,
            R.id.image_fengcai1, R.id.image_fengcai2, R.id.image_fengcai3, R.id.image_fengcai4,
            R.id.image_fengcai5})
    public void buttonClick(View v) {
        // Text fields open UpdateTextActivity, and photo slots either pick a new photo or view
        // existing ones, depending on the slot's tag.
        switch (v.getId()) {
            // 驾龄选择
            case R.id.linear_driving_select:
                // The items are reset before each show, and the dropdown opens under the age text.
                drivingSelector.setItems(ageOptions);
                drivingSelector.showAsDropDown(drivingAgeView);
                break;
            // 陪练价格
            case R.id.textview_driving_price:
                Intent intentPrice = new Intent(this, UpdateTextActivity.class);
                intentPrice.putExtra("EDITDEFULT", drivingPriceView.getText().toString());
                intentPrice.putExtra("EDITLENGTH", 11);
                intentPrice.putExtra("EDITTITLE", "陪练价格");
                intentPrice.putExtra("INPUTTYPE", -99);
                intentPrice.putExtra("UPDATETYPE", 14);
                // The request code equals the UPDATETYPE extra (14, 15 or 16), and
                // onActivityResult uses that same code to pick the target view.
                startActivityForResult(intentPrice, 14);
                break;
            // 费用说明
            case R.id.edittext_price:
                // The fee description and the remark each allow 500 characters of plain text,
                // while the price is capped at 11.
                Intent intentFee = new Intent(this, UpdateTextActivity.class);
                intentFee.putExtra("EDITDEFULT", priceView.getText().toString());
                intentFee.putExtra("EDITLENGTH", 500);
                intentFee.putExtra("EDITTITLE", "费用说明");
                intentFee.putExtra("INPUTTYPE", EditorInfo.TYPE_CLASS_TEXT);
                intentFee.putExtra("UPDATETYPE", 15);
                startActivityForResult(intentFee, 15);
                break;
            // 陪练备注
            case R.id.edittext_notice:
                Intent intentRemark = new Intent(this, UpdateTextActivity.class);
                intentRemark.putExtra("EDITDEFULT", noticeView.getText().toString());
                intentRemark.putExtra("EDITLENGTH", 500);
                intentRemark.putExtra("EDITTITLE", "备注");
                intentRemark.putExtra("INPUTTYPE", EditorInfo.TYPE_CLASS_TEXT);
                intentRemark.putExtra("UPDATETYPE", 16);
                startActivityForResult(intentRemark, 16);
                break;
            case R.id.image_fengcai1:
                // A null tag means an empty slot. The one-based slot number is stored on photoGrid
                // so onPhotosSelected knows where to insert the photo.
                if (photoView1.getTag() == null) {
                    photoGrid.setTag(1);
                    showSinglePopup();
                } else {
                    // Opens the viewer at this slot's zero-based index and passes the whole
                    // photoPaths list.
                    Intent intent = new Intent(AccompanyActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", 0);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai2:
                if (photoView2.getTag() == null) {
                    photoGrid.setTag(2);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(AccompanyActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", 1);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);

                }
                break;
            case R.id.image_fengcai3:
                if (photoView3.getTag() == null) {
                    photoGrid.setTag(3);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(AccompanyActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", 2);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai4:
                if (photoView4.getTag() == null) {
                    photoGrid.setTag(4);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(AccompanyActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", 3);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai5:
                if (photoView5.getTag() == null) {
                    photoGrid.setTag(5);
                    showSinglePopup();
                } else {
                    Intent intent = new Intent(AccompanyActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", 4);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_accompany_release);
        ViewUtils.inject(this);
        // A null or empty extra selects create mode.
        accompanyId = getIntent().getStringExtra("ID");
        // The list is created here before any click or pick can reach it. buildParams and
        // refreshPhotos depend on it being non-null.
        photoPaths = new ArrayList<String>();
        // Items 1 and 5 receive this activity as their click listener, and onClick tells them
        // apart by view id.
        titleBar = ((WXTitle) findViewById(R.id.title_top_view));
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setItemTextSize(5, 18.0F);
        titleBar.getItemView(5)
                .setOnClickListener(this);
        photoView1.setOnLongClickListener(this);
        photoView2.setOnLongClickListener(this);
        photoView3.setOnLongClickListener(this);
        photoView4.setOnLongClickListener(this);
        photoView5.setOnLongClickListener(this);
        // Builds the driving-age choices "1" through "99".
        for (int i = 1; i < 100; i++) {
            ageOptions.add(i + "");
        }
        drivingSelector = new ListSelectWindow<String>(
                AccompanyActivity.this,
                new AccompanyTextBinder(this));
        // Edit mode labels the button and title for modification and fetches the existing data.
        // Create mode labels them for publishing.
        if (!StringUtil.isEmpty(accompanyId)) {
            titleBar.getItemView(5).setText("修改");
            titleBar.setTitleText("陪练信息修改");
            loadDetail();
        } else {
            titleBar.getItemView(5).setText("发布");
            titleBar.setTitleText("陪练信息发布");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or dataless return changes nothing.
        if (data == null) {
            return;
        }
        // Only result code 123 is handled, and each of request codes 14, 15 and 16 writes the
        // returned text into the view it came from.
        switch (resultCode) {
            // 结果判断
            case 123:
                switch (requestCode) {
                    // 陪练价格
                    case 14:
                        drivingPriceView.setText(""
                                + data.getStringExtra("RESULT_OK"));
                        break;
                    case 15:
                        priceView.setText(""
                                + data.getStringExtra("RESULT_OK"));
                        break;
                    case 16:
                        noticeView.setText(""
                                + data.getStringExtra("RESULT_OK"));
                        break;
                }
                break;
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Ignores empty picks, and only the first returned path is used.
        if (photos == null || photos.isEmpty() || StringUtil.isEmpty(photos.get(0))) {
            return;
        }
        String filePath = photos.get(0);
        // A slot click must have set photoGrid's tag to 1–5 before the pick.
        int photoPosition = (Integer) photoGrid.getTag();
        // Inserts at slot − 1. refreshPhotos leaves only slot size+1 visible with a null tag, so
        // with two photos a pick from slot 3 inserts at index 2.
        photoPaths.add(photoPosition - 1, filePath);
        refreshPhotos();
    }

    /**
     * Redraws the five slots from photoPaths. The first size slots show their photos with the path
     * as tag, the next slot is visible and empty as an add button, and the rest are cleared and
     * invisible. For example, size 2 fills slots 1–2, shows an empty slot 3, and hides slots 4–5.
     */
    final void refreshPhotos() {
        // Each case resets every slot, so slots that were filled earlier are cleared after a
        // removal.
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
            // Sizes above five leave the slots as they were.
            default:
                break;
        }
    }

}
