/*
 * A shared store that keeps images as app-private files named md5(key) plus ".is", so any string
 * can serve as a key. Every getInstance call replaces the static context, and all methods use the
 * latest one. The _nocrypt variants skip hashing and read files directly from external storage.
 * The bitmap loaders fall back to the book_shadow drawable when there are no bytes.
 */
package com.norvelix.wayangforce.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.data.model.Page;
import com.norvelix.wayangforce.exception.RemoteException;
import com.norvelix.wayangforce.util.CryptoUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@Deprecated
public class ImageStorage {
	
	private static ImageStorage imageStorage = new ImageStorage();
	/**
	 * Null until the first getInstance call, so each method must run only after one.
	 */
	private static Context context = null;
	private String extension = ".is";
	
	public static synchronized ImageStorage getInstance(Context c){
		context = c;
		return imageStorage;
	}
	
	/**
	 * Sums the sizes of files ending in ".is". A file that fails to open is skipped, and the close
	 * of its null stream is swallowed too.
	 */
	public long sizeInByte(){
		String[] fileList = context.fileList();
		long ret = 0;
		for(String file : fileList){
			if(file.endsWith(extension)){
				FileInputStream fis = null;
				try{
					fis = context.openFileInput(file);
					ret += fis.getChannel().size();
				} catch(Exception e){
					
				} finally{
					try{
						fis.close();
					} catch(Exception e){
						
					}
				}
				
			}
		}
		return ret;
	}
	
	/**
	 * True unless opening the hashed file throws FileNotFoundException; the stream is opened only
	 * to test this.
	 */
	public boolean containsKey(String key){
		String target = CryptoUtility.md5(key) + extension;
		boolean ret = true;
		FileInputStream fis = null;
		try{
			fis = context.openFileInput(target);
		} catch(FileNotFoundException e){
			ret = false;
		} finally{
			try{
				fis.close();
			} catch(Exception e){
				
			}
		}
		return ret;
	}
	
	/**
	 * For example, 1536 bytes gives 1.5.
	 */
	public double sizeInKiloByte(){
		return this.sizeInByte() / 1024.0;
	}
	
	public double sizeInMegaByte(){
		return this.sizeInKiloByte() / 1024.0;
	}
	
	public int countImage(){
		String[] fileList = context.fileList();
		int ret = 0;
		for(String file : fileList){
			if(file.endsWith(extension)){
				ret++;
			}
		}
		return ret;
	}
	
	/**
	 * Stores the thumbnail under the key bookid+".tile", so it lives in md5 of that string plus
	 * ".is".
	 */
	public void getThumbnail(String bookid){
		try{
			this.saveImage(bookid+".tile", 
					RemoteBusiness.getInstance().getThumbnail(bookid));
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Each image is fetched only when its key is missing. A RemoteException leaves that key
	 * absent, so the next call tries again.
	 */
	public void retrieveImageFromServer(String username,String userkey, Page page){
		if(!containsKey(page.getOriginalKey())){
			try {
				byte[] imageOriginal = RemoteBusiness.getInstance().getPage(username, userkey, page.getBookId(), page.getOriginalPage());
				this.saveImage(page.getOriginalKey(), imageOriginal);
			} catch(RemoteException e){
				
			}
		}
		if(!containsKey(page.getThumbnailKey())){
			try {
				byte[] imageThumbnail = RemoteBusiness.getInstance().getPage(username, userkey, page.getBookId(), page.getThumbnailPage());
				this.saveImage(page.getThumbnailKey(), imageThumbnail);
			} catch (RemoteException e) {
				
			}
		}
	}
	
	public void deleteAllImage(){
		String[] fileList = context.fileList();
		for(String file : fileList){
			if(file.endsWith(extension)){
				context.deleteFile(file);
			}
		}
	}
	
	/**
	 * MODE_PRIVATE replaces any existing file. Write errors are swallowed, so the caller cannot
	 * tell whether the save worked.
	 */
	public void saveImage(String key, byte[] image) {
		FileOutputStream fos = null;
		try {
			fos =  context.openFileOutput(CryptoUtility.md5(key) + extension, Context.MODE_PRIVATE);
			fos.write(image);
		} catch (Exception e) {
		}  finally{
			try{
				fos.close();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public boolean deleteImage(String key){
		String file = CryptoUtility.md5(key) + extension;
		return context.deleteFile(file); 
	}
	
	/**
	 * Checks the hashed file's path without opening it.
	 */
	public boolean isExist(String key){
		return context.getFileStreamPath(CryptoUtility.md5(key) + extension).exists();
	}
	
	/**
	 * The key is used as a path exactly as given, unlike loadImage_nocrypt, which resolves the
	 * name under .wayangforce/.document/.
	 */
	public boolean isExist_nocrypt(String key){
		return (new File(key)).exists();
	}
	
	/**
	 * Sizes the array from the channel and fills it with a single read. Any failure returns null,
	 * which loadBitmap turns into the placeholder.
	 */
	public byte[] loadImage(String key){
		String hashedName = CryptoUtility.md5(key) + extension;
		String file = hashedName;
		byte[] ret = null;
		FileInputStream fis = null;
		try{
			fis = context.openFileInput(file);
			int size = (int) fis.getChannel().size();
			ret = new byte[size];
			fis.read(ret);
		} catch(Exception e){
			e.printStackTrace();
			// this function should return null
			ret = null;
		} finally{
			if(fis != null){
				try{
					fis.close();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	public byte[] loadImage_nocrypt(String file){
		byte[] ret = null;
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/"+file);
			int size = (int) fis.getChannel().size();
			ret = new byte[size];
			fis.read(ret);
		} catch(Exception e){
			e.printStackTrace();
			// this function should return null
			ret = null;
		} finally{
			if(fis != null){
				try{
					fis.close();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	/**
	 * Rows from threshold downward become gray, and rows above keep their colour. For example,
	 * height 200 with colorLevel 0.25 gives threshold 50, so rows 0–49 stay unchanged. White
	 * becomes 76+150+28 = 254, because each weighted channel is truncated before the sum.
	 */
	public Bitmap createGrayScaleBitmap(Bitmap src, double colorLevel){
		System.gc();
		
	    Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.RGB_565);
	    int originalPixel = 0;
	    int grayPixel = 0;
	    int grayScale = 0;
	    int threshold = (int)(src.getHeight() * colorLevel);
	    for (int i = 0; i < src.getHeight(); i++) {
	        for (int j = 0; j < src.getWidth(); j++) {
	            originalPixel = src.getPixel(j, i);
	            if(i >= threshold){
	                grayScale = (int)(Color.red(originalPixel) * 0.3) + (int)(Color.green(originalPixel) * 0.59) + (int)(Color.blue(originalPixel) * 0.11);
	                grayPixel = Color.rgb(grayScale, grayScale, grayScale);
	            } else {
	                grayPixel = originalPixel;
	            }
	            ret.setPixel(j, i, grayPixel);
	        }
	    }
	    return ret;
	}
	
	/**
	 * Bytes that are not a decodable image make BitmapFactory return null, so the result can be
	 * null even when the file exists.
	 */
	public Bitmap loadBitmap(String key){
		byte[] image = this.loadImage(key);
		Bitmap bmp = null;
		if(image == null){
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.book_shadow);
		} else {
			bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
		}
		return bmp;
	}
	
	public Bitmap loadBitmap__nocrypt(String key){
		System.gc(); System.gc(); System.gc();
		byte[] image = this.loadImage_nocrypt(key);
		Bitmap bmp = null;
		if(image == null){
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.book_shadow);
		} else {
			bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
		}
		return bmp;
	}
	
}
