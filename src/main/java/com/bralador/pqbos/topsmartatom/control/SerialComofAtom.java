package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.SerialCom;
import com.bralador.pqbos.topsmartatom.SerialComAttrib;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothSPP;

import java.nio.charset.StandardCharsets;

/**
 * The serial port atom's button: it shows the port. Connected, the text received
 * goes to the atom the input value names (input method 1) or onto the button; a send without text
 * sends the output: the value of the atom the output value names (output method 1) or the output
 * value itself.
 */
public class SerialComofAtom extends Button
{
	private final SerialCom m_objAtom;
	private SerialComAttrib m_objAttrib;
	private final Handler m_objHandler = new Handler(Looper.getMainLooper());

	public SerialComofAtom(Context context, SerialCom objAtom)
	{
		super(context);
		m_objAtom = objAtom;
	}

	public void setLandStyle(Attrib objAttrib)
	{
		m_objAttrib = (SerialComAttrib) objAttrib;
		setAllCaps(false);
		setText(m_objAttrib.getPortName());
	}

	public boolean connect()
	{
		BluetoothSPP objSPP = new BluetoothSPP();
		objSPP.setOnDataReceivedListener(arData -> m_objHandler.post(() -> receive(new String(arData, StandardCharsets.UTF_8))));
		boolean bConnected = objSPP.connect(m_objAttrib.getPortName());
		m_objAtom.setM_BlueToothSPP(bConnected ? objSPP : null);
		return bConnected;
	}

	private void receive(String strData)
	{
		if (!m_objAtom.getDocument().setMethodValue(m_objAttrib.get_nInputMethod(), m_objAttrib.getM_strInputValue(), strData))
			setText(strData);
	}

	public void disconnect()
	{
		if (m_objAtom.getM_BlueToothSPP() != null)
			m_objAtom.getM_BlueToothSPP().disconnect();
		m_objAtom.setM_BlueToothSPP(null);
	}

	public boolean send(String strData)
	{
		if (m_objAtom.getM_BlueToothSPP() == null)
			return false;
		if (strData.isEmpty())
			strData = m_objAtom.getDocument().getMethodValue(m_objAttrib.get_nOutputMethod(), m_objAttrib.getM_strOutputValue());
		return m_objAtom.getM_BlueToothSPP().send(strData.getBytes(StandardCharsets.UTF_8));
	}
}
