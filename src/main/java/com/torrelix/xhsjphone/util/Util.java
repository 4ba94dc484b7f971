/*
 * Static helpers: image paths under Config.getAppRootDir(), Gson parsing of JSON into objects or
 * typed lists, a picture stream from an activity-result Intent, JPEG saving of a Bitmap,
 * null-tolerant number conversions, and a cell location lookup. parseArrayData relies on the
 * nested Ptype to describe List<T> to Gson at runtime, because a Class object alone cannot carry
 * the element type.
 */
package com.torrelix.xhsjphone.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torrelix.xhsjphone.config.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

public class Util {

	public static String getPicCacheDir() {
		return Config.getAppRootDir() + "/caches";
	}

	public static File getTempImageFile() {
		// A random UUID name gives a fresh file each call; the directory is not created here.
		return new File(getTempPhotoDir(), UUID.randomUUID().toString() + ".jpg");
	}

	public static File getAdImageFile(int index) {
		// Names are fixed per index: index 2 always maps to adimg2.jpg, so reuse overwrites it.
		return new File(getTempPhotoDir(), "adimg" + index + ".jpg");
	}

	public static String getTempPhotoDir() {
		return Config.getAppRootDir() + "/" + "tempPhoto";
	}

	/**
	 * 解析JSON数组格式数据
	 */
	public static <T> List<T> parseArrayData(String json, Class<T> clazz) throws JSONException {
		// Date fields must be text in this pattern. Malformed input raises Gson's unchecked
		// JsonSyntaxException rather than JSONException.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		// Ptype presents List<clazz>, so for clazz Doc the elements come back as Doc objects
		// instead of generic maps.
		List<T> list = gson.fromJson(json, new Ptype<T>(clazz));
		return list;
	}

	/**
	 * 解析JSON非数组数据
	 */
	public static <T> T parseSData(String json, Class<T> clazz) throws JSONException {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		T obj = gson.fromJson(json, clazz);
		return obj;
	}

	public static InputStream getPictureInputStream(Context c, Intent data, File f) throws IOException {
		InputStream result = null;
		// Returns null when there is no result Uri. If f exists it is preferred; otherwise the
		// "data" bitmap extra is re-encoded as JPEG at quality 100, and without one the Uri's own
		// stream is returned.
		if (data != null && data.getData() != null) {
			// The Uri stream is opened even when it is replaced later, so an unreadable Uri throws
			// before f is checked.
			result = c.getContentResolver().openInputStream(data.getData());
			if (f != null && f.exists()) {
				result.close();
				result = c.getContentResolver().openInputStream(Uri.fromFile(f));
			} else if (data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
				result.close();
				Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo.compress(CompressFormat.JPEG, 100, baos);
				result = new ByteArrayInputStream(baos.toByteArray());
			}
		}

		return result;
	}

	/**
	 * 保存图片到文件
	 */
	public static File save2File(Bitmap bm, File f) throws IOException {
		// Missing parent directories are created; createNewFile does nothing if the file exists,
		// and the stream truncates it.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		f.createNewFile();
		FileOutputStream out = new FileOutputStream(f);
		// Quality 80 here, versus 100 in getPictureInputStream.
		bm.compress(CompressFormat.JPEG, 80, out);
		out.flush();
		out.close();
		return f;
	}

	/**
	 * Minimal ParameterizedType: raw type List, one type argument, and no owner because List is
	 * top-level.
	 */
	static class Ptype<X> implements ParameterizedType {
		private Class<?> wrapped;

		public Ptype(Class<X> wrapped) {
			this.wrapped = wrapped;
		}

		@Override
		public Type[] getActualTypeArguments() {
			return new Type[] { wrapped };
		}

		@Override
		public Type getRawType() {
			return List.class;
		}

		@Override
		public Type getOwnerType() {
			return null;
		}

	}

	public static String getNotNullIntegerValue(Integer input) {
		// Null becomes an empty string instead of "null".
		if (input == null)
			return "";
		else
		return input.toString();
	}
	
	public static int getStringToInt(String input) {
		// Null gives 0, but "" or non-numeric text throws NumberFormatException; "12" gives 12.
		if (input == null)
			return 0;
		else
		return Integer.parseInt(input);
	}
	
	public static CellLocation getLocation(Context context){       //获取基站位置
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// The value comes from the telephony service and may be null.
		CellLocation location = tm.getCellLocation();
		return location;
		}
	
}
