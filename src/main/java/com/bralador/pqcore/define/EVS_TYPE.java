package com.bralador.pqcore.define;

/**
 * Script event ids that the atoms send by name.
 */
public class EVS_TYPE
{
	/** A calendar schedule bar was tapped. */
	public static final int EVS_A_SCHEDULE_CLICK = 1517;

	/** The edit check was picked in a browse column's menu. */
	public static final int EVS_A_EDIT_CHECK = 1518;

	/** A sign-in gave an access token. */
	public static final int EVS_A_OAUTH_SUCESSED = 1519;

	/** A sign-in failed; the argument is the service's error text. */
	public static final int EVS_A_OAUTH_FAILED = 1520;

	/** A map marker was tapped: latitude, longitude, parameter. */
	public static final int EVS_A_MARKER_CLICK = 1521;
}
