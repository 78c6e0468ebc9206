/*
 * Refreshes gallery images kept in the app's cache directory, then tells Main's gallery adapter to
 * redraw. In the background it reads an integer version from the server and from the cached
 * version.txt. Only if the server's version is higher does it download each image, then
 * birthday.txt, then version.txt, so the cached version advances only after every file has
 * arrived. It then records each cached image's path in Main.imagesCache, and onPostExecute posts a
 * message that triggers notifyDataSetChanged. The static addressNative and images fields are
 * shared with the static GetImageForCache.
 */
package com.zenretra.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenretra.personalitytest.Main;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class LoadImageTask extends AsyncTask<String, Void, Bitmap>
{
    /**
     * Must be a Main instance, because the handler casts it to reach galleryAdapter; any other
     * context makes the cast fail inside the handler's catch, and the gallery is not refreshed.
     */
    private Context context = null;
    
    public LoadImageTask(Context context)
    {
        this.context = context;
        // Cached files sit directly in getCacheDir(). This static field is shared by all instances
        // and is reset again by GetImageForCache.
        addressNative = context.getCacheDir().getPath()+"/";
    }
    
    @Override
    protected Bitmap doInBackground(String... params)
    {
        // params is ignored and the method always returns null, so onPostExecute receives null;
        // errors are only printed.
        try
        {
            loadImage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        super.onPostExecute(result);
        //------------更新Gallery-------------
        Message m = new Message();
        m.what = 0;
        // The message is sent even when loading failed, so the adapter is refreshed after every
        // run.
        mHandler.sendMessage(m);
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the task, so the task must be constructed on a thread with a looper, such as the UI
     * thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                switch (msg.what)
                {
                    case 0:
                        ((Main) context).galleryAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
            catch (Exception e)
            {

            }
        }
    };


    static String addressNative = "";
    /**
     * Only the first Main.imageCount names are used, so that count must not exceed these five
     * entries.
     */
    static String[] images = {"1.jpg","2.jpg","3.jpg","4.jpg","5.jpg"};
    static String versionName = "version.txt";
    public static String birthdayName = "birthday.txt";
    
    String addressUrl = "http://images.example/android/";

    private void loadImage()
    {
 
        int verWeb = GetWebImageVersion();
        int verNative = GetNativeImageVersion();

        // An unreadable version counts as 0; when both are 0 nothing is downloaded, and only the
        // existing cache is scanned.
        if (verWeb > verNative)
        {
            try
            {

                for (int i = 0; i < Main.imageCount; i++)
                {
                    // 检测分散的图片，替换掉本地的图片
                    File file = new File(addressNative, images[i]);
                    // The file is truncated before the download starts.
                    FileOutputStream fos = new FileOutputStream(file);
                    InputStream is = null;
                    try
                    {
                        URL url = new URL(addressUrl + images[i]);
                        is = url.openStream();
                        int data = is.read();
                        while (data != -1)
                        {
                            fos.write(data);
                            data = is.read();
                        }
                        is.close();
                        Log.i("image", "网上下载:" + images[i]);
                    }
                    catch (IOException ioe)
                    {
                        // A failed image is deleted and ends the download before the version file
                        // is written, so the next start downloads again.
                        Log.i("image", "网上下载:" + images[i] + "失败！");
                        if (is != null)
                            is.close();
                        fos.close();
                        file.delete();
                        throw ioe;
                    }
                    fos.close();
                }

                // An IOException here goes to the outer catch, before the version file is updated.
                File birthdayFile = new File(addressNative,birthdayName);
                FileOutputStream birthdayOut = new FileOutputStream(birthdayFile);
                URL birthdayUrl = new URL(addressUrl+birthdayName);
                InputStream birthdayIn = birthdayUrl.openStream();
                int birthdayByte = birthdayIn.read();
                while (birthdayByte != -1)
                {
                    birthdayOut.write(birthdayByte);
                    birthdayByte = birthdayIn.read();
                }
                birthdayOut.close();
                birthdayIn.close();
                Log.i("image", "网上下载birthday.txt到Cache！");

                // 图片和生日文件下载完成再写入版本文件
                File versionFile = new File(addressNative, versionName);
                FileOutputStream versionOut = new FileOutputStream(versionFile);
                URL versionUrl = new URL(addressUrl + versionName);
                InputStream versionIn = versionUrl.openStream();
                int versionByte = versionIn.read();
                while (versionByte != -1)
                {
                    versionOut.write(versionByte);
                    versionByte = versionIn.read();
                }
                versionOut.close();
                versionIn.close();
               Log.i("image", "网上下载version.txt到Cache！");
                
            }
            catch (IOException ioex)
            {
                Log.d("image", ioex.getMessage());
            }
        }
        
        // Runs whether the downloads happened, succeeded or failed, and picks up whatever images
        // are present in the cache.
        GetImageForCache(context);
    }

    public static void GetImageForCache(Context context)
    {
        addressNative = context.getCacheDir().getPath()+"/";
        
        // 遍历缓存所有图片
        for (int i = 0; i < Main.imageCount; i++)
        {
            File file = new File(addressNative, images[i]);
            if (file.exists())
            {           
                // Maps each file name to its absolute path; names whose files are not cached yet
                // are left out of the map.
                Main.imagesCache.put(images[i], file.getAbsolutePath());
                
                BitmapFactory.Options options = new BitmapFactory.Options();
                //不把它加载到内存中就可以获取到图片的meta信息（如宽和高）
                options.inJustDecodeBounds = true;  
                //获得图片的宽和高，并不把整张图片加载到内存中去，避免溢出
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);  
                // The bounds-only decode fills in outWidth and outHeight without allocating
                // pixels. The sample size aims at about 128*128 pixels, with no minimum side
                // length (-1).
                options.inSampleSize = computeSampleSize(options,-1,128*128);
                // 解码才把图加载到内存中去
                options.inJustDecodeBounds = false; 
            }
        }
    }

    // -------------得到缩放值---------------
    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels)
    {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Results up to 8 round up to a power of two, e.g. 3 gives 4 and 5 gives 8. Larger results
        // round up to a multiple of 8, e.g. 9 gives 16 and 17 gives 24.
        if (initialSize <= 8)
        {
            roundedSize = 1;
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    // -------------得到缩放值---------------
    private static int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest factor that brings the area within maxNumOfPixels. For
        // 600x400 with 16384: 240000/16384 is about 14.6, its square root about 3.83, and the
        // ceiling 4. With minSideLength at -1, upperBound is capped at 128.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h
                / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // For example, an image so large that lowerBound exceeds 128 gets lowerBound.
        if (upperBound < lowerBound)
        {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1))
        {
            return 1;
        }
        else if (minSideLength == -1)
        {
            return lowerBound;
        }
        else
        {
            return upperBound;
        }
    }

    // 获得网上图片版本
    public int GetWebImageVersion()
    {
        // Starts as "0", so a network failure gives version 0.
        String strVer = "0";
        try
        {
            URL url = new URL(addressUrl + versionName);
            URLConnection uConnection = url.openConnection();
            InputStream is = uConnection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayBuffer baf = new ByteArrayBuffer(100);

            int current = 0;

            while ((current = bis.read()) != -1)
            {
                baf.append((byte) current);
            }
            bis.close();
            // The whole body is parsed exactly, so any surrounding whitespace makes it
            // non-numeric: "3" gives 3, but "3\n" gives 0.
            strVer = new String(baf.toByteArray(), "UTF-8");
        }
        catch (Exception e)
        {
            Log.w("birthcode", "获取网络图片版本失败," + e.getMessage());
        }
        
        if (isInteger(strVer))
            return Integer.parseInt(strVer);
        else
            return 0;
    }
    
    // 获得本地图片版本
    public int GetNativeImageVersion()
    {
        StringBuffer sb = new StringBuffer();

        try
        {
            FileInputStream fis = new FileInputStream(addressNative + versionName);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            Reader in = new BufferedReader(isr);
            int ch;
            while ((ch = in.read()) > -1)
            {
                sb.append((char) ch);
            }
            in.close();
        }
        catch (Exception e)
        {
            Log.w("birthcode", "获取本地图片版本失败," + e.getMessage());
        }

        // A missing or unreadable file leaves the buffer without digits, so the version is 0, and
        // any positive server version triggers a download.
        String strVer = sb.toString();
        if (isInteger(strVer))
            return Integer.parseInt(strVer);
        else
            return 0;
    }

    // 判断一个字符串是否是一个数字
    public static boolean isInteger(String input)
    {
        boolean flag = false;
        try
        {
            // parseInt accepts a leading sign, so "-2" counts as an integer, while values outside
            // the int range give false.
            Integer.parseInt(input);
            flag = true;
        }
        catch (NumberFormatException e)
        {

        }
        return flag;
    }
}
