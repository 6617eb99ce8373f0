/*
 * Switches a page between a loading spinner, an empty tip, a retry tip and its content. show makes
 * exactly one of progressLayout and contentLayout visible. The spinner and tip live in a view that
 * the constructor inflates into progressLayout.
 */
package com.valmetec.wuchat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetec.wuchat.R;

/**
 * 页面背景：加载中、无内容、加载失败（点击重试）与内容之间的切换
 */
public class BgPageView {
	private LinearLayout progressLayout;
	private LinearLayout contentLayout;
	private ProgressBar progressBar;
	private TextView tvTip;

	public interface onCallBackOnClickListener {
		void onClick();
	}

	public BgPageView(Context context, LinearLayout progressLayout, LinearLayout contentLayout) {
		this.progressLayout = progressLayout;
		this.contentLayout = contentLayout;
		View view = LayoutInflater.from(context).inflate(R.layout.view_bg_page, progressLayout, false);
		progressBar = (ProgressBar) view.findViewById(R.id.bg_progress);
		tvTip = (TextView) view.findViewById(R.id.bg_tip);
		// Each construction adds another copy of this view, so use one BgPageView per
		// progressLayout.
		progressLayout.addView(view);
	}

	/** 加载中 */
	public void showProgress() {
		show(true);
		progressBar.setVisibility(View.VISIBLE);
		tvTip.setVisibility(View.GONE);
		tvTip.setOnClickListener(null);
	}

	/** 显示内容 */
	public void showContent() {
		show(false);
	}

	/** 暂无内容 */
	public void showNoContentTip() {
		show(true);
		progressBar.setVisibility(View.GONE);
		tvTip.setVisibility(View.VISIBLE);
		tvTip.setText("暂无内容");
		tvTip.setOnClickListener(null);
		// setOnClickListener makes the view clickable even when given null, so this turns clicking
		// off again and the tip does not take taps.
		tvTip.setClickable(false);
	}

	/** 加载失败，点击重试 */
	public void showLoadException(final onCallBackOnClickListener listener) {
		show(true);
		progressBar.setVisibility(View.GONE);
		tvTip.setVisibility(View.VISIBLE);
		tvTip.setText("加载失败，点击重试");
		tvTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the tip stays tappable but does nothing.
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	private void show(boolean progress) {
		progressLayout.setVisibility(progress ? View.VISIBLE : View.GONE);
		contentLayout.setVisibility(progress ? View.GONE : View.VISIBLE);
	}
}
