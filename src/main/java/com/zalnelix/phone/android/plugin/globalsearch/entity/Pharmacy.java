package com.zalnelix.phone.android.plugin.globalsearch.entity;

/**
 * 药店 (read from the nearby-pharmacy reply by Gson; nothing reads its fields)
 */
public class Pharmacy {
}
