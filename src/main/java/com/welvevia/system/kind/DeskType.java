package com.welvevia.system.kind;

/**
 * The desk type of the config loaded last, from its [DESKINFO] Desk Type number.
 */
public class DeskType
{
	/**
	 * Type 0 until setDeskType is first called.
	 */
	private static DeskType currentDeskType = new DeskType(0);
	private int type;

	private DeskType(int type)
	{
		this.type = type;
	}

	public static void setDeskType(int type)
	{
		currentDeskType = new DeskType(type);
	}

	public static DeskType getCurrentDeskType()
	{
		return currentDeskType;
	}

	public String getDeskName()
	{
		// Gives only the number, so 3 reads "Type 3".
		return "Type " + type;
	}
}
