/*
 * Wraps a native user-information record behind Java accessors. Each getter and setter forwards
 * the stored native address, together with this wrapper, to a matching GConnectJNI call. The
 * public constructor asks GConnectJNI.new_GUserInfo for a fresh record and owns it, while the
 * protected constructor adopts an existing address with a caller-chosen ownership flag. delete,
 * called directly or from finalize, releases the record only when owned and then zeroes the
 * address, so any later accessor call passes 0.
 */
package com.landatia.xpgconnect;

public class GUserInfo {
    /**
     * True when delete must hand the record to GConnectJNI.delete_GUserInfo; it is cleared before
     * that call so the release happens at most once.
     */
    protected boolean swigCMemOwn;
    /**
     * Native address of the wrapped record; 0 means no record, either never set or already
     * released.
     */
    private long swigCPtr;

    protected GUserInfo(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Lets other wrapper code pass a possibly-null GUserInfo to native calls, with null mapped to
     * address 0.
     */
    protected static long getCPtr(GUserInfo gUserInfo) {
        return gUserInfo == null ? 0 : gUserInfo.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * A second call, from user code or finalize, finds swigCPtr already 0 and does nothing;
     * synchronized keeps two threads from running the check and the release at the same time.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                GConnectJNI.delete_GUserInfo(this.swigCPtr);
            }
            // The address is zeroed even when the record is not owned, so a borrowed record is
            // dropped from this wrapper but not freed here.
            this.swigCPtr = 0;
        }
    }

    public void setUid(String value) {
        GConnectJNI.GUserInfo_uid_set(this.swigCPtr, this, value);
    }

    public String getUid() {
        return GConnectJNI.GUserInfo_uid_get(this.swigCPtr, this);
    }

    public void setUsername(String value) {
        GConnectJNI.GUserInfo_username_set(this.swigCPtr, this, value);
    }

    public String getUsername() {
        return GConnectJNI.GUserInfo_username_get(this.swigCPtr, this);
    }

    public void setEmail(String value) {
        GConnectJNI.GUserInfo_email_set(this.swigCPtr, this, value);
    }

    public String getEmail() {
        return GConnectJNI.GUserInfo_email_get(this.swigCPtr, this);
    }

    public void setPhone(String value) {
        GConnectJNI.GUserInfo_phone_set(this.swigCPtr, this, value);
    }

    public String getPhone() {
        return GConnectJNI.GUserInfo_phone_get(this.swigCPtr, this);
    }

    public void setIs_anonymous(boolean value) {
        GConnectJNI.GUserInfo_is_anonymous_set(this.swigCPtr, this, value);
    }

    public boolean getIs_anonymous() {
        return GConnectJNI.GUserInfo_is_anonymous_get(this.swigCPtr, this);
    }

    public void setReserved(int value) {
        GConnectJNI.GUserInfo_reserved_set(this.swigCPtr, this, value);
    }

    public int getReserved() {
        return GConnectJNI.GUserInfo_reserved_get(this.swigCPtr, this);
    }

    public void setName(String value) {
        GConnectJNI.GUserInfo_name_set(this.swigCPtr, this, value);
    }

    public String getName() {
        return GConnectJNI.GUserInfo_name_get(this.swigCPtr, this);
    }

    public void setGender(int value) {
        GConnectJNI.GUserInfo_gender_set(this.swigCPtr, this, value);
    }

    public int getGender() {
        return GConnectJNI.GUserInfo_gender_get(this.swigCPtr, this);
    }

    public void setBirthday(String value) {
        GConnectJNI.GUserInfo_birthday_set(this.swigCPtr, this, value);
    }

    public String getBirthday() {
        return GConnectJNI.GUserInfo_birthday_get(this.swigCPtr, this);
    }

    public void setAddress(String value) {
        GConnectJNI.GUserInfo_address_set(this.swigCPtr, this, value);
    }

    public String getAddress() {
        return GConnectJNI.GUserInfo_address_get(this.swigCPtr, this);
    }

    public void setLang(String value) {
        GConnectJNI.GUserInfo_lang_set(this.swigCPtr, this, value);
    }

    public String getLang() {
        return GConnectJNI.GUserInfo_lang_get(this.swigCPtr, this);
    }

    public void setRemark(String value) {
        GConnectJNI.GUserInfo_remark_set(this.swigCPtr, this, value);
    }

    public String getRemark() {
        return GConnectJNI.GUserInfo_remark_get(this.swigCPtr, this);
    }

    /**
     * Allocates a new native record through GConnectJNI and sets ownership to true, so delete or
     * finalize frees it.
     */
    public GUserInfo() {
        this(GConnectJNI.new_GUserInfo(), true);
    }
}
