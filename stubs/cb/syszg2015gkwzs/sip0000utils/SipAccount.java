package cb.syszg2015gkwzs.sip0000utils;

/** Stand-in for the SIP engine's account status holder: the label shown for an account. */
public class SipAccount {

	public String statusLabel;
}
