/*
 * Helpers that read device facts from Build, system properties, resources, system services and the
 * /sys and /proc files. getDeviceInfo gathers these into a Hashtable under keys such as brand,
 * resolution, ram and cpu. It calls the other helpers for screen size, carrier name, RAM, core
 * count and network type. networkAvailable is a separate check that CAAnalytics.init uses before
 * it goes on.
 */
package com.draviza.ca_analytics.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.draviza.ca_analytics.logger.LogManager;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {
    public static DeviceUtils instance = null;

    public static DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /**
     * Width comes from the resources' DisplayMetrics, while screenHeight reads the default
     * display's metrics, so the two come from different sources.
     */
    public static int screenWidhts(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public Hashtable<String, Object> getDeviceInfo(Context context) {

        String Brand = Build.BRAND;
        String product = Build.PRODUCT;
        String model = Build.MODEL;
        String Arch = System.getProperty("os.arch");
        String osVersion = Build.VERSION.RELEASE;
        int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including undefined, is reported as portrait.
        String screenOrientation = "portrait";
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = "landscape";
        }

        // Hashtable rejects null values, so every value put below must be non-null or put throws
        // NullPointerException.
        Hashtable<String, Object> deviceInfo = new Hashtable<>();
        deviceInfo.put("brand", Brand);
        deviceInfo.put("product", product);
        deviceInfo.put("model", model);
        deviceInfo.put("architecture", Arch);
        deviceInfo.put("osVersion", osVersion);
        deviceInfo.put("orientation", screenOrientation);
        // For example, a width of 1080 and a height of 2340 give "1080x2340".
        deviceInfo.put("resolution", screenWidhts(context) + "x" + DeviceUtils.screenHeight(context));
        deviceInfo.put("telco_operator", getSimOperatorName(context));
        deviceInfo.put("ram",getTotalDeviceRam());
        deviceInfo.put("cpu",getTotalCpuCores());
        deviceInfo.put("internet_connectivity",getNetworkType(context));
        return deviceInfo;
    }



    public String getSimOperatorName(Context context) {
        // Returns an empty string when there is no telephony service; otherwise it returns
        // whatever getSimOperatorName gives.
        String simOperatorName = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            simOperatorName = telephonyManager.getSimOperatorName();
        }
        Log.w("simOperatorName",simOperatorName);
        return simOperatorName;
    }



    public String getTotalCpuCores() {
        class CpuFileFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Matches names such as cpu0 or cpu12 but not cpufreq or cpuidle, so only per-core
                // entries are counted.
                if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the cpuN entries
            File[] files = dir.listFiles(new CpuFileFilter());

            // Eight matching entries give "cpu cores: 8". If listFiles returns null, .length
            // throws and the catch reports "cpu core: 1".
            return "cpu cores: "+ files.length ;
        } catch(Exception e) {
            return "cpu core: 1";
        }
    }

    public static boolean networkAvailable(Context applicationContext) {
        boolean networkAvailable = false;
        if (applicationContext == null) {
            LogManager.getInstance().log("DeviceUtils", "In networkAvailable: context is null", LogManager.LogLevel.INFO, LogManager.LogTo.ALL);
            return  false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiAvailable = false;
        boolean mbobileAvailable = false;
        if (connectivityManager != null) {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            // The device counts as online if any WIFI or MOBILE entry reports connected; other
            // network types are ignored.
            for (NetworkInfo networkInfo : netInfo) {
                if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                    if (networkInfo.isConnected())
                        wifiAvailable = true;
                if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (networkInfo.isConnected())
                        mbobileAvailable = true;
            }
        }
        if (wifiAvailable || mbobileAvailable) {
            networkAvailable = true;
        }
        return networkAvailable;

    }

    public String getTotalDeviceRam(){
        DecimalFormat df = new DecimalFormat("#.##");
        RandomAccessFile reader = null;
        String load = "";
        String userVal = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line of /proc/meminfo (MemTotal, in kB) is read, and the loop keeps
            // the last run of digits on that line.
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();
            double res = Double.parseDouble(value);
            // The figure is in kB, so each division by 1024 moves up a unit. For example, 3809012
            // kB gives gb ≈ 3.63, so the result is "3.63 GB".
            double tb = ((res / 1024) / 1024) / 1024;
            double gb = (res / 1024) / 1024;
            double mb = (res / 1024);
            double kb = res;
            if (tb > 1) {
                userVal = df.format(tb).concat(" TB");
            } else if (gb > 1) {
                userVal = df.format(gb).concat(" GB");
            } else if (mb > 1) {
                userVal = df.format(mb).concat(" MB");
            } else {
                userVal = df.format(kb).concat(" KB");
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        // Returns an empty string when reading the file throws an IOException.
        return userVal;
    }

    public static String getNetworkType(Context context) {
        String networkType = "";
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connManager == null)
        {
            return networkType;
        }
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        // Only the active network is checked; no active network, or a type other than Wi-Fi or
        // mobile, gives an empty string.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
        {
            networkType = "WiFi";
        }
        else if(activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            networkType = "MobileData";
        }
        return networkType;
    }

}
