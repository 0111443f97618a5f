/*
 * Stand-in for the operator's SMS billing: no message is sent and no purchase is ever paid.
 * Only test code (in this package) may set it to paid.
 */
package sms;

public final class SmsSender {
	static boolean paid;

	/** Sends the purchase SMS at the price tier (1 = 5000 VND, 0 = 15000 VND); true once paid. */
	public static boolean send(int tier) {
		return paid;
	}
}
