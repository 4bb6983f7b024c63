/*
 * Java handle for a native vector of deviceData_st, forwarding every operation to GConnectJNI
 * through the stored pointer. Only a wrapper that owns the native vector releases it, in delete or
 * on finalization.
 */
package com.landatia.xpgconnect;

public class Vector_deviceData
{
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected Vector_deviceData(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * A null wrapper maps to pointer 0.
	 */
	protected static long getCPtr(Vector_deviceData obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				GConnectJNI.delete_Vector_deviceData(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public Vector_deviceData()
	{
		this(GConnectJNI.new_Vector_deviceData__SWIG_0(), true);
	}

	public Vector_deviceData(long n)
	{
		this(GConnectJNI.new_Vector_deviceData__SWIG_1(n), true);
	}

	public long size()
	{
		return GConnectJNI.Vector_deviceData_size(swigCPtr, this);
	}

	public long capacity()
	{
		return GConnectJNI.Vector_deviceData_capacity(swigCPtr, this);
	}

	public void reserve(long n)
	{
		GConnectJNI.Vector_deviceData_reserve(swigCPtr, this, n);
	}

	public boolean isEmpty()
	{
		return GConnectJNI.Vector_deviceData_isEmpty(swigCPtr, this);
	}

	public void clear()
	{
		GConnectJNI.Vector_deviceData_clear(swigCPtr, this);
	}

	public void add(deviceData_st x)
	{
		// Passes both x's pointer and x itself, which keeps x reachable while the native side
		// reads it.
		GConnectJNI.Vector_deviceData_add(swigCPtr, this, deviceData_st.getCPtr(x), x);
	}

	public deviceData_st get(int i)
	{
		// The element wrapper is created with ownership false, so deleting or finalizing it never
		// frees the vector's element.
		return new deviceData_st(GConnectJNI.Vector_deviceData_get(swigCPtr, this, i), false);
	}

	public void set(int i, deviceData_st val)
	{
		GConnectJNI.Vector_deviceData_set(swigCPtr, this, i, deviceData_st.getCPtr(val), val);
	}

}
