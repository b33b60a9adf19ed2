/*
 * Cuts a bitmap into a grid of equal tiles, listed row by row and left to right; startBitmap saves
 * a 5-column, 36-row grid as 180 numbered JPEG files.
 */
package com.norvelix.wayangforce.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SplittingImage {

	public static List<Bitmap> splitImage(Bitmap bitmap, int xCount, int yCount) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Integer division drops leftover pixels: a 103-pixel-wide bitmap with xCount 5 gives
		// 20-pixel tiles and leaves the rightmost 3 columns out; an xCount or yCount of 0 throws
		// ArithmeticException.
		int chunkWidth = width / xCount;
		int chunkHeight = height / yCount;
		int yCoord = 0;
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int x = 0; x < yCount; x++) {
			int xCoord = 0;
			for (int y = 0; y < xCount; y++) {
				try {
					bitmaps.add(Bitmap.createBitmap(bitmap, xCoord, yCoord, chunkWidth, chunkHeight));
				} catch (Exception e) {
					e.printStackTrace();
					return bitmaps;
				}
				xCoord += chunkWidth;
			}
			yCoord += chunkHeight;
		}
		return bitmaps;
	}

	public static void startBitmap(Bitmap b) {

		List<Bitmap> bitmaps = splitImage(b, 5, 36);
		int count = 0;
		for (Bitmap bitz : bitmaps) {

			try {
				System.out.println("jsjsjsjsjsjsjjssjkahkjhd kjahskjdahskjhdks");

				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				File objfile = new File("/sdcard/thumb/t_" + count++ + ".jpg");
				FileOutputStream out = new FileOutputStream(objfile);
				bitz.compress(format, 100, out);
				out.flush();
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
