/*
 * Builds the form for publishing a new driving-school listing or editing an existing one, then
 * turns it into a multipart POST. initViews picks the mode from the "ID" extra, wires the form,
 * starts location updates and, in edit mode, requests the stored details. Text rows are edited in
 * UpdateTextActivity and come back through onActivityResult under request codes 1 to 5. Picked
 * photos go into photoPaths, which refreshPhotos mirrors into five slots. buildSendParams and
 * buildUpdateParams validate the form and return params, or null with errorMessage set, for
 * sendDriving or updateDriving to post.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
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
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.viewdao.UpdateTextActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriveReleaseActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {

	private LinearLayout driveNameLayout;// 驾校名称
	private TextView driveNameText;

	private LinearLayout locationLayout;// 位置
	/**
	 * Read for lat and lng by both param builders, so it must hold a fix before either runs; a
	 * null here throws inside their try and ends in their catch message.
	 */
	BDLocation location;
	TextView locationText;

	private LinearLayout drivePhone1Layout;// 驾校电话
	private TextView drivePhone1Text;

	private LinearLayout drivePhone2Layout;// 驾校电话
	private TextView drivePhone2Text;

	private LinearLayout driveLogoLayout;// 驾校logo
	private ImageView logoImage;

	private LinearLayout driveContactLayout;// 联系途径
	private TextView driveContactText;

	private LinearLayout driveTypeLayout;// 驾照类型
	TextView driveTypeText;

	private LinearLayout cityPriceLayout;// 本市价格
	TextView cityPriceText;

	private LinearLayout fieldPriceLayout;// 外地价格
	TextView fieldPriceText;

	TextView priceText;// 费用说明
	TextView noticeText;// 报名须知

	@ViewInject(R.id.checkBox1)
	CheckBox weekendBox;// 周末
	@ViewInject(R.id.checkBox2)
	CheckBox weekdayBox;// 周内
	@ViewInject(R.id.checkBox3)
	CheckBox nightBox;// 晚间

	private LinearLayout photoGridLayout;// 风采照片
	@ViewInject(R.id.grid_drive_photo)
	private LinearLayout photoGrid;

	@ViewInject(R.id.image_fengcai1)
	private ImageView photoImage1;
	@ViewInject(R.id.image_fengcai2)
	private ImageView photoImage2;
	@ViewInject(R.id.image_fengcai3)
	private ImageView photoImage3;
	@ViewInject(R.id.image_fengcai4)
	private ImageView photoImage4;
	@ViewInject(R.id.image_fengcai5)
	private ImageView photoImage5;
	/**
	 * Ordered photo paths, local files or URLs. Index i is shown in slot i + 1, and the list order
	 * is the order of the photos[i] upload parts.
	 */
	ArrayList<String> photoPaths;

	private Button submitButton;// 提交
	/**
	 * Shared by every text-row branch of onClick, so each branch overwrites the previous intent
	 * before starting the editor.
	 */
	private Intent intent;

	private ListSelectWindow<String> driveTypePopup;// 驾照类型选择列表

	/**
	 * Null or empty in publish mode. In edit mode it is sent as "id" by loadDetail and
	 * buildUpdateParams.
	 */
	String driveId;// 驾校Id
	/**
	 * Set only by buildSendParams, and only once the fee check has passed; noticeDesc follows the
	 * same rule for the notice text.
	 */
	String feeDesc;// 费用说明
	String noticeDesc;// 报名须知
	/**
	 * Holds the message of the first failed check, or the catch message, whenever a param builder
	 * returns null.
	 */
	String errorMessage;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_drive_release);
		driveId = getIntent().getStringExtra("ID");
		// inject must follow setContentView so the @ViewInject fields find their views.
		// initFormViews, called below, uses those fields.
		ViewUtils.inject(this);
		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		// An empty or missing "ID" extra means a new school is being published. Otherwise the
		// screen is in edit mode and loadDetail loads the existing details.
		if (StringUtil.isEmpty(driveId)) {// 发布
			titleBar.getItemView(5).setText("发布");
			titleBar.setTitleText("驾校信息发布");
		} else {// 修改
			titleBar.getItemView(5).setText("修改");
			titleBar.setTitleText("修改驾校信息");
			loadDetail();
		}
		titleBar.setItemImage(1, R.drawable.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.setItemTextSize(5, 18.0F);
		titleBar.getItemView(5).setOnClickListener(this);
		photoPaths = new ArrayList<String>();
		initFormViews();
	}

	/** 刷新预览 **/
	final void refreshPhotos() {
		// With n photos, slots 1 to n show them with their path as tag, slot n + 1 is a visible
		// empty slot with a null tag, and the rest are hidden. With 2 photos, slots 1 and 2 show
		// images, slot 3 is an empty target and slots 4 and 5 are invisible. A size above 5
		// matches no case and leaves the views as they were. buttonClick relies on these tags to
		// tell empty slots from filled ones.
		switch (photoPaths.size()) {
		case 0:
			// Clearing the bitmap as well as the tag keeps a removed photo from staying on screen
			// after the list shrinks.
			photoImage1.setImageBitmap(null);
			photoImage1.setTag(null);
			photoImage1.setVisibility(View.VISIBLE);
			photoImage2.setImageBitmap(null);
			photoImage2.setTag(null);
			photoImage2.setVisibility(View.INVISIBLE);
			photoImage3.setImageBitmap(null);
			photoImage3.setTag(null);
			photoImage3.setVisibility(View.INVISIBLE);
			photoImage4.setImageBitmap(null);
			photoImage4.setTag(null);
			photoImage4.setVisibility(View.INVISIBLE);
			photoImage5.setImageBitmap(null);
			photoImage5.setTag(null);
			photoImage5.setVisibility(View.INVISIBLE);
			break;
		case 1:
			photoImage1.setTag(photoPaths.get(0));
			ImageLoader.loadImage(photoImage1, photoPaths.get(0));
			photoImage1.setVisibility(View.VISIBLE);
			photoImage2.setImageBitmap(null);
			photoImage2.setTag(null);
			photoImage2.setVisibility(View.VISIBLE);
			photoImage3.setImageBitmap(null);
			photoImage3.setTag(null);
			photoImage3.setVisibility(View.INVISIBLE);
			photoImage4.setImageBitmap(null);
			photoImage4.setTag(null);
			photoImage4.setVisibility(View.INVISIBLE);
			photoImage5.setImageBitmap(null);
			photoImage5.setTag(null);
			photoImage5.setVisibility(View.INVISIBLE);
			break;
		case 2:
			photoImage1.setTag(photoPaths.get(0));
			ImageLoader.loadImage(photoImage1, photoPaths.get(0));
			photoImage1.setVisibility(View.VISIBLE);
			photoImage2.setTag(photoPaths.get(1));
			ImageLoader.loadImage(photoImage2, photoPaths.get(1));
			photoImage2.setVisibility(View.VISIBLE);
			photoImage3.setImageBitmap(null);
			photoImage3.setTag(null);
			photoImage3.setVisibility(View.VISIBLE);
			photoImage4.setImageBitmap(null);
			photoImage4.setTag(null);
			photoImage4.setVisibility(View.INVISIBLE);
			photoImage5.setImageBitmap(null);
			photoImage5.setTag(null);
			photoImage5.setVisibility(View.INVISIBLE);
			break;
		case 3:
			photoImage1.setTag(photoPaths.get(0));
			ImageLoader.loadImage(photoImage1, photoPaths.get(0));
			photoImage1.setVisibility(View.VISIBLE);
			photoImage2.setTag(photoPaths.get(1));
			ImageLoader.loadImage(photoImage2, photoPaths.get(1));
			photoImage2.setVisibility(View.VISIBLE);
			photoImage3.setTag(photoPaths.get(2));
			ImageLoader.loadImage(photoImage3, photoPaths.get(2));
			photoImage3.setVisibility(View.VISIBLE);
			photoImage4.setImageBitmap(null);
			photoImage4.setTag(null);
			photoImage4.setVisibility(View.VISIBLE);
			photoImage5.setImageBitmap(null);
			photoImage5.setTag(null);
			photoImage5.setVisibility(View.INVISIBLE);
			break;
		case 4:
			photoImage1.setTag(photoPaths.get(0));
			ImageLoader.loadImage(photoImage1, photoPaths.get(0));
			photoImage1.setVisibility(View.VISIBLE);
			photoImage2.setTag(photoPaths.get(1));
			ImageLoader.loadImage(photoImage2, photoPaths.get(1));
			photoImage2.setVisibility(View.VISIBLE);
			photoImage3.setTag(photoPaths.get(2));
			ImageLoader.loadImage(photoImage3, photoPaths.get(2));
			photoImage3.setVisibility(View.VISIBLE);
			photoImage4.setTag(photoPaths.get(3));
			ImageLoader.loadImage(photoImage4, photoPaths.get(3));
			photoImage4.setVisibility(View.VISIBLE);
			photoImage5.setImageBitmap(null);
			photoImage5.setTag(null);
			photoImage5.setVisibility(View.VISIBLE);
			break;
		// All five slots are filled, so no empty slot is shown and no more photos can be picked.
		case 5:
			photoImage1.setTag(photoPaths.get(0));
			ImageLoader.loadImage(photoImage1, photoPaths.get(0));
			photoImage1.setVisibility(View.VISIBLE);
			photoImage2.setTag(photoPaths.get(1));
			ImageLoader.loadImage(photoImage2, photoPaths.get(1));
			photoImage2.setVisibility(View.VISIBLE);
			photoImage3.setTag(photoPaths.get(2));
			ImageLoader.loadImage(photoImage3, photoPaths.get(2));
			photoImage3.setVisibility(View.VISIBLE);
			photoImage4.setTag(photoPaths.get(3));
			ImageLoader.loadImage(photoImage4, photoPaths.get(3));
			photoImage4.setVisibility(View.VISIBLE);
			photoImage5.setTag(photoPaths.get(4));
			ImageLoader.loadImage(photoImage5, photoPaths.get(4));
			photoImage5.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** 将选中的照片插入到点击的位置 **/
	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		// Only the first returned path is used, since a single pick fills one slot.
		if (photos == null || photos.isEmpty() || StringUtil.isEmpty(photos.get(0))) {
			return;
		}
		String photo = photos.get(0);
		// The tag is the slot buttonClick set before the picker opens; the logo row clears it.
		if (photoGrid.getTag() == null) {
			return;
		}
		int position = (Integer) photoGrid.getTag();
		// The tapped slot is always the one just after the last photo, because refreshPhotos
		// only shows that single empty slot, so position - 1 equals photoPaths.size() and the
		// photo is appended. With 2 photos, slot 3 is tapped, the tag is 3, and the photo goes in
		// at index 2.
		photoPaths.add(position - 1, photo);
		refreshPhotos();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left item was given the back icon in initViews.
		case R.id.titlebar_lift:
			finish();
			break;
		case R.id.submitbtn:
		case R.id.titlebar_right:
			// The title-bar action and the submit button start the same task, so both submit the
			// same way.
			DriveReleaseImageTask imageTask = new DriveReleaseImageTask(this);
			imageTask.execute("");
			break;
		case R.id.linear_drive_phone2:
			// Each text row opens the same editor. EDITDEFULT pre-fills the current text and
			// EDITLENGTH caps its length. The request code equals UPDATETYPE, and onActivityResult
			// uses that code to choose the row that gets the result.
			intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", drivePhone2Text.getText().toString());
			intent.putExtra("EDITLENGTH", 11);
			intent.putExtra("EDITTITLE", "驾校电话");
			intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_NUMBER);
			intent.putExtra("UPDATETYPE", 3);
			startActivityForResult(intent, 3);
			break;
		case R.id.edittext_price:
			intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", priceText.getText().toString());
			intent.putExtra("EDITLENGTH", 500);
			intent.putExtra("EDITTITLE", "费用说明");
			intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
			intent.putExtra("UPDATETYPE", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.edittext_notice:
			intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", noticeText.getText().toString());
			intent.putExtra("EDITLENGTH", 500);
			intent.putExtra("EDITTITLE", "报名须知");
			intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
			intent.putExtra("UPDATETYPE", 2);
			startActivityForResult(intent, 2);
			break;
		case R.id.linear_drive_logo:
			// No slot: the form has no logo field, so this pick does not go into the photo list.
			photoGrid.setTag(null);
			showSinglePopup();
			break;
		case R.id.linear_drive_type:
			// The seven choices are rebuilt on each tap and handed to the popup before it drops
			// down under the license row.
			List<String> typeList = new ArrayList<String>();
			typeList.add("C1（小型汽车）");
			typeList.add("C2（小型自动挡汽车）");
			typeList.add("C3（低速载货汽车）");
			typeList.add("A1（大型客车）");
			typeList.add("A2（牵引`全挂`半挂汽车）");
			typeList.add("B1（中型客车）");
			typeList.add("B2（大型货车）");
			driveTypePopup.setItems(typeList);
			driveTypePopup.showAsDropDown(driveTypeLayout);
			break;
		case R.id.linear_drive_city_price:
			intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", cityPriceText.getText().toString());
			intent.putExtra("EDITLENGTH", 11);
			intent.putExtra("EDITTITLE", "本市价格");
			intent.putExtra("INPUTTYPE", -99);
			intent.putExtra("UPDATETYPE", 4);
			startActivityForResult(intent, 4);
			break;
		case R.id.linear_drive_field_price:
			intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", fieldPriceText.getText().toString());
			intent.putExtra("EDITLENGTH", 11);
			intent.putExtra("EDITTITLE", "外地价格");
			intent.putExtra("INPUTTYPE", -99);
			intent.putExtra("UPDATETYPE", 5);
			startActivityForResult(intent, 5);
			break;
		default:
			break;
		}

	}

	/** 风采照片：空位选择照片，已有照片进入预览 **/
	@OnClick({2131492906, 2131492907, 2131492908, 2131492909, 2131492910})
	public void buttonClick(View v) {
		switch (v.getId()) {
		// An empty slot stores its 1-based number on photoGrid and opens the picker. A filled slot
		// opens the viewer with the 0-based index and the whole path list. Slot 2 stores 2 when
		// empty and sends ID 1 when filled.
		case R.id.image_fengcai1:
			if (photoImage1.getTag() == null) {
				photoGrid.setTag(1);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 0);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", photoPaths);
				startActivity(intent);
			}
			break;
		case R.id.image_fengcai2:
			if (photoImage2.getTag() == null) {
				photoGrid.setTag(2);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 1);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", photoPaths);
				startActivity(intent);
			}
			break;
		case R.id.image_fengcai3:
			if (photoImage3.getTag() == null) {
				photoGrid.setTag(3);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 2);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", photoPaths);
				startActivity(intent);
			}
			break;
		case R.id.image_fengcai4:
			if (photoImage4.getTag() == null) {
				photoGrid.setTag(4);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 3);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", photoPaths);
				startActivity(intent);
			}
			break;
		case R.id.image_fengcai5:
			if (photoImage5.getTag() == null) {
				photoGrid.setTag(5);
				showSinglePopup();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 4);
				intent.putExtra("ISDELANDCEN", true);
				intent.putStringArrayListExtra("data", photoPaths);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Maps each slot to its 0-based list index. Returning true consumes the long press, so it
		// is not also handled as a click.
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
		default:
			break;
		}
		return true;
	}

	/** 删除照片确认 **/
	private void confirmDeletePhoto(final int idx) {
		// Only slots that hold a photo ask for confirmation. Index 2 needs at least 3 photos, and
		// a long press on the empty slot does nothing.
		if (photoPaths.size() >= idx + 1) {
			CustomDialog builder = new CustomDialog(this);
			builder.setDialogTitle("删除");
			builder.setMessage("您确定要删除该照片？");
			builder.setButtons("取  消", "确定", new DriveCancelListener(this), new DriveRemovePhotoListener(this, idx));
			// A failure to show the dialog is logged and does not reach the long-click handler.
			try {
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor's result code is 123, not Activity.RESULT_OK, and the text comes back in the
		// "RESULT_OK" extra.
		if (data != null && resultCode == 123) {
			switch (requestCode) {
			case 1:
				priceText.setText("" + data.getStringExtra("RESULT_OK"));
				break;
			case 2:
				noticeText.setText("" + data.getStringExtra("RESULT_OK"));
				break;
			case 3:
				drivePhone2Text.setText("" + data.getStringExtra("RESULT_OK"));
				break;
			case 4:
				cityPriceText.setText("" + data.getStringExtra("RESULT_OK"));
				break;
			case 5:
				fieldPriceText.setText("" + data.getStringExtra("RESULT_OK"));
				break;
			default:
				break;
			}
		}
	}

	/** 初始化选择项view **/
	private void initFormViews() {
		// Each form row is found and routed to onClick. The photo image views were already
		// injected, so only their long-click listeners are added below.
		driveNameLayout = (LinearLayout) findViewById(R.id.linear_drive_name);
		driveNameText = (TextView) findViewById(R.id.textview_drive_name);
		driveNameLayout.setOnClickListener(this);

		locationLayout = (LinearLayout) findViewById(R.id.linear_location);
		locationText = (TextView) findViewById(R.id.location_address_text);
		locationLayout.setOnClickListener(this);

		drivePhone1Layout = (LinearLayout) findViewById(R.id.linear_drive_phone1);
		drivePhone1Text = (TextView) findViewById(R.id.textview_drive_phone1);
		drivePhone1Layout.setOnClickListener(this);

		drivePhone2Layout = (LinearLayout) findViewById(R.id.linear_drive_phone2);
		drivePhone2Text = (TextView) findViewById(R.id.textview_drive_phone2);
		drivePhone2Layout.setOnClickListener(this);

		driveLogoLayout = (LinearLayout) findViewById(R.id.linear_drive_logo);
		logoImage = (ImageView) findViewById(R.id.image_logo);
		driveLogoLayout.setOnClickListener(this);

		driveContactLayout = (LinearLayout) findViewById(R.id.linear_drive_contact);
		driveContactText = (TextView) findViewById(R.id.textview_drive_contact);
		driveContactLayout.setOnClickListener(this);

		driveTypeLayout = (LinearLayout) findViewById(R.id.linear_drive_type);
		driveTypeText = (TextView) findViewById(R.id.textview_drive_type);
		driveTypeLayout.setOnClickListener(this);

		cityPriceLayout = (LinearLayout) findViewById(R.id.linear_drive_city_price);
		cityPriceText = (TextView) findViewById(R.id.textview_drive_city_price);
		cityPriceLayout.setOnClickListener(this);

		fieldPriceLayout = (LinearLayout) findViewById(R.id.linear_drive_field_price);
		fieldPriceText = (TextView) findViewById(R.id.textview_drive_field_price);
		fieldPriceLayout.setOnClickListener(this);

		priceText = (TextView) findViewById(R.id.edittext_price);
		priceText.setOnClickListener(this);

		noticeText = (TextView) findViewById(R.id.edittext_notice);
		noticeText.setOnClickListener(this);

		photoGridLayout = (LinearLayout) findViewById(R.id.grid_drive_photo);
		photoGridLayout.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.submitbtn);
		submitButton.setOnClickListener(this);

		photoImage1.setOnLongClickListener(this);
		photoImage2.setOnLongClickListener(this);
		photoImage3.setOnLongClickListener(this);
		photoImage4.setOnLongClickListener(this);
		photoImage5.setOnLongClickListener(this);

		// The license popup is created once here and refilled with items each time the license row
		// is tapped.
		driveTypePopup = new ListSelectWindow<String>(this, new LicenseGradeBinder(this));

		// Fee and notice texts start from values saved under "FEIYONG" and "BAOMING", and fall
		// back to empty when nothing is stored.
		priceText.setText(PreferenceUtil.getValue("FEIYONG", "").toString());
		noticeText.setText(PreferenceUtil.getValue("BAOMING", "").toString());

		// 开始定位
		((ShopDriviApp) getApplication()).locationCallback = new DriveReleaseLocationListener(this);
		((ShopDriviApp) getApplication()).locationClient.start();

	}

	@Override
	protected void onDestroy() {
		// 停止接收定位：只清除本页面设置的回调
		ShopDriviApp app = (ShopDriviApp) getApplication();
		// Another screen may have replaced the shared callback since this one set it, so the
		// callback is cleared only while it still belongs to this activity.
		if (app.locationCallback instanceof DriveReleaseLocationListener
				&& ((DriveReleaseLocationListener) app.locationCallback).activity == this) {
			app.locationCallback = null;
		}
		super.onDestroy();
	}

	private void loadDetail() {
		// The request body is {"main":{"id":driveId}}. A JSON error is only logged, and the
		// request is still sent.
		JSONObject json = new JSONObject();
		JSONObject main = new JSONObject();
		try {
			main.put("id", driveId);
			json.put("main", main);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The loading indicator is shown before the request starts; handling the reply is left to
		// DriveReleaseLoadCallback.
		showLoading("正在获取驾校详情");
		ApiRequest request = new ApiRequest();
		DriveReleaseLoadCallback callback = new DriveReleaseLoadCallback(this);
		request.requestWithParams("infor/driving_detail", json, callback);

	}

	void sendDriving(RequestParams params) {
		// 发送请求
		HttpUtils httpUtils = new HttpUtils();
		// 30 * 1000 = 30000 ms is the timeout. updateDriving uses the same value.
		httpUtils.configTimeout(30 * 1000);
		// 设置请求参数
		httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.baseUrl + "user/send_driving", params,
				new DriveReleaseCallback(DriveReleaseActivity.this));
	}

	/**
	 * Posts the same multipart shape as sendDriving, but to the update path and with a
	 * SaveRequestCallback for the reply.
	 */
	void updateDriving(RequestParams params) {
		// 发送请求
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(30 * 1000);
		// 设置请求参数
		httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.baseUrl + "user/update_driving", params,
				new SaveRequestCallback(this));
	}

	/** 收集提交数据 检查数据完整性 **/
	final RequestParams buildUpdateParams() {
		// The checks run in a fixed order and the first failure wins: practice time, license type,
		// city price, fee text, notice text, photos. The field-city price is sent but never
		// checked, so it may be empty.
		try {
			String licenseType = driveTypeText.getText().toString();// 驾照类型
			String price = cityPriceText.getText().toString();// 本市价格
			String otherPrice = fieldPriceText.getText().toString();// 外地价格
			String feeDesc = priceText.getText().toString();// 费用说明
			String enterRead = noticeText.getText().toString();// 报名须知
			boolean weekend = weekendBox.isChecked();// 练车方式
			boolean weekday = weekdayBox.isChecked();// 练车方式
			boolean night = nightBox.isChecked();// 练车方式

			// 联系途径，未选中的方式以逗号占位
			String contactWay = (weekend ? "周末" : ",") + (weekday ? "周内" : ",") + (night ? "晚间" : ",");

			if (!weekend && !weekday && !night) {// 练车方式
				errorMessage = "请选择练车方式!";
				return null;
			} else if (StringUtil.isEmpty(licenseType)) {// 执照类型
				errorMessage = "请选择驾照类型!";
				return null;
			} else if (StringUtil.isEmpty(price)) {// 本市价格
				errorMessage = "请输入本市价格!";
				return null;
			} else if (StringUtil.isEmpty(feeDesc)) {// 费用说明
				errorMessage = "请输入费用说明!";
				return null;
			} else if (StringUtil.isEmpty(enterRead)) {// 报名须知
				errorMessage = "请输入报名须知!";
				return null;
			} else if (photoPaths.isEmpty()) {// 风采
				errorMessage = "请上传驾校风采!";
				return null;
			}

			// 参数
			RequestParams params = new RequestParams();
			JSONObject main = new JSONObject();
			// Each unchecked box leaves a comma, and one doubled comma is folded. Weekend alone
			// gives "周末,,", which becomes "周末,". Night alone gives ",,晚间", which becomes ",晚间".
			// All three give the names with no separators.
			main.put("contact_way", contactWay.replace(",,", ","));// 联系途径
			main.put("license_type", licenseType);// 驾照类型
			main.put("price", price);// 本市价格
			main.put("other_price", otherPrice);// 外地价格
			main.put("fee_desc", feeDesc);// 费用说明
			main.put("enter_read", enterRead);// 报名须知

			// Unlike buildSendParams, this includes the school id so the server can tell which
			// record to change.
			main.put("id", driveId);// 驾校Id
			main.put("lat", "" + location.getLatitude());// 纬度
			main.put("lng", "" + location.getLongitude());// 经度
			JSONObject json = new JSONObject();
			json.put("main", main);
			// Device fields are added to the same JSON, which is then sent as the single "param"
			// text part next to the photo files.
			ShopDriviApp.putDeviceInfo(json);// 附加参数
			params.addBodyParameter("param", json.toString());

			// 组合照片
			ArrayList<String> compressedPhotos = new ArrayList<String>();// 压缩图片
			// The photos are compressed first. The loop below then turns each resulting entry into
			// one photos[i] part, in list order.
			compressedPhotos.addAll(BitmapUtil.compressImages(photoPaths));

			for (int i = 0; i < compressedPhotos.size(); i++) {
				// A local path is attached as a file directly. A URL entry is attached as the file
				// held in the bitmap disk cache for that URL.
				if (!StringUtil.isUrl(compressedPhotos.get(i))) {// 本地
					params.addBodyParameter("photos[" + i + "]", new File(compressedPhotos.get(i)), "image/*");
				} else {
					params.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(compressedPhotos.get(i)), "image/*");
				}
			}

			return params;
		} catch (Exception e) {
			// Any exception above, such as a JSON or compression failure, makes the method return
			// null with this message.
			errorMessage = "操作失败!";
		}
		return null;
	}

	/**
	 * This is the form builder without "id". Unlike buildUpdateParams, it stores the fee and notice
	 * texts in the feeDesc and noticeDesc fields as the checks pass. It gives every compressed
	 * path to new File, so a network path is not handled here.
	 */
	final RequestParams buildSendParams() {
		try {
			String licenseType = driveTypeText.getText().toString();// 驾照类型
			String price = cityPriceText.getText().toString();// 本市价格
			String otherPrice = fieldPriceText.getText().toString();// 外地价格
			String feeDesc = priceText.getText().toString();// 费用说明
			String enterRead = noticeText.getText().toString();// 报名须知
			boolean weekend = weekendBox.isChecked();// 练车方式
			boolean weekday = weekdayBox.isChecked();// 练车方式
			boolean night = nightBox.isChecked();// 练车方式

			// 联系途径，未选中的方式以逗号占位
			String contactWay = (weekend ? "周末" : ",") + (weekday ? "周内" : ",") + (night ? "晚间" : ",");

			if (!weekend && !weekday && !night) {// 练车方式
				errorMessage = "请选择练车方式!";
				return null;
			} else if (StringUtil.isEmpty(licenseType)) {// 执照类型
				errorMessage = "请选择驾照类型!";
				return null;
			} else if (StringUtil.isEmpty(price)) {// 本市价格
				errorMessage = "请输入本市价格!";
				return null;
			} else if (StringUtil.isEmpty(feeDesc)) {// 费用说明
				errorMessage = "请输入费用说明!";
				return null;
			} else {
				this.feeDesc = feeDesc;
			}

			if (StringUtil.isEmpty(enterRead)) {// 报名须知
				errorMessage = "请输入报名须知!";
				return null;
			} else {
				noticeDesc = enterRead;
			}
			if (photoPaths.isEmpty()) {// 风采
				errorMessage = "请上传驾校风采!";
				return null;
			}

			// 参数
			RequestParams params = new RequestParams();
			JSONObject main = new JSONObject();
			// The comma folding works as in buildUpdateParams. Weekday alone yields ",周内,".
			main.put("contact_way", contactWay.replace(",,", ","));// 联系途径
			main.put("license_type", licenseType);// 驾照类型
			main.put("price", price);// 本市价格
			main.put("other_price", otherPrice);// 外地价格
			main.put("fee_desc", feeDesc);// 费用说明
			main.put("enter_read", enterRead);// 报名须知

			main.put("lat", "" + location.getLatitude());// 纬度
			main.put("lng", "" + location.getLongitude());// 经度
			JSONObject json = new JSONObject();
			json.put("main", main);
			ShopDriviApp.putDeviceInfo(json);// 附加参数
			params.addBodyParameter("param", json.toString());

			// 组合照片
			ArrayList<String> compressedPhotos = new ArrayList<String>();// 压缩图片
			compressedPhotos.addAll(BitmapUtil.compressImages(photoPaths));

			for (int i = 0; i < compressedPhotos.size(); i++) {
				// Every entry becomes photos[i] in list order. With 3 photos the parts are
				// photos[0], photos[1] and photos[2].
				params.addBodyParameter("photos[" + i + "]", new File(compressedPhotos.get(i)), "image/*");
			}

			return params;
		} catch (Exception e) {
			// The failure message here differs from buildUpdateParams's, which lets the two paths be
			// told apart.
			errorMessage = "参数错误!";
		}
		return null;
	}

}
