package tmpcheck;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.valmetec.wuchat.TestSupport;
import com.valmetec.wuchat.others.FileUtil;
import com.valmetec.wuchat.utils.PictureUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class TmpStubCheck {
	@Test
	public void check() throws Exception {
		PlatformServer server = TestSupport.startServer();
		ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
		PictureUtil.showUserAvatar(iv, "UploadImg/scene/p1.jpg");
		assertSame(FileUtil.sDefaultBanner, ((BitmapDrawable) iv.getDrawable()).getBitmap());
		TestSupport.waitFor("image", () -> ((BitmapDrawable) iv.getDrawable()).getBitmap() != FileUtil.sDefaultBanner);
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		System.out.println("LOADED " + b.getWidth() + "x" + b.getHeight() + " dir " + FileUtil.ICON_ROOT_PATH + " " + java.util.Arrays.toString(new File(FileUtil.ICON_ROOT_PATH).list()));
		ImageView iv2 = new ImageView(RuntimeEnvironment.getApplication());
		PictureUtil.showUserAvatar(iv2, "UploadImg/scene/p1.jpg");
		assertSame(b, ((BitmapDrawable) iv2.getDrawable()).getBitmap());
		String s = PictureUtil.bitmapToString(b);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		Bitmap small = PictureUtil.getSmallBitmap(f.getPath());
		System.out.println("SMALL " + small.getWidth() + "x" + small.getHeight() + " b64 " + s.length());
		server.stop();

		TableFixHeaders t = new TableFixHeaders(RuntimeEnvironment.getApplication());
		BaseTableAdapter a = new BaseTableAdapter() {
			int rows = 2;
			public int getRowCount() { return rows; }
			public int getColumnCount() { return 3; }
			public View getView(int r, int c, View v, ViewGroup p) { TextView tv = new TextView(p.getContext()); tv.setText(r + "," + c); return tv; }
			public int getWidth(int c) { return 50; }
			public int getHeight(int r) { return 20; }
			public int getItemViewType(int r, int c) { return 0; }
			public int getViewTypeCount() { return 1; }
		};
		t.setAdapter(a);
		assertEquals(12, t.getChildCount());
		t.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		t.layout(0, 0, t.getMeasuredWidth(), t.getMeasuredHeight());
		System.out.println("TABLE " + t.getMeasuredWidth() + "x" + t.getMeasuredHeight() + " last " + ((TextView) t.getChildAt(11)).getText() + " at " + t.getChildAt(11).getLeft() + "," + t.getChildAt(11).getTop());
		a.notifyDataSetChanged();
		assertEquals(12, t.getChildCount());
	}
}
