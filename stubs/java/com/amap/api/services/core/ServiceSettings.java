/* Stand-in for AMap search's ServiceSettings (com.amap.api.services; the served location SDK needs AMap's servers): the privacy
   consent is accepted; nothing here sends data anywhere. */
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    public static void updatePrivacyShow(Context context, boolean contains, boolean shown) {
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
    }
}
