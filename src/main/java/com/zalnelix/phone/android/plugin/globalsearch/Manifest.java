/*
 * Holds two permission group names as public string constants in a nested class, with no logic or
 * state beyond them.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

public final class Manifest
{
    public static final class permission_group
    {

        /**
         * Both constants share one dotted prefix and differ only in their final segment.
         */
        public static final String SHARE_PERMISSIONS = "com.zalnelix.phone.android.yaodian.plugin.barcode.SHARE_PERMISSIONS";
        public static final String WIFI_PERMISSIONS = "com.zalnelix.phone.android.yaodian.plugin.barcode.WIFI_PERMISSIONS";


        public permission_group()
        {
        }
    }


    public Manifest()
    {
    }
}
