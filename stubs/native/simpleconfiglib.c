/*
 * Stand-in for Realtek's native simple-config library: RTKSimpleConfigManager loads
 * "simpleconfiglib" as its class loads; the SCLibrary stand-in does the rest in Java.
 */
int simpleconfiglib_stand_in;
