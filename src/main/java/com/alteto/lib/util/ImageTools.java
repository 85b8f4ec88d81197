/*
 * Bitmap helpers that download and decode an image from a URL, rescale a bitmap to a size given in
 * density-independent pixels, render a Drawable into a Bitmap, and look up drawables by class-path
 * resource or by name. zoomImage reads the display density from Parameter.metrics, which must be
 * set before it is called.
 */
package com.alteto.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alteto.lib.ad.Parameter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageTools {
	/* Android url bitmap */
	public static Bitmap getBitmapFromURL(String imageURL) {

		// Any IOException, including a malformed URL or a failed connection, returns null.
		try {

			URL url = new URL(imageURL);

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);

			return bitmap;
		} catch (IOException e) {
			ReLog.d("ImageTools","MalformedURLException,is ImageURL=\"\" ?");
			return null;
		}
	}

	public static Bitmap zoomImage(Bitmap map, double widthDIP, double heightDIP) {


		// DIP converts to pixels by densityDpi/160; for 100 dip at 320 dpi this is 200 px, and a
		// 400-px-wide source then gets scaleWidth 0.5.
		float newWidthpx = (float) (widthDIP * (Parameter.metrics.densityDpi / 160f)), newHeightpx = (float) (heightDIP * (Parameter.metrics.densityDpi / 160f));
		float widthpx = map.getWidth(), heightpx = map.getHeight();

		ReLog.d("Image", "widthpx=" + widthpx + "heightpx=" + heightpx);
		ReLog.d("Image", "newWidthpx=" + newWidthpx + "newHeightpx="
				+ newHeightpx);
		// 创建操作图片用得到Matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片的尺寸
		float scaleWidth = newWidthpx / widthpx;
		float scaleHeight = newHeightpx / heightpx;
		// 产生缩放后的Bitmap对象
		matrix.postScale(scaleWidth, scaleHeight);

		// Width and height scale independently, so the aspect ratio changes unless the target
		// matches it; filtering is on.
		Bitmap bitmap = Bitmap.createBitmap(map, 0, 0, (int) widthpx,
				(int) heightpx, matrix, true);

		return bitmap;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int width = drawable.getIntrinsicWidth();
		// A drawable without an intrinsic size reports -1, which makes createBitmap throw.
		int height = drawable.getIntrinsicHeight();
		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable getDrawable(Context context, String png) {

		InputStream in = context.getClass().getResourceAsStream(png);
		return new BitmapDrawable(in);
	}

	public static int getDrawableInt(Context context, String drawableName) {
		String pkgName = context.getApplicationContext().getPackageName();
		// getIdentifier returns 0 when no drawable of that name exists in the application package.
		return context.getResources().getIdentifier(pkgName + ":drawable/"
				+ drawableName, null, null);
	}
}
