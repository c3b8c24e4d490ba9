/*
 * Feeds a ListView from the static artlist, inflating one of two row layouts per item's status and
 * filling title, summary and a thumbnail. A thumbnail comes from the model's cached Bitmap when
 * present. Otherwise ImageUtil.loadImage is asked for it, and a default drawable is shown until
 * the callback delivers the image. The ImageView is tagged with the image's cache path, so the
 * callback can find the row that still expects that image.
 */
package com.selvano.ui.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.core.model.ArticleModel;
import com.selvano.utils.ImageUtil;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

	private Context context;
	private ListView listView;
	/**
	 * Static, so every ArticleAdapter instance shares one list; getCount, getItem, getView and the
	 * callback all index into it by position.
	 */
	public static List<ArticleModel> artlist = new ArrayList<ArticleModel>();

	/**
	 * Runs when ImageUtil finishes a load deferred from getView. If the row was scrolled away or
	 * rebound to another image, findViewWithTag returns null, and neither the view nor the model
	 * is updated.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		public void loadImage(Bitmap bitmapCache, String imagePath, int postion) {
			ArticleModel artmodel = artlist.get(postion);
			ImageView tempView = (ImageView) listView.findViewWithTag(imagePath);
			if (tempView != null) {
				tempView.setImageBitmap(bitmapCache);
				artmodel.setCacheImg(bitmapCache);
			}
		}
	};
	

	public ArticleAdapter(ListView _listView, Context _context) {
		listView = _listView;
		context = _context;
	}

	@Override
	public int getCount() {
		return artlist.size();
	}

	@Override
	public Object getItem(int postion) {
		return artlist.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call, since convertView is not reused; status 0 picks
		// article_list_item, and any other status picks article_list_read_item.
		ArticleModel artModel = artlist.get(postion);
		View view = null;
		if (artModel.getStatus() == 0) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout item = (RelativeLayout) li.inflate(R.layout.article_list_item, null);
			view = item;
		} else {
			LayoutInflater li2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li2.inflate(R.layout.article_list_read_item, null);
		}

		HolderView holder = new HolderView();
		holder.articelImage = (ImageView) view.findViewById(R.id.artImg);
		holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		holder.txtXiaoJie = (TextView) view.findViewById(R.id.txtXiaoJie);

		holder.txtTitle.setText(Utils.subString(artModel.getArticleName(), 14, true));
		holder.txtXiaoJie.setText(Utils.subString(artModel.getArticleXiaojie(), 35, true));

		String imgurl = "http://images.healthportal.example/" + artModel.getXiaoImgUrl();
		// The cache path is the cache directory plus the MD5 of the full URL, so one URL always
		// maps to the same file and the same tag.
		String imgPath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(imgurl));

		// The tag is set before loadImage so that a callback for this path can locate this
		// ImageView.
		holder.articelImage.setTag(imgPath);
		Bitmap bitmapCache = artModel.getCacheImg();
		if (bitmapCache == null) {
			Bitmap bitmap = ImageUtil.loadImage(imgPath, imgurl, callback, postion); // 开始加载图片
			if (bitmap == null) {
				holder.articelImage.setImageResource(R.drawable.image_default);
			} else {
				holder.articelImage.setImageBitmap(bitmap);
				// Keeping the bitmap on the model lets later getView calls for this position skip
				// ImageUtil entirely.
				artModel.setCacheImg(bitmap);
			}
		} else {
			holder.articelImage.setImageBitmap(bitmapCache);
		}
		return view;
	}

	class HolderView {
		public ImageView articelImage;
		public TextView txtTitle;
		public TextView txtXiaoJie;
	}
}
