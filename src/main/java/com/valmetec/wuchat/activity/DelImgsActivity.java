/*
 * Shows a grid of scene images received through the intent, lets the user tick images for
 * deletion, and sends all ticked ids to the server in one request. Ticking a grid cell adds a
 * thumbnail to the bottom strip and the item's id to filelist; unticking the cell or tapping the
 * thumbnail removes both and refreshes the count label. The delete button only starts the request
 * when at least one id is held. A progress dialog stays up until the request fails or succeeds,
 * and on success a HintDialog reports the parsed result.
 */
package com.valmetec.wuchat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.adapter.DelImgsAdapter;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.SceneDetailBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.dialog.HintDialog;
import com.valmetec.wuchat.logic.Util;
import com.valmetec.wuchat.others.FileUtil;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.Setting;
import com.umeng.analytics.MobclickAgent;
import com.zhidian3g.wifibox.imagemanager.AsyncImageManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除照片
 */
public class DelImgsActivity extends Activity implements View.OnClickListener {

    GridView imgGridView;
    LinearLayout select_layout;
    Util util;
    DelImgsAdapter imgsAdapter;

    /**
     * Thumbnails in the bottom strip, keyed by grid position, so unticking a cell can find and
     * remove the view it added.
     */
    HashMap<Integer, ImageView> hashImage;

    RelativeLayout relativeLayout2;
    /**
     * Holds the ids of the ticked items, not file paths, in tick order; unloadDelImgs joins these
     * into the request.
     */
    ArrayList<String> filelist;

    Button choise_button;

    /**
     * Items from the intent extra "data"; grid positions from the click handler index straight
     * into this list.
     */
    private List<SceneDetailBean> mList;
    private String mxId;

