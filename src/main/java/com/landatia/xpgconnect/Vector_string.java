/*
 * Java handle for a native vector of strings. add, get and set pass Java Strings directly to
 * GConnectJNI, so no element wrappers appear. The handle frees the native vector only when it owns
 * it.
 */
package com.landatia.xpgconnect;

public class Vector_string {
  protected  boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * cMemoryOwn is true for vectors made by the public constructors, which create the native object
   * themselves.
   */
  protected  Vector_string(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Vector_string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the pointer is zeroed after it, so repeated
   * delete calls do nothing more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        GConnectJNI.delete_Vector_string(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Vector_string() {
    this(GConnectJNI.new_Vector_string__SWIG_0(), true);
  }

  public Vector_string(long n) {
    this(GConnectJNI.new_Vector_string__SWIG_1(n), true);
  }

  public long size() {
    return GConnectJNI.Vector_string_size(swigCPtr, this);
  }

  public long capacity() {
    return GConnectJNI.Vector_string_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    GConnectJNI.Vector_string_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return GConnectJNI.Vector_string_isEmpty(swigCPtr, this);
  }

  public void clear() {
    GConnectJNI.Vector_string_clear(swigCPtr, this);
  }

  public void add(String x) {
    GConnectJNI.Vector_string_add(swigCPtr, this, x);
  }

  public String get(int i) {
    return GConnectJNI.Vector_string_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    GConnectJNI.Vector_string_set(swigCPtr, this, i, val);
  }

}
