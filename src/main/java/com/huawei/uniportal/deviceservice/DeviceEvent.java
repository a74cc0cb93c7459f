/*
 * Immutable pairing of an int event code with the Device it concerns, passed to
 * DeviceListener.processEvent.
 */
package com.huawei.uniportal.deviceservice;

public class DeviceEvent
{
  /**
   * Codes come in pairs: each BEFORE code is even and its AFTER partner is the next odd number,
   * for example BEFORE_STOP 2 and AFTER_STOP 3. So eventID & 1 gives the phase and eventID >> 1
   * gives the operation.
   */
  public static final int BEFORE_START = 0;
  public static final int BEFORE_STOP = 2;
  public static final int BEFORE_GETCONNECTION = 4;
  public static final int BEFORE_GETSTATUS = 6;
  public static final int BEFORE_CONNECTIONCLOSE = 8;
  public static final int BEFORE_SMP_SYNCOPERATE = 10;
  public static final int BEFORE_SMP_ASYNCOPERATE = 12;
  public static final int BEFORE_SMP_GETASYNCOPERATERESULT = 14;
  public static final int BEFORE_SMP_CLOSEASYNCOPERATE = 16;
  public static final int AFTER_START = 1;
  public static final int AFTER_STOP = 3;
  public static final int AFTER_GETCONNECTION = 5;
  public static final int AFTER_GETSTATUS = 7;
  public static final int AFTER_CONNECTIONCLOSE = 9;
  public static final int AFTER_SMP_SYNCOPERATE = 11;
  public static final int AFTER_SMP_ASYNCOPERATE = 13;
  public static final int AFTER_SMP_GETASYNCOPERATERESULT = 15;
  public static final int AFTER_SMP_CLOSEASYNCOPERATE = 17;
  private final int eventID;
  private final Device device;

  /**
   * Neither argument is checked, so any int and a null device are stored as given.
   */
  public DeviceEvent(int eventID, Device device)
  {
    this.eventID = eventID;
    this.device = device;
  }

  public Device getDevice()
  {
    return this.device;
  }

  public int getEventID()
  {
    return this.eventID;
  }
}
