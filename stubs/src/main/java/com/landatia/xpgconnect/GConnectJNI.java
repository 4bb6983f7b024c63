/*
 * Pointers come from a counter that starts at 0x1000 and grows by 8, and the objects sit in a
 * concurrent map keyed by pointer, so any thread may call in. The self argument of every call is
 * ignored and only cPtr is used. A record is a map from field name to value, and a field never set
 * reads as "", false or 0 by its type. A vector is a list filled with n copies of "" or 0L, and
 * its capacity is the larger of what was reserved and its size. The device and Wi-Fi vectors keep
 * only the long pointer given with each element and ignore the element object.
 */
package com.landatia.xpgconnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SDK's native library (the SWIG glue under the records and vectors), which
 * cannot be had here. Each new record or vector gets a pointer under which its fields or elements
 * are kept; get, set and the vector calls answer from what is kept; delete frees it. Using a
 * pointer that was never handed out, or freeing one twice, throws IllegalStateException.
 */
public class GConnectJNI {

    private static final Map<Long, Object> heap = new ConcurrentHashMap<Long, Object>();
    private static final AtomicLong next = new AtomicLong(0x1000);

    /** A native vector: its elements and the room reserved for them. */
    private static class Vec extends ArrayList<Object> {
        long capacity;

        Vec(long n, Object fill) {
            for (long i = 0; i < n; i++) {
                add(fill);
            }
            capacity = n;
        }
    }

    private static long alloc(Object object) {
        long cPtr = next.getAndAdd(8);
        heap.put(cPtr, object);
        return cPtr;
    }

    private static Object at(long cPtr) {
        Object object = heap.get(cPtr);
        if (object == null) {
            throw new IllegalStateException("no native object at " + cPtr);
        }
        return object;
    }

