package com.bralador.pqcore.define;

/**
 * Script event ids that the atoms send by name.
 */
public class EVS_TYPE
{
	/** A calendar schedule bar was tapped. */
	public static final int EVS_A_SCHEDULE_CLICK = 1517;
}
