package com.bralador.pqbos.topsmartatom.messengerhelper;

/**
 * A messenger room as its list shows it: the image (a URL, or "null"), the name, the last message
 * and its time, and whether a message is new.
 */
public class MessengerRoom
{
	private final String m_strImage;
	private final String m_strRoomName;
	private final String m_strLastMessage;
	private final String m_strLastDate;
	private final boolean m_bNewChatMsg;

	public MessengerRoom(String strImage, String strRoomName, String strLastMessage, String strLastDate, boolean bNewChatMsg)
	{
		m_strImage = strImage;
		m_strRoomName = strRoomName;
		m_strLastMessage = strLastMessage;
		m_strLastDate = strLastDate;
		m_bNewChatMsg = bNewChatMsg;
	}

	public String getimageString()
	{
		return m_strImage;
	}

	public String getRoomName()
	{
		return m_strRoomName;
	}

	public String getRoomLastMessage()
	{
		return m_strLastMessage;
	}

	public String getRoomLastDate()
	{
		return m_strLastDate;
	}

	public boolean isNewChatMsg()
	{
		return m_bNewChatMsg;
	}
}
