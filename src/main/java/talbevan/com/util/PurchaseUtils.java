/*
 * Keeps in-app purchase settings as static state. Init_purchased stores one product id both in
 * SKU_IPCAM and in SKUS_PAID, and set_key stores the key string. The purchased flag is not held in
 * memory; it is read and written through DataSharePreference. Both log helpers forward to
 * Utils.Log, so they print only while Utils.DEBUG_MODE is true.
 */
package talbevan.com.util;

import android.content.Context;

import talbevan.com.database.DataSharePreference;

public class PurchaseUtils {
    public static String base64EncodedPublicKey = "";
    public static String SKU_IPCAM;
    /**
     * Holds exactly one id: Init_purchased overwrites index 0, and until it runs that entry is
     * null.
     */
    public static String []SKUS_PAID =new String[1];
    public static final int RC_REQUEST = 10001;
    public static void Init_purchased(String sku){
        SKU_IPCAM=sku;
        SKUS_PAID[0]=sku;
    }
    public static void set_key(String key){
        base64EncodedPublicKey =key;
    }
    public static void set_is_purchase(Context context){
        DataSharePreference.SET_IS_PURCHASE(context,true);
    }
    public static void set_is_unpurchase(Context context){
        DataSharePreference.SET_IS_PURCHASE(context,false);
    }
    public static boolean get_purchase_status(Context context){
       return DataSharePreference.GET_PURCHASE_STATUS(context);

    }

    public static void print_log(String TAG,String msg){
        Utils.Log(TAG, msg);
    }
    public static void print_error_log(String TAG,String msg){
        Utils.Log(TAG, msg);
    }


}
