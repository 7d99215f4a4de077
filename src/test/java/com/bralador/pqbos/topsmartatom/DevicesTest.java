/*
 * Exercises atoms of devices.form that talk to a Bluetooth device, hold a postal address, or feed
 * a messenger room list. The serial test bonds a shadow device before opening the form, then
 * connects. It reads the bytes written to the socket, feeds bytes back and polls until the reply
 * atom changes, then disconnects. The socket is private and is reached through reflection, so
 * renaming m_objSocket in BluetoothSPP breaks the test.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqandroid.FormActivity;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothSPP;
import com.bralador.pqbos.topsmartatom.control.PostalofAtom;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerRoom;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerRoomAdapter;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest
{
	/**
	 * Runs an action with no arguments and returns its result code, where 0 means success.
	 */
	private static int action(SerialCom objAtom, int nId)
	{
		return objAtom.action(nId, new CVariantX[0], new CVariantX());
	}

	@Test
	public void serialPortConnectsSendsReceivesAndDisconnects() throws Exception
	{
		// A bonded device named HC-06 is set up before the form opens.
		// serialPortWithoutThePairedDevice opens the same form without one.
		BluetoothDevice objDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(objDevice).setName("HC-06");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(objDevice));
		LightJDoc objDoc = Forms.open("devices.form").getDocument();
		SerialCom objSerial = (SerialCom) objDoc.getAtom("serial");

		// Action 2030 returns 0 and leaves an SPP object behind, whose socket the shadow exposes.
		assertEquals(0, action(objSerial, 2030));
		BluetoothSPP objSPP = objSerial.getM_BlueToothSPP();
		// m_objSocket is private, so reflection reads it to reach the shadow streams.
		Field objField = BluetoothSPP.class.getDeclaredField("m_objSocket");
		objField.setAccessible(true);
		BluetoothSocket objSocket = (BluetoothSocket) objField.get(objSPP);

		// Action 4 sends, and the four bytes PING arrive in the socket's output sink.
		assertEquals(0, action(objSerial, 4));
		InputStream objSent = shadowOf(objSocket).getOutputStreamSink();
		byte[] arSent = new byte[4];
		assertEquals(4, objSent.read(arSent));
		assertEquals("PING", new String(arSent));

		// The input value names a QR code atom: received text goes to it all the same.
		shadowOf(objSocket).getInputStreamFeeder().write("pong".getBytes());
		// The loop waits up to 100 × 20 ms, about 2 s, until the reply atom is no longer empty. It
		// sleeps and drains the main looper on each pass.
		for (int i = 0; i < 100 && objDoc.getAtom("reply").getValue().isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("pong", objDoc.getAtom("reply").getValue());

		// Action 3 disconnects and leaves no SPP object.
		assertEquals(0, action(objSerial, 3));
		assertNull(objSerial.getM_BlueToothSPP());

		// A long click on the control must add animation 101 to the script log.
		objSerial.getControl().performLongClick();
		assertTrue(objDoc.getScriptLog().contains("animation 101"));
	}

	@Test
	public void serialPortWithoutThePairedDevice()
	{
		SerialCom objSerial = (SerialCom) Forms.open("devices.form").getDocument().getAtom("serial");
		// Without the bonded device, action 2 still returns 0 but no SPP object is made. The
		// control still shows the name HC-06.
		assertEquals(0, action(objSerial, 2));
		assertNull(objSerial.getM_BlueToothSPP());
		assertEquals("HC-06", ((TextView) objSerial.getControl()).getText().toString());
	}

	@Test
	public void postalKeepsTheChosenAddress()
	{
		PostalAtom objPostal = (PostalAtom) Forms.open("devices.form").getDocument().getAtom("postal");
		PostalofAtom wndPostal = (PostalofAtom) objPostal.getControl();
		// The main looper is idled after setAddress, before the value is read. The value puts the
		// zip code in parentheses ahead of the address.
		wndPostal.setAddress("06236", "서울 강남구 테헤란로 1");
		ShadowLooper.idleMainLooper();
		assertEquals("(06236) 서울 강남구 테헤란로 1", objPostal.getValue());
		// The control's first child text view shows the same string as the value.
		assertEquals(objPostal.getValue(), ((TextView) wndPostal.getChildAt(0)).getText().toString());

		// Property 251 takes four arguments, here 10, 20, 300 and 100. Action 2 then returns them
		// joined by commas.
		CVariantX[] arRect = {Forms.value("10"), Forms.value("20"), Forms.value("300"), Forms.value("100")};
		assertEquals(0, objPostal.setProperty(251, arRect, new CVariantX()));
		CVariantX objRet = new CVariantX();
		assertEquals(0, objPostal.action(2, new CVariantX[0], objRet));
		assertEquals("10,20,300,100", objRet.toStringX());
		// An unknown action id gives 3.
		assertEquals(3, objPostal.action(999, new CVariantX[0], objRet));
	}

	@Test
	public void messengerRoomsShowNameMessageTimeAndBadge()
	{
		FormActivity objForm = Forms.open("devices.form");
		// The first room's time is a bare time with milliseconds and the second a full date-time.
		// The asserts below expect both shown without the fractional part.
		ArrayList<MessengerRoom> alRooms = new ArrayList<>(List.of(new MessengerRoom("null", "Team", "See you", "12:30:45.123", true),
				new MessengerRoom("null", "Family", "OK", "2024-01-05 08:00:00.0", false)));
		RecyclerView wndList = new RecyclerView(objForm);
		wndList.setLayoutManager(new LinearLayoutManager(objForm));
		wndList.setAdapter(new MessengerRoomAdapter(alRooms, objForm.getDocument()));
		((FrameLayout) objForm.findViewById(android.R.id.content)).addView(wndList);
		// Measuring and laying out at 360×640 makes the RecyclerView bind and attach its rows, so
		// that getChildAt can reach them.
		wndList.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		wndList.layout(0, 0, 360, 640);

		View wndTeam = wndList.getChildAt(0);
		assertEquals("Team", ((TextView) wndTeam.findViewById(R.id.room_name)).getText().toString());
		assertEquals("See you", ((TextView) wndTeam.findViewById(R.id.room_latest_chat)).getText().toString());
		assertEquals("12:30:45", ((TextView) wndTeam.findViewById(R.id.chat_latest_time)).getText().toString());
		// The new-message flag, true for Team and false for Family, decides whether the badge view
		// is VISIBLE or GONE.
		assertEquals(View.VISIBLE, wndTeam.findViewById(R.id.room_new_message_check).getVisibility());
		View wndFamily = wndList.getChildAt(1);
		assertEquals("2024-01-05 08:00:00", ((TextView) wndFamily.findViewById(R.id.chat_latest_time)).getText().toString());
		assertEquals(View.GONE, wndFamily.findViewById(R.id.room_new_message_check).getVisibility());
	}
}