    private Context mContext;
    private ProgressDialog dialog;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photogrally);
        DemoApplication.getInstance().addImgActivity(this);
        mContext = this;
        initIntent();
        initUI();
    }

    private void initIntent() {
        mxId = getIntent().getStringExtra("xmid");
        mList = (List<SceneDetailBean>) getIntent().getSerializableExtra("data");
    }

    @SuppressLint("UseSparseArrays")
    private void initUI() {
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvUnload = (TextView) findViewById(R.id.unload_pic);
        tvUnload.setText("删除");
        tvUnload.setOnClickListener(this);
        imgGridView = (GridView) findViewById(R.id.gridView1);
        // The adapter gets onItemClickClass rather than the activity, so checkbox toggling goes
        // through that handler.
        imgsAdapter = new DelImgsAdapter(this, mList, onItemClickClass);
        imgGridView.setAdapter(imgsAdapter);
        select_layout = (LinearLayout) findViewById(R.id.selected_image_layout);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        choise_button = (Button) findViewById(R.id.button3);
        hashImage = new HashMap<Integer, ImageView>();
        filelist = new ArrayList<String>();
        util = new Util(this);
    }

    /**
     * The checkbox state picks the branch, so it is read before being flipped. Example: ticking
     * position 3 with id "42" adds a thumbnail under key 3 and "42" to filelist, and the label
     * becomes 已选择(1)张; tapping it again reverses both.
     */
    DelImgsAdapter.OnDelItemClickClass onItemClickClass = new DelImgsAdapter.OnDelItemClickClass() {
        @Override
        public void onItemClick(View v, int position, CheckBox checkBox) {
            String filePath = mList.get(position).imgUrl;
            String ids = mList.get(position).id;

            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                select_layout.removeView(hashImage.get(position));
                // remove(Object) drops only the first matching id, so two positions sharing an id
                // keep one entry after a single untick.
                filelist.remove(ids);
                // The count comes from the strip's child views rather than from filelist, so the
                // label matches the thumbnails actually shown.
                choise_button.setText("已选择(" + select_layout.getChildCount() + ")张");
            } else {
                try {
                    checkBox.setChecked(true);
                    Log.i("img", "img choise position->" + position);
                    ImageView imageView = iconImage(filePath, position, checkBox);
                    if (imageView != null) {
                        hashImage.put(position, imageView);
                        filelist.add(ids);
                        select_layout.addView(imageView);
                        choise_button.setText("已选择(" + select_layout.getChildCount() + ")张");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 添加底部已选择图片(图片路径path，图片在列表中的位置index, CheckBox checkbox)
     */
    @SuppressLint("NewApi")
    public ImageView iconImage(String filepath, int index, CheckBox checkBox)
            throws FileNotFoundException {
        // Square thumbnails sized from the bottom bar: a measured height of 110 px gives a 100 by
        // 100 view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(relativeLayout2.getMeasuredHeight() - 10,
                relativeLayout2.getMeasuredHeight() - 10);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.imgbg);
        imageView.setAlpha(100.0F);
        showUserAvatar(imageView, filepath);
        // A later tap on the thumbnail deselects the item through ImgOnclick, which needs the grid
        // checkbox so the cell is unticked too.
        imageView.setOnClickListener(new ImgOnclick(mList.get(index).id, checkBox));
        return imageView;
    }

    private void showUserAvatar(ImageView imageView, String avatar) {
        // 设置默认图片
        String url_avatar = Constant.BASE_URL + avatar;
        Log.e("图片", url_avatar);
        final ImageView image = imageView;
        // The tag records which URL this view expects, so an async callback that arrives for a
        // different URL is ignored.
        image.setTag(url_avatar);
        // The cache key is the URL's hashCode as a string under ICON_ROOT_PATH. A non-null return
        // is a bitmap that is already available; otherwise the default banner shows until the
        // callback delivers the image.
        final Bitmap bm = AsyncImageManager.getInstance().loadImage(FileUtil.ICON_ROOT_PATH,
                String.valueOf(url_avatar.hashCode()), url_avatar, true, true,
                new AsyncImageManager.AsyncImageLoadedCallBack() {
                    @Override
                    public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
                        if (imageBitmap != null && image.getTag().equals(imgUrl)) {
                            image.setImageBitmap(imageBitmap);
                        }
                    }
                });
        if (bm != null) {
            image.setImageBitmap(bm);
        } else {
            image.setImageBitmap(FileUtil.sDefaultBanner);
        }
    }

    class BottomImgIcon implements AdapterView.OnItemClickListener {

        int index = 0;

        public BottomImgIcon(int index) {
            this.index = index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    /**
     * Deselects from the thumbnail side, using the item id and the grid checkbox captured when the
     * thumbnail was built.
     */
    class ImgOnclick implements View.OnClickListener {

        String id;
        CheckBox checkBox;

        public ImgOnclick(String id, CheckBox checkBox) {
            this.id = id;
            this.checkBox = checkBox;
        }

        public void onClick(View v) {
            checkBox.setChecked(false);
            select_layout.removeView(v);
            choise_button.setText("已选择(" + select_layout.getChildCount() + ")张");
            filelist.remove(id);
        }
    }

    /**
     * The dialog stays up until either callback in unloadDelImgs cancels it.
     */
    public void sendfiles() {
        dialog.setMessage("正在删除照片...");
        dialog.show();
        unloadDelImgs();
    }

    @SuppressLint("SdCardPath")
    private void unloadDelImgs() {
        Map<String, String> map = new HashMap<String, String>();
        Setting setting = new Setting(mContext);
        String companyId = setting.getString("companyId");
        String userName = setting.getString("userName");
        StringBuilder builder = new StringBuilder(); // ids
        // Joins the ids with commas and no trailing comma: ["7","9","12"] becomes "7,9,12".
        // onClick only gets here with a non-empty list.
        for(int i = 0; i<filelist.size(); i++){
        	String id = filelist.get(i);
        	if(i+1 == filelist.size()){
        		builder.append(id);
        	}else{
        		builder.append(id).append(",");
        	}
        	
        }
        String userUid = setting.getString("userUid");
        map.put("userUid", userUid);
        map.put("mobileUserId", DesJsUtil.encode("admin"));
        map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
        map.put("userId", DemoApplication.getInstance().getUserName());
        map.put("companyId", companyId);
        map.put("userName", userName);
        map.put("xmid", mxId);
        map.put("ids", builder.toString());
        map.put("type", "3");
        // The request carries the stored user settings, the project id from the intent and the
        // joined ids.
        LoadDataFromServer task = new LoadDataFromServer(mContext, Constant.getSceneImageUrl(), map);
        task.getData(new LoadDataFromServer.DataCallBack() {

            @Override
            public void onFailBack() {
                dialog.cancel();
            }

            @Override
            public void onDataCallBack(JSONObject data) {
                // DataParse.parseData reduces the response to success or failure, and HintDialog
                // uses that flag for its text.
                boolean isSu = DataParse.parseData(data);
                dialog.cancel();
                HintDialog hintDialog = new HintDialog(mContext, isSu);
                hintDialog.setText();
                hintDialog.show();

            }
        });
    }

    private void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unload_pic:
                // A request is only sent when at least one id is selected; otherwise a toast asks
                // the user to pick a photo first.
                if (filelist != null && filelist.size() > 0) {
                    sendfiles();
                } else {
                    showToast("请先选择一张照片");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
