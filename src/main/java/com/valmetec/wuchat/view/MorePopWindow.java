/*
 * Drop-down popup with two rows acting on a project's images, identified by the xmid passed in.
 * The re_chatroom row opens a dialog offering camera capture, whose result returns to the host
 * activity, or the image-picker screen. The re_addfriends row opens the deletion screen with the
 * list from setList and the same xmid. Each row dismisses the popup after starting its action.
 * showPopupWindow toggles between showing below the anchor and dismissing.
 */
package com.valmetec.wuchat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.activity.DelImgsActivity;
import com.valmetec.wuchat.activity.SceneDetailActivity;
import com.valmetec.wuchat.bean.SceneDetailBean;
import com.valmetec.wuchat.logic.ImgFileListActivity;
import com.valmetec.wuchat.model.ChatConstant;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class MorePopWindow extends PopupWindow {
	private Activity mActivity;
	private View contentView;
	private RelativeLayout addImgLayout;
	private TextView tvAddImg;
	private TextView tvDelImg;
	private String mxId;
	private List<SceneDetailBean> mList;

	/**
	 * initUI runs here, so setText and setList can be called right after construction.
	 */
	@SuppressLint("InflateParams")
	public MorePopWindow(Activity context, String xmid) {
		mActivity = context;
		mxId = xmid;
		initUI();
	}

	@SuppressLint("InflateParams")
	private void initUI() {
		LayoutInflater inflater = (LayoutInflater) mActivity 
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout's own root size is ignored; width and height
		// are set just below instead.
		contentView = inflater.inflate(R.layout.popupwindow_add, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 点击外部消失
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		tvAddImg = (TextView) contentView.findViewById(R.id.add_img);
		tvDelImg = (TextView) contentView.findViewById(R.id.del_img);
		RelativeLayout deleteImgLayout = (RelativeLayout) contentView
				.findViewById(R.id.re_addfriends);
		addImgLayout = (RelativeLayout) contentView
				.findViewById(R.id.re_chatroom);
		// The add row is forced visible whatever the layout declares.
		addImgLayout.setVisibility(View.VISIBLE);
		deleteImgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoDel();
				MorePopWindow.this.dismiss();
			}
		});
		addImgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoDialog();
				MorePopWindow.this.dismiss();
			}
		});
	}

	public void setText(String oneStr, String twoStr) {
		this.tvAddImg.setText(oneStr);
		this.tvDelImg.setText(twoStr);
	}

	/**
	 * Kept only for gotoDel, which forwards it. If this is never called, the "data" extra is null.
	 */
	public void setList(List<SceneDetailBean> list) {
		mList = list;
	}

	private void gotoAdd() {
		Intent intent = new Intent();
		intent.setClass(mActivity, ImgFileListActivity.class);
		intent.putExtra("xmid", mxId);
		mActivity.startActivity(intent);
	}

	private void gotoDel() {
		Intent intent = new Intent();
		intent.setClass(mActivity, DelImgsActivity.class);
		// The cast throws ClassCastException if the list passed to setList is not Serializable.
		intent.putExtra("data", (Serializable) mList);
		intent.putExtra("xmid", mxId);
		mActivity.startActivity(intent);
	}

	public void showPopupWindow(View parent) {
		// A second call while showing dismisses instead of showing again.
		if (!this.isShowing()) {
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}

	private void showPhotoDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(mActivity).create();
		// show comes before setContentView because AlertDialog builds its own content when first
		// shown, which would replace a layout set earlier.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
		tv_paizhao.setText("拍照");
		tv_paizhao.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				// 拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to IMAGE_NAME under ChatConstant.FILE_URL. The result reaches
				// mActivity with request code PHOTO_REQUEST_TAKEPHOTO.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(ChatConstant.FILE_URL, SceneDetailActivity.IMAGE_NAME)));
				mActivity.startActivityForResult(intent, SceneDetailActivity.PHOTO_REQUEST_TAKEPHOTO);
				// cancel closes the dialog; the camera's result arrives later in mActivity.
				dlg.cancel();
			}
		});
		TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
		tv_xiangce.setText("相册");
		tv_xiangce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker screen is started without awaiting a result, unlike the camera
				// branch.
				gotoAdd();
				dlg.cancel();
			}
		});
	}

}
