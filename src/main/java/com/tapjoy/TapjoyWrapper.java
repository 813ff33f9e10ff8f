/*
 * Bridges the Tapjoy offer SDK to native code. initialize connects with the given id and secret,
 * restores the last seen point total from a file, and starts a background thread that asks for the
 * point total every six seconds. Each reply reaches getUpdatePoints, which passes only the
 * increase over the stored total to the native side and then saves the new total, so earned points
 * are reported once even across restarts.
 */
package com.tapjoy;

import android.util.Log;

import com.nordanix.smallstreet.OfflineNotificationManager;
import com.nordanix.smallstreet.SmallStreetActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class TapjoyWrapper implements TapjoyNotifier
{
    
    public static String m_strTapjoyId = "";
    public static String m_strTapjoySecret = "";
    public static boolean m_bIsOpen = false;
    public static TapjoyWrapper instance = null;
    
    public static int oldpointTotal = 0;
    private static final String FILENAME = "Tjw";
    
    private static Thread m_getTapPointsThread = null;
    
    public static void initialize(String loResId, String hiResId, String secretKey, boolean playVideoAds)
    {
        // instance must exist before polling starts, because it is passed as the notifier on every
        // getTapPoints call.
        instance = new TapjoyWrapper();
        // Loading before polling means the first reply is compared against the saved total rather
        // than zero.
        loadFile();
        Log.d("Activity", "TapjoyWrapper(JAVA):initialize(" + loResId + "," +playVideoAds +")");
        TapjoyConnect.requestTapjoyConnect(SmallStreetActivity.mActivity.getApplicationContext(), loResId, secretKey );
        
        updateDataFromServer();
    }
    
    public static void openTapjoyInterface()
    {
        if (!m_bIsOpen)
        {
            m_bIsOpen = true;
            Log.d("Activity", "TapjoyWrapper(JAVA):openTapjoyInterface");
            TapjoyConnect.showOffers();
        }
    }
    
    
    private static void updateDataFromServer()
    {
    	Log.d("Activity", "TapjoyWrapper(JAVA):Getting TJ data from server...");
    	// Only one poll thread runs at a time; a second call while the field is set just logs.
    	if (m_getTapPointsThread == null)
    	{
    		// Polls the point total every few seconds until interrupted
    		m_getTapPointsThread = new Thread() {
                
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted())
                    {
                        TapjoyConnect.getTapjoyOffers().getTapPoints(instance);
                        try
                        {
                            Thread.sleep(6 * 1000);
                        } catch (InterruptedException e)
                        {
                            // Restoring the interrupt flag ends the while loop on its next check,
                            // since catching the exception clears it and polling would otherwise
                            // continue.
                            Thread.currentThread().interrupt();
                        }
                    }
                    // Clearing the field lets a later updateDataFromServer call start a new
                    // thread.
                    m_getTapPointsThread = null;
                    
                }
            };
            
            m_getTapPointsThread.start();
    	}
    	else
    	{
    		Log.d("Activity", "TapjoyWrapper(JAVA):Attempted to update TJ data from server while it's already being done...");
    	}
    }
    
    
    @Override
    public void getUpdatePoints(String currencyName, int pointTotal)
    {
    	// Example: stored 120, server reports 150, so 30 goes to native code and 150 is stored; a
    	// later report of 150 or less sends nothing and keeps the total.
    	int earnedPoints = pointTotal-oldpointTotal;
    	if(earnedPoints>0)
    	{
    		nativeGetUpdatePoints(currencyName,earnedPoints);
    		oldpointTotal = pointTotal;
        	saveFile();
    	}

    }
    
    @Override
    public void getUpdatePointsFailed(String error)
    {
    }
    
    private native static void nativeGetUpdatePoints(String currencyName,int earnedPoints);
    
    private static void loadFile() {
        // FILENAME is appended directly to the directory string, with no separator added here.
        File f = new File(OfflineNotificationManager.getSecureSaveDirectory() + FILENAME);
        if( f.exists() ) {
            try {
                FileInputStream fis = new FileInputStream(f);
                // Any read failure is ignored and leaves oldpointTotal at its current value.
                oldpointTotal=OfflineNotificationManager.readInt(fis);
                fis.close();
            } catch (Exception e ) {
            }
        }
    }
    private static void saveFile() {
        File f = new File(OfflineNotificationManager.getSecureSaveDirectory() + FILENAME);
        try {
            // Passing false truncates the file, so it holds only the latest total.
            FileOutputStream fos = new FileOutputStream(f, false);
            OfflineNotificationManager.writeInt(fos,oldpointTotal);
            fos.close();
        } catch (Exception e) {
        }
    }

}
