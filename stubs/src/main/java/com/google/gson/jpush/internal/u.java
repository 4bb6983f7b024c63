package com.google.gson.jpush.internal;

import com.google.gson.jpush.b.a;

/**
 * Stand-in for the push SDK's JSON library: the internal access that turns a member name into a
 * value. The reader a sets up its instance, which is a com.google.gson.jpush.b.b.
 */
public abstract class u {

    public static u INSTANCE;

    public abstract void a(a reader);
}
