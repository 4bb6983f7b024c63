/*
 * Wraps a second native user-information record with a smaller set of fields (name, gender,
 * birthday, address, language, remark). It follows the same ownership and release rules as
 * GUserInfo: accessors forward the native address plus this wrapper to GConnectJNI, and delete
 * frees the record once when owned.
 */
package com.landatia.xpgconnect;

public class GUserInfo_st {
    /**
     * True when this wrapper must free the record via GConnectJNI.delete_GUserInfo_st; it is set
     * to false before that call so a repeated delete cannot free it again.
     */
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected GUserInfo_st(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to address 0 for native calls.
     */
    protected static long getCPtr(GUserInfo_st gUserInfo_st) {
        return gUserInfo_st == null ? 0 : gUserInfo_st.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                GConnectJNI.delete_GUserInfo_st(this.swigCPtr);
            }
            // Zeroed whether or not the record is owned; after this, every accessor passes 0 to
            // GConnectJNI.
            this.swigCPtr = 0;
        }
    }

    public void setName(String value) {
        GConnectJNI.GUserInfo_st_name_set(this.swigCPtr, this, value);
    }

    public String getName() {
        return GConnectJNI.GUserInfo_st_name_get(this.swigCPtr, this);
    }

    public void setGender(int value) {
        GConnectJNI.GUserInfo_st_gender_set(this.swigCPtr, this, value);
    }

    public int getGender() {
        return GConnectJNI.GUserInfo_st_gender_get(this.swigCPtr, this);
    }

    public void setBirthday(String value) {
        GConnectJNI.GUserInfo_st_birthday_set(this.swigCPtr, this, value);
    }

    public String getBirthday() {
        return GConnectJNI.GUserInfo_st_birthday_get(this.swigCPtr, this);
    }

    public void setAddress(String value) {
        GConnectJNI.GUserInfo_st_address_set(this.swigCPtr, this, value);
    }

    public String getAddress() {
        return GConnectJNI.GUserInfo_st_address_get(this.swigCPtr, this);
    }

    public void setLang(String value) {
        GConnectJNI.GUserInfo_st_lang_set(this.swigCPtr, this, value);
    }

    public String getLang() {
        return GConnectJNI.GUserInfo_st_lang_get(this.swigCPtr, this);
    }

    public void setRemark(String value) {
        GConnectJNI.GUserInfo_st_remark_set(this.swigCPtr, this, value);
    }

    public String getRemark() {
        return GConnectJNI.GUserInfo_st_remark_get(this.swigCPtr, this);
    }

    /**
     * Owns the record returned by GConnectJNI.new_GUserInfo_st, so finalize or delete releases it.
     */
    public GUserInfo_st() {
        this(GConnectJNI.new_GUserInfo_st(), true);
    }
}
