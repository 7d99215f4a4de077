package com.bralador.pqbos.topsmartatom.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * A serial port over Bluetooth (SPP): an RFCOMM connection to a paired device, bytes sent, and the
 * bytes received handed to a listener from a reading thread.
 */
@SuppressLint("MissingPermission")
public class BluetoothSPP
{
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public interface OnDataReceivedListener
	{
		void onDataReceived(byte[] arData);
	}

	private BluetoothSocket m_objSocket = null;
	private OnDataReceivedListener m_listener;

	public void setOnDataReceivedListener(OnDataReceivedListener listener)
	{
		m_listener = listener;
	}

	/**
	 * Connects to the paired device of that name (or address); false when there is none or the
	 * connection fails.
	 */
	public boolean connect(String strDevice)
	{
		BluetoothAdapter objAdapter = BluetoothAdapter.getDefaultAdapter();
		if (objAdapter == null || strDevice == null)
			return false;
		for (BluetoothDevice objDevice : objAdapter.getBondedDevices()) {
			if (!strDevice.equals(objDevice.getName()) && !strDevice.equals(objDevice.getAddress()))
				continue;
			try {
				m_objSocket = objDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				m_objSocket.connect();
			} catch (IOException e) {
				m_objSocket = null;
				return false;
			}
			Thread objReader = new Thread(this::readData);
			objReader.setDaemon(true);
			objReader.start();
			return true;
		}
		return false;
	}

	private void readData()
	{
		byte[] arBuffer = new byte[1024];
		try {
			InputStream objIn = m_objSocket.getInputStream();
			for (int nRead; (nRead = objIn.read(arBuffer)) > 0; )
				if (m_listener != null)
					m_listener.onDataReceived(java.util.Arrays.copyOf(arBuffer, nRead));
		} catch (IOException | NullPointerException e) {
			// The connection was closed.
		}
	}

	public boolean send(byte[] arData)
	{
		if (m_objSocket == null)
			return false;
		try {
			m_objSocket.getOutputStream().write(arData);
			m_objSocket.getOutputStream().flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void disconnect()
	{
		if (m_objSocket == null)
			return;
		try {
			m_objSocket.close();
		} catch (IOException e) {
			// Already closed.
		}
		m_objSocket = null;
	}
}
