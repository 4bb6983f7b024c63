/*
 * Java handle for a native vector of GWifiReceiveInfo; each method forwards to GConnectJNI with
 * the stored pointer. A wrapper built by the public constructors owns the native vector and frees
 * it in delete or on finalization. get hands back element wrappers that own nothing.
 */
package com.landatia.xpgconnect;

public class Vector_GWifiReceiveInfo
{
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected Vector_GWifiReceiveInfo(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(Vector_GWifiReceiveInfo obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Frees native memory only when the wrapper owns it. The pointer is then zeroed, so a second
	 * delete, or a finalize after delete, does nothing.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				GConnectJNI.delete_Vector_GWifiReceiveInfo(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public Vector_GWifiReceiveInfo()
	{
		this(GConnectJNI.new_Vector_GWifiReceiveInfo__SWIG_0(), true);
	}

	public Vector_GWifiReceiveInfo(long n)
	{
		this(GConnectJNI.new_Vector_GWifiReceiveInfo__SWIG_1(n), true);
	}

	public long size()
	{
		// this is passed beside the pointer so the wrapper stays reachable, and unfinalized, while
		// the native call runs.
		return GConnectJNI.Vector_GWifiReceiveInfo_size(swigCPtr, this);
	}

	public long capacity()
	{
		return GConnectJNI.Vector_GWifiReceiveInfo_capacity(swigCPtr, this);
	}

	public void reserve(long n)
	{
		GConnectJNI.Vector_GWifiReceiveInfo_reserve(swigCPtr, this, n);
	}

	public boolean isEmpty()
	{
		return GConnectJNI.Vector_GWifiReceiveInfo_isEmpty(swigCPtr, this);
	}

	public void clear()
	{
		GConnectJNI.Vector_GWifiReceiveInfo_clear(swigCPtr, this);
	}

	public void add(GWifiReceiveInfo x)
	{
		GConnectJNI.Vector_GWifiReceiveInfo_add(swigCPtr, this, GWifiReceiveInfo.getCPtr(x), x);
	}

	public GWifiReceiveInfo get(int i)
	{
		return new GWifiReceiveInfo(GConnectJNI.Vector_GWifiReceiveInfo_get(swigCPtr, this, i), false);
	}

	public void set(int i, GWifiReceiveInfo val)
	{
		GConnectJNI.Vector_GWifiReceiveInfo_set(swigCPtr, this, i, GWifiReceiveInfo.getCPtr(val), val);
	}

}
