package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.graphics.Rect;
import android.widget.Button;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqbos.topwebatom.IamportAtom;
import com.bralador.stubs.IamportGateway;

/**
 * The Iamport atom's button: its title is the payment's name; a payment goes to the gateway
 * (here its stand-in) and its answer is shown.
 */
public class IamportofAtom extends Button
{
	private IamportAtom m_objAtom;
	private LabelAttrib m_objAttrib;

	public IamportofAtom(Context context)
	{
		super(context);
		setAllCaps(false);
	}

	public void setLandStyle(IamportAtom objAtom, Attrib objAttrib)
	{
		m_objAtom = objAtom;
		m_objAttrib = (LabelAttrib) objAttrib;
		setText(m_objAttrib.getTitle());
	}

	/**
	 * Starts the payment of the title; false when there is none to pay.
	 */
	public boolean startPayment()
	{
		if (m_objAttrib.getTitle().isEmpty())
			return false;
		IamportGateway.requestPayment(m_objAtom.getVarName() + "_" + System.currentTimeMillis(), m_objAttrib.getTitle(),
				(bPaid, strMessage) -> setText(strMessage));
		return true;
	}

	/**
	 * The control is placed at its rect; its look does not change with it.
	 */
	public void resetBackgroundResource(Rect rcView)
	{
	}
}
