/*
 * Single-method callback that receives a DeviceEvent carrying a code and Device.
 */
package com.huawei.uniportal.deviceservice;

public abstract interface DeviceListener
{
  public abstract void processEvent(DeviceEvent event);
}
