/*
 * Callback that receives a name and an int status, CONNECTED 1 or DISCONNECTED 2.
 */
package com.huawei.uniportal.deviceservice;

public abstract interface DeviceConnectionStatusListener
{
  public static final int CONNECTED = 1;
  public static final int DISCONNECTED = 2;

  public abstract void statusChange(String name, int status);
}