    private static void free(long cPtr) {
        if (heap.remove(cPtr) == null) {
            throw new IllegalStateException("free of " + cPtr + ", which is not allocated");
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> record(long cPtr) {
        return (Map<String, Object>) at(cPtr);
    }

    private static Object field(long cPtr, String name, Object unset) {
        Object value = record(cPtr).get(name);
        return value == null ? unset : value;
    }

    private static Vec vector(long cPtr) {
        return (Vec) at(cPtr);
    }

    public static long new_GUserInfo() {
        return alloc(new HashMap<String, Object>());
    }

    public static void delete_GUserInfo(long cPtr) {
        free(cPtr);
    }

    public static void GUserInfo_uid_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("uid", value);
    }

    public static String GUserInfo_uid_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "uid", "");
    }

    public static void GUserInfo_username_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("username", value);
    }

    public static String GUserInfo_username_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "username", "");
    }

    public static void GUserInfo_email_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("email", value);
    }

    public static String GUserInfo_email_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "email", "");
    }

    public static void GUserInfo_phone_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("phone", value);
    }

    public static String GUserInfo_phone_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "phone", "");
    }

    public static void GUserInfo_is_anonymous_set(long cPtr, GUserInfo self, boolean value) {
        record(cPtr).put("is_anonymous", value);
    }

    public static boolean GUserInfo_is_anonymous_get(long cPtr, GUserInfo self) {
        return (Boolean) field(cPtr, "is_anonymous", false);
    }

    public static void GUserInfo_reserved_set(long cPtr, GUserInfo self, int value) {
        record(cPtr).put("reserved", value);
    }

    public static int GUserInfo_reserved_get(long cPtr, GUserInfo self) {
        return (Integer) field(cPtr, "reserved", 0);
    }

    public static void GUserInfo_name_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("name", value);
    }

    public static String GUserInfo_name_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "name", "");
    }

    public static void GUserInfo_gender_set(long cPtr, GUserInfo self, int value) {
        record(cPtr).put("gender", value);
    }

    public static int GUserInfo_gender_get(long cPtr, GUserInfo self) {
        return (Integer) field(cPtr, "gender", 0);
    }

    public static void GUserInfo_birthday_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("birthday", value);
    }

    public static String GUserInfo_birthday_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "birthday", "");
    }

    public static void GUserInfo_address_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("address", value);
    }

    public static String GUserInfo_address_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "address", "");
    }

    public static void GUserInfo_lang_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("lang", value);
    }

    public static String GUserInfo_lang_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "lang", "");
    }

    public static void GUserInfo_remark_set(long cPtr, GUserInfo self, String value) {
        record(cPtr).put("remark", value);
    }

    public static String GUserInfo_remark_get(long cPtr, GUserInfo self) {
        return (String) field(cPtr, "remark", "");
    }

    public static long new_GUserInfo_st() {
        return alloc(new HashMap<String, Object>());
    }

    public static void delete_GUserInfo_st(long cPtr) {
        free(cPtr);
    }

    public static void GUserInfo_st_name_set(long cPtr, GUserInfo_st self, String value) {
        record(cPtr).put("name", value);
    }

    public static String GUserInfo_st_name_get(long cPtr, GUserInfo_st self) {
        return (String) field(cPtr, "name", "");
    }

    public static void GUserInfo_st_gender_set(long cPtr, GUserInfo_st self, int value) {
        record(cPtr).put("gender", value);
    }

    public static int GUserInfo_st_gender_get(long cPtr, GUserInfo_st self) {
        return (Integer) field(cPtr, "gender", 0);
    }

    public static void GUserInfo_st_birthday_set(long cPtr, GUserInfo_st self, String value) {
        record(cPtr).put("birthday", value);
    }

    public static String GUserInfo_st_birthday_get(long cPtr, GUserInfo_st self) {
        return (String) field(cPtr, "birthday", "");
    }

    public static void GUserInfo_st_address_set(long cPtr, GUserInfo_st self, String value) {
        record(cPtr).put("address", value);
    }

    public static String GUserInfo_st_address_get(long cPtr, GUserInfo_st self) {
        return (String) field(cPtr, "address", "");
    }

    public static void GUserInfo_st_lang_set(long cPtr, GUserInfo_st self, String value) {
        record(cPtr).put("lang", value);
    }

    public static String GUserInfo_st_lang_get(long cPtr, GUserInfo_st self) {
        return (String) field(cPtr, "lang", "");
    }

    public static void GUserInfo_st_remark_set(long cPtr, GUserInfo_st self, String value) {
        record(cPtr).put("remark", value);
    }

    public static String GUserInfo_st_remark_get(long cPtr, GUserInfo_st self) {
        return (String) field(cPtr, "remark", "");
    }

    public static long new_Vector_string__SWIG_0() {
        return alloc(new Vec(0, ""));
    }

    public static long new_Vector_string__SWIG_1(long n) {
        return alloc(new Vec(n, ""));
    }

    public static void delete_Vector_string(long cPtr) {
        free(cPtr);
    }

    public static long Vector_string_size(long cPtr, Vector_string self) {
        return vector(cPtr).size();
    }

    public static long Vector_string_capacity(long cPtr, Vector_string self) {
        return Math.max(vector(cPtr).capacity, vector(cPtr).size());
    }

    public static void Vector_string_reserve(long cPtr, Vector_string self, long n) {
        vector(cPtr).capacity = Math.max(vector(cPtr).capacity, n);
    }

    public static boolean Vector_string_isEmpty(long cPtr, Vector_string self) {
        return vector(cPtr).isEmpty();
    }

    public static void Vector_string_clear(long cPtr, Vector_string self) {
        vector(cPtr).clear();
    }

    public static void Vector_string_add(long cPtr, Vector_string self, String x) {
        vector(cPtr).add(x);
    }

    public static String Vector_string_get(long cPtr, Vector_string self, int i) {
        return (String) vector(cPtr).get(i);
    }

    public static void Vector_string_set(long cPtr, Vector_string self, int i, String x) {
        vector(cPtr).set(i, x);
    }

    public static long new_Vector_deviceData__SWIG_0() {
        return alloc(new Vec(0, 0L));
    }

    public static long new_Vector_deviceData__SWIG_1(long n) {
        return alloc(new Vec(n, 0L));
    }

    public static void delete_Vector_deviceData(long cPtr) {
        free(cPtr);
    }

    public static long Vector_deviceData_size(long cPtr, Vector_deviceData self) {
        return vector(cPtr).size();
    }

    public static long Vector_deviceData_capacity(long cPtr, Vector_deviceData self) {
        return Math.max(vector(cPtr).capacity, vector(cPtr).size());
    }

    public static void Vector_deviceData_reserve(long cPtr, Vector_deviceData self, long n) {
        vector(cPtr).capacity = Math.max(vector(cPtr).capacity, n);
    }

    public static boolean Vector_deviceData_isEmpty(long cPtr, Vector_deviceData self) {
        return vector(cPtr).isEmpty();
    }

    public static void Vector_deviceData_clear(long cPtr, Vector_deviceData self) {
        vector(cPtr).clear();
    }

    public static void Vector_deviceData_add(long cPtr, Vector_deviceData self, long x, deviceData_st element) {
        vector(cPtr).add(x);
    }

    public static long Vector_deviceData_get(long cPtr, Vector_deviceData self, int i) {
        return (Long) vector(cPtr).get(i);
    }

    public static void Vector_deviceData_set(long cPtr, Vector_deviceData self, int i, long x, deviceData_st element) {
        vector(cPtr).set(i, x);
    }

    public static long new_Vector_GWifiReceiveInfo__SWIG_0() {
        return alloc(new Vec(0, 0L));
    }

    public static long new_Vector_GWifiReceiveInfo__SWIG_1(long n) {
        return alloc(new Vec(n, 0L));
    }

    public static void delete_Vector_GWifiReceiveInfo(long cPtr) {
        free(cPtr);
    }

    public static long Vector_GWifiReceiveInfo_size(long cPtr, Vector_GWifiReceiveInfo self) {
        return vector(cPtr).size();
    }

    public static long Vector_GWifiReceiveInfo_capacity(long cPtr, Vector_GWifiReceiveInfo self) {
        return Math.max(vector(cPtr).capacity, vector(cPtr).size());
    }

    public static void Vector_GWifiReceiveInfo_reserve(long cPtr, Vector_GWifiReceiveInfo self, long n) {
        vector(cPtr).capacity = Math.max(vector(cPtr).capacity, n);
    }

    public static boolean Vector_GWifiReceiveInfo_isEmpty(long cPtr, Vector_GWifiReceiveInfo self) {
        return vector(cPtr).isEmpty();
    }

    public static void Vector_GWifiReceiveInfo_clear(long cPtr, Vector_GWifiReceiveInfo self) {
        vector(cPtr).clear();
    }

    public static void Vector_GWifiReceiveInfo_add(long cPtr, Vector_GWifiReceiveInfo self, long x, GWifiReceiveInfo element) {
        vector(cPtr).add(x);
    }

    public static long Vector_GWifiReceiveInfo_get(long cPtr, Vector_GWifiReceiveInfo self, int i) {
        return (Long) vector(cPtr).get(i);
    }

    public static void Vector_GWifiReceiveInfo_set(long cPtr, Vector_GWifiReceiveInfo self, int i, long x, GWifiReceiveInfo element) {
        vector(cPtr).set(i, x);
    }
}
