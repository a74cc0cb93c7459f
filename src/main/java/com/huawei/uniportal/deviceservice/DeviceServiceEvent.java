package com.huawei.uniportal.deviceservice;

/**
 * This is the implementation of
 * <code>DeviceServiceEvent</code>.
 *
 */

public class DeviceServiceEvent
{
    /**
     * Interested only in
     * event of adding a device.
     */
    public static final int EVENT_ADD = 0;
    /**
     * Interested only in
     * event of deleting a device.
     */
    public static final int EVENT_DELETE = 1;

    /**
     * Interested only in
     * event of modifying a device.
     */
    public static final int EVENT_MODIFY = 2;

    /**
     * Interested only in
     * event of starting a device.
     */
    public static final int EVENT_START = 3;

    /**
     * Interested only in
     * event of stopping a device.
     */
    public static final int EVENT_STOP = 4;

    /** eventID */
    private final int eventID;

    /**
     * <code>Device</code> handle.
     */
    private final Device device;

    /**
     * Public constructor.
     *
     * @param eventID Interested event
     * @param device a <code>Device</code> handle.
     */
    public DeviceServiceEvent(int eventID, Device device)
    {
        // The event ID is one of the EVENT_ constants by convention; the value is not checked, so
        // any int is accepted.
        this.eventID = eventID;
        this.device = device;
    }

    /**
     * returns eventid
     * @return int event id
     */
    public int getEventID()
    {
        return this.eventID;
    }

    /**
     * Returns the device.
     * @return a device handle.
     */
    public Device getDevice()
    {
        // Returns the device given at construction, which may be null.
        return device;
    }
}
