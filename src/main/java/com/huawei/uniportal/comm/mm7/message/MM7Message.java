package com.huawei.uniportal.comm.mm7.message;

import com.huawei.uniportal.comm.mm7.common.PDU;

public abstract class MM7Message extends PDU {
	/**
	 * -1 means no connection has been assigned.
	 */
	private int connectionID = -1;

	protected static String mm7VersionStr = "6.3.0"; 

	/**
	 * Constructor
	 */
	public MM7Message() {
		
		setMM7Version(mm7VersionStr);
		
		// The sequence ID is a random number from 0 to 999999. Values are not unique, so two
		// messages can get the same ID.
		double id = Math.random();
		int transactionId = (int)(id * 1000000);
		setSequenceID(String.valueOf(transactionId));
	}
	
	public byte getMessageTypeASByte() {
		return super.getMessageTypeASByte();
	}

	/**
	 * set MM7 version
	 * 
	 * @param l_mm7Version String
	 */
	public void setMM7Version(String l_mm7Version) {
		super.setMM7Version(l_mm7Version);
	}

	/**
	 * get MM7 version
	 * 
	 * @return String MM7 version in this message
	 */
	public String getMM7Version() {
		return super.getMM7Version();
	}

	/**
	 * check if message type exist
	 */
	public boolean isMessageTypeExist() {
		return super.isMessageTypeExist();
	}
	/**
	 * check if transaction ID exist
	 */
	public boolean isTransactionIDExist() {
		return super.isTransactionIDExist();
	}
	/**
	 * check if MM7 version exist
	 */
	public boolean isMM7VersionExist() {
		return super.isMM7VersionExist();
	}
	
	/**
	 * set connection ID
	 * @param l_connectionID int connection ID
	 */
	public void setConnection(int l_connectionID) {
		// Used as the third int in heartbeat frames.
		connectionID = l_connectionID;
	}
	
	/**
	 * get connection ID
	 * @return int connection ID, otherwise return -1
	 */
	public int getConnection() {
		return connectionID;
	}

  public String toString()
  {
    return super.toString();
  }
  
  /**
   * Check the integrity of this message.
   * @return When message is not integrated, return the property's name which missing.
   * Otherwise return <b>null</b> for integrated case.
   */
  public abstract String checkIntegrality();
}
