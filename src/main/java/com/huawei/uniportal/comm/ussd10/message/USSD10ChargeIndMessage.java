/*
 * USSD10 variant of the charge indication; it keeps the base construction but supplies its own
 * check of the charge ratio and charge type.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDChargeIndMessage;

public class USSD10ChargeIndMessage extends USSDChargeIndMessage {

	private static final long serialVersionUID = 1L;


	public USSD10ChargeIndMessage(int chargeRatio, int chargeType,
			String chargeSource, int chargeLocation) {
		super(chargeRatio, chargeType, chargeSource, chargeLocation);

	}

	protected String getProtocolName() {
		return "USSD10";
	}

	/**
	 * Only negative values are rejected; no upper bound is checked here. An error names the field
	 * and uses the prefix USSD10ChargeIndMessage:, so a chargeRatio of -1 is reported against the
	 * lower bound 0.
	 */
	protected void validateChargeRatioAndChargeType(int chargeRatio,
			int chargeType) {
		if (chargeRatio < 0) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds", new String[] {
							new StringBuffer().append(getProtocolName())
									.append("ChargeIndMessage:").toString(),
							"chargeRatio", "0", String.valueOf(chargeRatio) }));
		}

		if (chargeType < 0) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds", new String[] {
							new StringBuffer().append(getProtocolName())
									.append("ChargeIndMessage:").toString(),
							"chargeType", "0", String.valueOf(chargeType) }));
		}
	}

}
