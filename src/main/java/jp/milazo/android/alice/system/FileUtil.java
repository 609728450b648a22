/*
 * Stores lists of ARGB colors, given as hex strings, in row 0 of 256x256 PNG images, and reads
 * them back from such images. The save methods build the bitmap, find an "SDWars" folder by one
 * storage search, write a PNG named from the current time, and register it with the media store or
 * the media scanner. The storage search reads mount points from vold.fstab, keeps those listed in
 * /proc/mounts, and falls back to the primary external storage directory. load lists the PNGs in
 * that folder and converts row 0 of each back to hex strings. A text pair writes and reads
 * comma-joined strings in a testEnemySave subfolder; apart from the log tag, nothing is shared
 * between calls but the file system.
 */
package jp.milazo.android.alice.system;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import jp.milazo.android.alice.R;

public class FileUtil  {
	
	/** TAG */
	private static final String TAG = FileUtil.class.getSimpleName();
	
	/*
	 * 画像保存メソッド
	 */
	public void create(String[] Hex,Context mContext){
		
		// Only row 0 of this 256x256 image carries data; the rest stays transparent zero.
		int imgX = 256;
		int imgY = 256;
		
		Bitmap mBmp = Bitmap.createBitmap(imgX, imgY, Bitmap.Config.ARGB_8888);
		int mColor[] = new int[Hex.length];
		for(int i=0;i<Hex.length;i++){
			// convInt is used rather than Integer.parseInt so that 8-digit values whose first
			// digit is 8 to F, such as "FF00FF00", become negative ints instead of throwing.
			mColor[i] = convInt(Hex[i]);
		}
		// Writes the colors left to right from (0,0) with a stride of one image row; more than 256
		// entries do not fit in the row and setPixels throws.
		mBmp.setPixels(mColor, 0, imgX, 0, 0, Hex.length, 1);
		
		File dirfile = directory();
		
		if( dirfile != null ){
			File extdir = Environment.getExternalStorageDirectory();

			Date mDate = new Date();
			SimpleDateFormat fileNameDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
			// The name is "SDWars" plus the yyyyMMdd_HHmmss time, so two saves within the same
			// second target the same path and the later one overwrites.
			String mPath = dirfile.getAbsolutePath() + "/SDWars" + fileNameDate.format(mDate) + ".png";

			try{
				FileOutputStream fos = new FileOutputStream(mPath);
				mBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}catch(Exception e){
				// A write failure is only logged; the media store insert below still runs for the
				// path.
				Log.e("Error", "" + e.toString());
			}

			ContentValues values = new ContentValues();
			ContentResolver contentResolver = mContext.getContentResolver();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.TITLE, fileNameDate.format(mDate) + ".png");
			// "_data" is the media store column holding the file's absolute path.
			values.put("_data", mPath);
			
			contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		}
	}
	
	/*
	 * テスト用 敵情報保存メソッド
	 */
	public void enemySave(String[] Str,int Number){

		StringBuffer sBuff = new StringBuffer();
		
		// A null result from directoryTest throws NullPointerException here.
		sBuff.append(directoryTest().getAbsolutePath());
		sBuff.append("/enemy");
		// The number picks the file, e.g. Number 3 gives enemy3.txt; enemyLoad builds the same
		// name from its argument.
		sBuff.append(Number);
		sBuff.append(".txt");
		
		File fTest = new File(sBuff.toString());
		
		String saveString = null;
		
		// A comma goes between elements but not after the last; an empty array leaves saveString
		// null, which the check below catches.
		for(int i=0; i<Str.length; i++){
			
			saveString += Str[i];
			
			if(i != Str.length-1){
				saveString += ",";
			}
		}
		
		if(saveString == null){
			Log.i("saveString","String\u306e\u4e2d\u8eab\u304c\u7a7a\u3067\u3059\u3002");
		}else{
			try {
				
				// false opens the file for overwrite, so each save replaces the earlier contents
				// for that number.
				FileOutputStream fw = new FileOutputStream(fTest, false);
				
				OutputStreamWriter osw = new OutputStreamWriter(fw, "UTF-8");
				
				BufferedWriter bw = new BufferedWriter(osw);
				
				bw.write(saveString);
				
				bw.flush();
				
				bw.close();
				
			} catch (Exception e) {
				Log.e("Error", "" + e.toString());
			}
		}
	}
	
	/*
	 * テスト用 敵情報読み込みメソッド
	 */
	public String enemyLoad(int Num){

		StringBuffer sBuff = new StringBuffer();
		
		// Same path scheme as enemySave, so a number saved there is read back here.
		sBuff.append(directoryTest().getAbsolutePath());
		sBuff.append("/enemy");
		sBuff.append(Num);
		sBuff.append(".txt");
		
		File lTest = new File(sBuff.toString());
		
		FileReader fr;
		
		StringBuffer strbr = new StringBuffer();
		
		try {
			fr = new FileReader(lTest);
			
			BufferedReader br = new BufferedReader(fr);
			
			String empStr = null;
			
			// Reads every line and joins them with no separator, so line breaks in the file are
			// dropped.
			for (;;) {
				
				empStr = br.readLine();
				
				if (empStr == null) {
					break;
				}
				
				strbr.append(empStr);
			}
			
			br.close();
		
		}catch (FileNotFoundException e) {
			// A missing file leaves the buffer empty, so the method returns an empty string
			// instead of failing.
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return strbr.toString();
    }

	/*
	 * 16進数をintに変換するメソッド
	 * 先頭が8以上の8桁の値は符号付きintとして扱う。
	 */
    private int convInt(String hex){
    
		int col = 0;

		// A string of fewer than 8 digits parses directly and stays positive, whatever its first
		// digit; an empty string throws here.
		String head = hex.substring(0, 1);
		
		// An 8-digit value whose first digit is 8 or more exceeds Integer.MAX_VALUE and makes
		// parseInt throw, so only those go to the branch below; 9 or more digits with a lower
		// first digit still throw here.
		if(hex.length() < 8 || Integer.parseInt(head, 16) < 8){
			col = Integer.parseInt(hex, 16);
		}else{
			// Only digits 2 to 8 are kept; anything past the eighth digit is ignored.
			String tail = hex.substring(1, 8);
			
			if(head.equalsIgnoreCase("F")){
				// Lowering the first digit by 8 and adding MIN_VALUE gives the same 32 bits, e.g.
				// "FF00FF00" parses "7F00FF00" = 0x7F00FF00, and adding -0x80000000 yields the int
				// whose bits are 0xFF00FF00.
				col = Integer.parseInt("7" + tail, 16) + Integer.MIN_VALUE;
			}else if(head.equalsIgnoreCase("E")){
				col = Integer.parseInt("6" + tail, 16) + Integer.MIN_VALUE;
			}else if(head.equalsIgnoreCase("D")){
				col = Integer.parseInt("5" + tail, 16) + Integer.MIN_VALUE;
			}else if(head.equalsIgnoreCase("C")){
				col = Integer.parseInt("4" + tail, 16) + Integer.MIN_VALUE;
			}else if(head.equalsIgnoreCase("B")){
				col = Integer.parseInt("3" + tail, 16) + Integer.MIN_VALUE;
			}else if(head.equalsIgnoreCase("A")){
				col = Integer.parseInt("2" + tail, 16) + Integer.MIN_VALUE;
			}else if(head.equals("9")){
				col = Integer.parseInt("1" + tail, 16) + Integer.MIN_VALUE;
			}else if(head.equals("8")){
				col = Integer.parseInt("0" + tail, 16) + Integer.MIN_VALUE;
			}
		}
		
		return col;
		
    }
    
	/*
	 * 画像保存データ読み込みメソッド
	 * @return seveDataList 画像データをHEX変換したリストを受け補う。
	 */
	public ArrayList<String[]> load() {
		
		File dirfile = directory();
		
		// Returns null both when no folder is found and when it holds no PNG files.
		if( dirfile == null ){
			return null;
		}
		// Returns null instead of an empty list when no file matches, so the null test below
		// covers the empty case.
		ArrayList<File> imgfiles = searchSaveDataFiles(dirfile);
		
		ArrayList<String[]> seveDataList = new ArrayList<String[]>();
		
		if( imgfiles == null){
			return  null;
		}
		if(imgfiles.size() == 0){
			return  null;
		}
		
		for(int m=0;m<imgfiles.size();m++){
			
			Bitmap bmp =BitmapFactory.decodeFile(imgfiles.get(m).getPath());
			
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			int[] pixel = new int[bmpWidth * bmpHeight];

			bmp.getPixels(pixel, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
		
			int count = 0;
		
			// Scans the first 256 pixels, which is row 0 of a 256-wide save image, counting the
			// non-zero ones.
			for (int i = 0; i < 256; i++) {
			
				long c = pixel[i];
			
				if (c < 0) {
					
					// Adds 2^32 to negative ints to read them as unsigned, e.g. 0xFF000000
					// (-16777216) becomes 4278190080 and prints as "ff000000" instead of
					// "-1000000".
					c += Math.pow(2, 32);
					
				}
				if (c != 0) {
					
					count++;
				}
			}
			// An image with no non-zero pixel in row 0 adds no entry, so list positions need not
			// match file positions.
			if (count != 0) {
				
				String[] hexPixel = new String[count];

				// Takes the first count pixels, which gives back the saved list when the colors
				// sit contiguously from x=0 and none of them is zero.
				for (int i = 0; i < count; i++) {
					
					long c = pixel[i];
					
					if (c < 0) {
						
						c += Math.pow(2, 32);
						
					}
					// Produces lowercase hex without leading zeros, e.g. 0x00FF0000 gives
					// "ff0000", which convInt and insertBitmap parse back unchanged.
					hexPixel[i] = Long.toString(c, 16);
				}
				seveDataList.add(hexPixel);
			}
		}
		return 	seveDataList;
	}
	
	/*
	 * 画像保存データファイルを取得するメソッド
	 * @return saveDataFiles 画像データファイル郡を受け補う。
	 */
	private ArrayList<File> searchSaveDataFiles(File dir) {
		
		ArrayList<File> saveDataFiles = new ArrayList<File>();
		
		// A path that is not a directory yields no files and thus a null result.
		if (dir.isDirectory()) {
		
			File[] tmp = dir.listFiles();
			
			for(int i=0;i<tmp.length;i++){
				// Matches only names ending in lowercase "png" or uppercase "PNG"; a mixed case
				// such as ".Png" is skipped.
				if((tmp[i].getName().endsWith("png")) || (tmp[i].getName().endsWith("PNG"))){
					saveDataFiles.add(tmp[i]);
				}
			}
		}
		
		if(saveDataFiles.size() == 0){
			saveDataFiles = null;
		}
		
		return saveDataFiles;
	}
	
	
	/*
	 * SDCARDのルートディレクトに /SDWars のディレクトリ作成メソッド
	 */
	public File directory(){
		
		String sdStatus = Environment.getExternalStorageState();
		
		List<String> storagePaths = getStoragePaths();
		
		File sdDir;
		
		// Without vold.fstab the folder goes straight under the primary external storage
		// directory.
		if(storagePaths == null){
			
			 File extdir = Environment.getExternalStorageDirectory();
			 
			 File Sdwars = new File(extdir.getAbsolutePath() + "/SDWars");
			 // mkdir also returns false when the folder already exists, so exists() tells that
			 // case apart from a real failure.
			 if(!Sdwars.mkdir()){
				if(!Sdwars.exists()){
					return null;
				}else{
					sdDir = new File( extdir.getAbsolutePath() + "/SDWars");
				}
			 }else{
				 sdDir = new File( extdir.getAbsolutePath() + "/SDWars");
			 }
			 // The folder exists by this point, so this mkdir returns false and the message is
			 // logged; sdDir is returned either way.
			 if(!sdDir.mkdir()){
					Log.e(TAG,"\u65e2\u306b\u5b58\u5728\u3059\u308b\u304b\u4f5c\u6210\u5931\u6557");
				
			 }
			 
		}else{
		
			try{
		 
				for (int i=0; i < storagePaths.size(); i++){
					if(!isMounted(storagePaths.get(i))){
						
						// Stepping i back after a removal re-examines the element that moved into
						// this slot, e.g. with [a,b,c] and b unmounted, c is checked next.
						storagePaths.remove(i--);
					}
				}
				// Environment.isExternalStorageRemovable only exists from API 9, hence the SDK_INT
				// > 8 guard.
				if((sdStatus.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) && (Build.VERSION.SDK_INT > 8)){
			 		  
			 		  if(!Environment.isExternalStorageRemovable()){
			 			  // Drops the built-in primary storage from the candidates so a removable
			 			  // card is preferred; remove(Object) does nothing if the path is absent.
			 			  storagePaths.remove(Environment.getExternalStorageDirectory().getPath());
			 		  }
			 		 Log.i(TAG,"SDCard succeeded in opening. ");

				 }else{
					 Log.i("TAG","SDCard can`t open");
				 }
			
				 int count = 0;
				
				 // The count ends equal to storagePaths.size().
				 for (int j = 0; j < storagePaths.size(); j++){
					 
					 count++;
				 }
		
				 File Sdwars;
			
				 if(count == 0){
				 
					 File extdir = Environment.getExternalStorageDirectory();
					 Sdwars = new File( extdir.getAbsolutePath() + "/SDWars");
				 
				 }else{
					 Sdwars = new File(storagePaths.get(0) + "/SDWars");
				 }
				 
				 // If the SDWars folder can't be made on the chosen volume, the volume root itself
				 // is used instead.
				 if(!Sdwars.mkdir()){
					 if(!Sdwars.exists()){
						 
						Sdwars = new File(storagePaths.get(0));
						Sdwars.mkdir();
						
					  	if(!Sdwars.exists()){
					  		return null;
					  	}else{
					  		sdDir = new File( Sdwars.getAbsolutePath() );
					  	}
					 }else{
						 sdDir = new File( Sdwars.getAbsolutePath() );
					 }
					 
				 }else{
					 sdDir = new File( Sdwars.getAbsolutePath() );
				 }
			 
			}catch(IndexOutOfBoundsException e ){
				
				// Reached when no candidate remained and the primary SDWars folder could not be
				// made, since storagePaths.get(0) then indexes an empty list.
				Log.e(TAG,"IndexOutOfBoundsException");
				
		    	return null;
			}
			 
			 if(!sdDir.mkdir()){
					Log.e(TAG,"\u65e2\u306b\u5b58\u5728\u3059\u308b\u304b\u4f5c\u6210\u5931\u6557");
			}
		}
		return sdDir;
	}
	/*
	 * テスト用 SDCARDのルートディレクトに /SDWars/testEnemySave のディレクトリ作成メソッド
	 */
	public File directoryTest(){
		
		String sdStatus = Environment.getExternalStorageState();
		
		// Runs the same volume search as directory(), but returns the testEnemySave folder inside
		// SDWars.
		List<String> storagePaths = getStoragePaths();
		
		File sdDir;
		
		if(storagePaths == null){
			
			 File extdir = Environment.getExternalStorageDirectory();
			 
			 File Sdwars = new File(extdir.getAbsolutePath() + "/SDWars");
			 if(!Sdwars.mkdir()){
				if(!Sdwars.exists()){
					return null;
				}else{
					sdDir = new File( extdir.getAbsolutePath() + "/SDWars/testEnemySave");
				}
			 }else{
				 sdDir = new File( extdir.getAbsolutePath() + "/SDWars/testEnemySave");
			 }
			 // Here mkdir creates the test subfolder; false means it already existed or could not
			 // be made, and the path is returned in both cases.
			 if(!sdDir.mkdir()){
					Log.e(TAG,"\u65e2\u306b\u5b58\u5728\u3059\u308b\u304b\u4f5c\u6210\u5931\u6557");
				
			 }
			 
		}else{
		
			try{
		 
				for (int i=0; i < storagePaths.size(); i++){
					if(!isMounted(storagePaths.get(i))){
						
						storagePaths.remove(i--);
					}
				}
				if((sdStatus.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) && (Build.VERSION.SDK_INT > 8)){
			 		  
			 		  if(!Environment.isExternalStorageRemovable()){
			 			  storagePaths.remove(Environment.getExternalStorageDirectory().getPath());
			 		  }
			 		 Log.i(TAG,"SDCard succeeded in opening. ");

				 }else{
					 Log.i("TAG","SDCard can`t open");
				 }
			
				 int count = 0;
				
				 for (int j = 0; j < storagePaths.size(); j++){
					 
					 count++;
				 }
		
				 File Sdwars;
			
				 if(count == 0){
				 
					 File extdir = Environment.getExternalStorageDirectory();
					 Sdwars = new File( extdir.getAbsolutePath() + "/SDWars");
				 
				 }else{
					 Sdwars = new File(storagePaths.get(0) + "/SDWars");
				 }
				 
				 if(!Sdwars.mkdir()){
					 if(!Sdwars.exists()){
						 
						Sdwars = new File(storagePaths.get(0));
						Sdwars.mkdir();
						
					  	if(!Sdwars.exists()){
					  		return null;
					  	}else{
					  		// In this fallback the test subfolder sits directly under the volume
					  		// root, not under SDWars.
					  		sdDir = new File( Sdwars.getAbsolutePath() + "/testEnemySave");
					  	}
					 }else{
						 sdDir = new File( Sdwars.getAbsolutePath() + "/testEnemySave");
					 }
					 
				 }else{
					 sdDir = new File( Sdwars.getAbsolutePath() + "/testEnemySave");
				 }
			 
			}catch(IndexOutOfBoundsException e ){
				
				Log.e(TAG,"IndexOutOfBoundsException");
				
		    	return null;
			}
			 
			 if(!sdDir.mkdir()){
					Log.w(TAG,"\u65e2\u306b\u5b58\u5728\u3059\u308b\u304b\u4f5c\u6210\u5931\u6557");
			}
		}
		return sdDir;
	}

	/*
	 * Bitmapから色情報を取得するメソッド
	 * @return hexPixel 1行目の色情報をHEX変換した配列を受け補う。
	 */
	public String[] BitmapLoad(Bitmap bmp){
		
		// Accepts any bitmap and reads only its first row, up to its width.
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		int[] pixel = new int[bmpWidth * bmpHeight];
		
		bmp.getPixels(pixel, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
	
		int count = 0;
		String[] hexPixel = null;
	
		// Same unsigned conversion and counting as load, but over the bitmap's own width instead
		// of a fixed 256.
		for (int i = 0; i < bmpWidth; i++) {
		
			long c = pixel[i];
		
			if (c < 0) {
				
				c += Math.pow(2, 32);
				
			}
			
			if (c != 0) {
				
				count++;
			}
		}
		if (count != 0) {
			
			hexPixel = new String[count];

			for (int i = 0; i < count; i++) {
				
				long c = pixel[i];
				
				if (c < 0) {
					
					c += Math.pow(2, 32);
					
				}
				hexPixel[i] = Long.toString(c, 16);
			}
		}
		// Null when every pixel in row 0 is zero.
		return 	hexPixel;
	}
	
	/*
	 * 色情報を1行目に書き込み、セーブデータ画像を重ねて保存するメソッド
	 * @return 保存先のパス。失敗時はnull。
	 */
	public String insertBitmap( Context context, String[] hexPixel) {
		
		int imgX = 256;
		int imgY = 256;
		
		Bitmap mBmp = Bitmap.createBitmap(imgX, imgY, Bitmap.Config.ARGB_8888);
		int mColor[] = new int[hexPixel.length];
		for(int i=0;i<hexPixel.length;i++){
			// Each string is read as unpadded ARGB hex, so the shorter strings that come
			// from a pixel with low alpha keep that alpha.
			mColor[i] = (int) Long.parseLong(hexPixel[i], 16) ;
		}
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inScaled false keeps the resource at its pixel size whatever the screen density, so it
		// lines up with the 256x256 canvas.
		opt.inScaled = false;
		opt.inSampleSize = 1;
		opt.inPurgeable = true;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		// The save-data artwork is drawn first so that the color row written later sits on top of
		// it.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.savedata, opt);
		
		Canvas savedataCanvas = new Canvas(mBmp);
		
		savedataCanvas.drawBitmap(bmp, 0, 0, null);
		
		// Its pixels are already copied onto mBmp, so the decoded resource can be freed.
		bmp.recycle();
		
		// The color data is written over row 0 after the save-data image, into an unpremultiplied
		// bitmap, so colors whose alpha is below FF reach the PNG unrounded. The stride equals the
		// data length, and at most 256 entries fit in the 256-wide row.
		mBmp.setPremultiplied(false);
		mBmp.setPixels(mColor, 0, hexPixel.length, 0, 0, hexPixel.length, 1);
		
		String status = Environment.getExternalStorageState();
		
		List<String> storagePaths = getStoragePaths();

		File sdDir;
		
		// Same volume search as directory(), inlined so this method can return null at each
		// failure.
		if(storagePaths == null){
			 File extdir = Environment.getExternalStorageDirectory();
			 File Sdwars = new File(extdir.getAbsolutePath() + "/SDWars");
			 if(!Sdwars.mkdir()){
				if(!Sdwars.exists()){
					return null;
				}else{
					sdDir = new File( extdir.getAbsolutePath() + "/SDWars");
				}
			 }else{
				 sdDir = new File( extdir.getAbsolutePath() + "/SDWars");
			 }
			 if(!sdDir.mkdir()){
					Log.e(TAG,"\u65e2\u306b\u5b58\u5728\u3059\u308b\u304b\u4f5c\u6210\u5931\u6557");
			 }
		}else{
			try{
				for (int i=0; i < storagePaths.size(); i++){
					if(!isMounted(storagePaths.get(i))){
						storagePaths.remove(i--);
					}
				}
				if((status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) && (Build.VERSION.SDK_INT > 8)){
			 		  if(!Environment.isExternalStorageRemovable()){
			 			storagePaths.remove(Environment.getExternalStorageDirectory().getPath());
			 		  }
			 		 Log.i(TAG,"SDCard succeeded in opening. ");
				 }else{
					 Log.i("TAG","SDCard can`t open");
				 }
			
				 int count = 0;
				
				 for (int i = 0; i < storagePaths.size(); i++){
					 count++;
				 }
		
				 File Sdwars;
			
				 if(count == 0){
					 File extdir = Environment.getExternalStorageDirectory();
					 Sdwars = new File( extdir.getAbsolutePath() + "/SDWars");
				 }else{
					 Sdwars = new File(storagePaths.get(0) + "/SDWars");
				 }
				 if(!Sdwars.mkdir()){
					 if(!Sdwars.exists()){
						Sdwars = new File(storagePaths.get(0));
						Sdwars.mkdir();
					  	if(!Sdwars.exists()){
					  		return null;
					  	}else{
					  		sdDir = new File( Sdwars.getAbsolutePath() );
					  	}
					 }else{
						 sdDir = new File( Sdwars.getAbsolutePath() );
					 }
				 }else{
					 sdDir = new File( Sdwars.getAbsolutePath() );
				 }
			}catch(IndexOutOfBoundsException e ){
				Log.e(TAG,"IndexOutOfBoundsException");
		    	return null;
			}
			
			if(!sdDir.mkdir()){
					Log.e(TAG,"\u65e2\u306b\u5b58\u5728\u3059\u308b\u304b\u4f5c\u6210\u5931\u6557");
			}
		}

		Date mDate = new Date();
		
		SimpleDateFormat fileNameDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
		
		// Same naming as create: "SDWars" plus the yyyyMMdd_HHmmss time, so saves in the same
		// second share a name.
		String fileName = "SDWars" + fileNameDate.format(mDate) + ".png";
		
		String mPath = sdDir.getAbsolutePath() + "/" + fileName;
		
		try{
			FileOutputStream fos = new FileOutputStream(mPath);
			mBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		}catch(FileNotFoundException e){
			// Unlike create, each write failure returns null, so callers can tell it from success.
			Log.e(TAG," == ERROR CODE == FileNotFoundException  ");
			return null;
		}catch(IllegalStateException e){
			Log.e(TAG," == ERROR CODE == IllegalStateException  ");
			return null;
		}catch(IOException e){
			Log.e(TAG," == ERROR CODE == IOException ");
			return null;
		}
		
		// The media scanner registers the file by its path so the gallery lists it (apps that
		// target API 30+ may not insert a "_data" path). The scan is not waited for.
		MediaScannerConnection.scanFile(context, new String[] {mPath}, new String[] {"image/png"}, null);

		// The absolute path of the written PNG.
		return mPath;
	}
	/*
	 * vold.fstab からマウントポイントの一覧を取得するメソッド
	 * ファイルが無い場合はnull。
	 */
	private static List<String> getStoragePaths() {
		List<String> storagePaths = new ArrayList<String>();
        // No handling for a missing file other than the null returned below.
        File file = new File("/system/etc/vold.fstab");
        
	    Scanner scanner = null;
	    
	    try {
	        scanner = new Scanner(new FileInputStream(file));
	        	        
	        while (scanner.hasNextLine()) {
	            String line = scanner.nextLine();
	            if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) {
	                // Takes the third space-separated field, the mount point, e.g. "dev_mount
	                // sdcard /mnt/sdcard auto ..." gives "/mnt/sdcard"; tabs become spaces first
	                // so tab-separated lines split too.
	                String path = line.replaceAll("\t", " ").split(" ")[2];
	                // Keeps each mount point once.
	                if (!storagePaths.contains(path)) {
	                	storagePaths.add(path);
	                }
	            }
	        }
	        // A file with no matching lines yields an empty list, not null, and callers then fall
	        // back to primary storage.
	        return storagePaths;
	    } catch (FileNotFoundException fnfe) {
	    	
	        // Null tells callers that the file is absent, which sends them to primary storage
	        // directly.
	        return null;
	        
	    } finally {
	        if (scanner != null) scanner.close();
	    }
	}
	
	/*
	 * /proc/mounts に指定パスが含まれるかを判定するメソッド
	 */
	public static boolean isMounted(final String mMounts) {
	    boolean mMount = false;
	    Scanner scanner = null;
	    try {
	        final File f = new File("/proc/mounts");
	        scanner = new Scanner(new FileInputStream(f));
	        
	        for (; scanner.hasNextLine();) {

	            // A plain substring test on each whole line, so "/mnt/sd" also matches a line
	            // naming "/mnt/sdcard".
	            if (scanner.nextLine().contains(mMounts)) {
	                mMount = true;
	            }
	        }
	        
	    } catch (FileNotFoundException e) {
	        
	    	// An unreadable /proc/mounts counts as not mounted, so the caller drops the path.
	    	mMount = false;
	    	
	    } finally {
	        if (scanner != null) scanner.close();
	    }
	    return mMount;
	}

}
