package com.bralador.pqbos.toplight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.ViewGroup;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.FormActivity;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A loaded form: its design size, project name and atoms. The script engine is not part of this
 * runtime: executeScriptAction and executeScriptAfterAction stand in for it and only log the
 * events they are given.
 */
public class LightJDoc
{
	private final Context m_objActivityCtx;
	private int m_nWidth;
	private int m_nHeight;
	private String m_strProjectName;
	private final LinkedHashMap<String, Atom> m_mapAtoms = new LinkedHashMap<>();
	private final ArrayList<Atom> m_alFormAtoms = new ArrayList<>();
	private final ArrayList<String> m_alScriptLog = new ArrayList<>();
	private Atom m_objFocusAtom = null;
	private boolean m_bAtomHitTest = false;
	private ActionManager m_objActionManager = null;

	public LightJDoc(Context objActivityCtx)
	{
		m_objActivityCtx = objActivityCtx;
	}

	/**
	 * Reads the design width and height, the project name, the atom count and the atoms. The
	 * project's folder is made then, as the runtime deploys the project it opens.
	 */
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		m_nWidth = ar.toInt();
		m_nHeight = ar.toInt();
		m_strProjectName = ar.toStringX();
		FileLib.getRealFilepath("", m_strProjectName);
		for (int nCount = ar.toInt(); nCount > 0; nCount--) {
			Atom objAtom = (Atom) ar.readObject();
			m_alFormAtoms.add(objAtom);
			addAtom(objAtom);
		}
	}

	/**
	 * Keeps the atom by var name, and the atoms bound to it when it is a scroll atom or on its
	 * pages when it is a tab view.
	 */
	private void addAtom(Atom objAtom)
	{
		objAtom.setDocument(this);
		m_mapAtoms.put(objAtom.getVarName(), objAtom);
		if (objAtom instanceof Scrollable)
			for (Atom objBinded : ((Scrollable) objAtom).getBindedAtoms())
				addAtom(objBinded);
		if (objAtom instanceof TabView)
			for (ArrayList<Atom> alPage : ((TabView) objAtom).getPages())
				for (Atom objPageAtom : alPage)
					addAtom(objPageAtom);
	}

	/**
	 * Creates the controls of the form's atoms; a scroll atom creates those of its bound atoms per
	 * row, a tab view those of its pages.
	 */
	public void createWindowAtoms(ViewGroup wndParent)
	{
		for (Atom objAtom : m_alFormAtoms)
			objAtom.createWindowAtom(m_objActivityCtx, wndParent);
	}

	/**
	 * Draws the form's atoms' own looks (drawItem) on the form's canvas, under the controls.
	 */
	public void drawAtoms(Canvas objCanvas)
	{
		Paint objPaint = new Paint();
		for (Atom objAtom : m_alFormAtoms)
			objAtom.drawItem(objPaint, objCanvas);
	}

	public Atom getFocusAtom()
	{
		return m_objFocusAtom;
	}

	public void setFocusAtom(Atom objAtom)
	{
		m_objFocusAtom = objAtom;
	}

	/**
	 * Set when a tap reached an atom, so that the form does not take it as a tap on itself.
	 */
	public void setAtomHitTest(boolean bHit)
	{
		m_bAtomHitTest = bHit;
	}

	public Context getActivityCtx()
	{
		return m_objActivityCtx;
	}

	/**
	 * The music volume the form keeps: forms here keep none (-1), so the system's stays.
	 */
	public int getSysVolume()
	{
		return -1;
	}

	public Context getContext()
	{
		return m_objActivityCtx;
	}

	public int getWidth()
	{
		return m_nWidth;
	}

	public int getHeight()
	{
		return m_nHeight;
	}

	public String getProjectName()
	{
		return m_strProjectName;
	}

	public Atom getAtom(String strVarName)
	{
		return m_mapAtoms.get(strVarName);
	}

	public Atom getAtomByVarName(String strVarName)
	{
		return getAtom(strVarName);
	}

	/**
	 * The form's first atom of that class (a browse for a search that names none).
	 */
	public Atom getFirstBrowseAtom(Class<?> objClass)
	{
		for (Atom objAtom : m_mapAtoms.values())
			if (objClass.isInstance(objAtom))
				return objAtom;
		return null;
	}

	/**
	 * What an atom's input or output value gives, by its method: for method 1 the value of the
	 * atom it names, else the value itself.
	 */
	public String getMethodValue(int nMethod, String strValue)
	{
		Atom objAtom = nMethod == 1 ? getAtom(strValue) : null;
		return objAtom == null ? strValue : objAtom.getValue();
	}

	/**
	 * Puts the text into the atom an output value names (method 1); false when there is none.
	 */
	public boolean setMethodValue(int nMethod, String strVarName, String strText)
	{
		Atom objAtom = nMethod == 1 ? getAtom(strVarName) : null;
		if (objAtom != null)
			objAtom.setValue(strText);
		return objAtom != null;
	}

	public Collection<Atom> getAtoms()
	{
		return m_mapAtoms.values();
	}

	/**
	 * The form's environment: its project name and map type.
	 */
	public LightJDoc getEnvironmentInfo()
	{
		return this;
	}

	/**
	 * The script host's animations are not part of this runtime: the document stands in for
	 * their manager and logs each one played.
	 */
	public LightJDoc getAnimationManager()
	{
		return this;
	}

	public void PlayAnimation(int nAnimationId)
	{
		Log.i("LightJDoc", "animation " + nAnimationId);
		m_alScriptLog.add("animation " + nAnimationId);
	}

	public ActionManager getActionManager()
	{
		if (m_objActionManager == null)
			m_objActionManager = new ActionManager(this);
		return m_objActionManager;
	}

	/**
	 * The environment's map type (the setting "pqandroid.maptype"; 1 takes one marker at a time).
	 */
	public int getMapType()
	{
		return Integer.getInteger("pqandroid.maptype", 0);
	}

	/**
	 * Opens a child form (a path in the project's folder) in a new form screen, with its
	 * parameter.
	 */
	public void openChildForm(String strFormPath, String strParam, String strMode)
	{
		Intent objIntent = new Intent(m_objActivityCtx, FormActivity.class);
		objIntent.putExtra(FormActivity.EXTRA_FORM, FileLib.getRealFilepath(strFormPath, m_strProjectName));
		objIntent.putExtra("param", strParam);
		objIntent.putExtra("mode", strMode);
		m_objActivityCtx.startActivity(objIntent);
	}

	public void openMapChildForm(String strFormPath, String strParam)
	{
		openChildForm(strFormPath, strParam, "");
	}

	/**
	 * The script host's model events are not part of this runtime: they go to the script log.
	 */
	public void fireModelEvent(ModelEvent objEvent)
	{
		String strLine = "model " + objEvent.getType() + (objEvent.getData() == null ? "" : " " + Arrays.toString(objEvent.getData()));
		Log.i("LightJDoc", strLine);
		m_alScriptLog.add(strLine);
	}

	/**
	 * Hands an activity's result to the atom that started it, named in the result's extras
	 * (SMART_VAR, atomVar, KAKAOPAY_VAR, or the var before the first "$" of SIGNAL_INFO); a result
	 * that names none (the camera's, the gallery's) goes to every atom, each acting on its own
	 * requests.
	 */
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		String strVar = null;
		for (String strKey : new String[] {"SMART_VAR", "atomVar", "KAKAOPAY_VAR"})
			if (strVar == null && data != null)
				strVar = data.getStringExtra(strKey);
		if (strVar == null && data != null && data.getStringExtra("SIGNAL_INFO") != null)
			strVar = data.getStringExtra("SIGNAL_INFO").split("\\$")[0];
		for (Atom objAtom : new ArrayList<>(m_mapAtoms.values()))
			if (strVar == null || objAtom.getVarName().equals(strVar))
				objAtom.onActivityResult(nRequestCode, nResultCode, data);
	}

	/**
	 * The form closes: each atom lets go of what it runs.
	 */
	public void onDestroy()
	{
		for (Atom objAtom : m_mapAtoms.values())
			objAtom.onDestroyProc();
	}

	public List<String> getScriptLog()
	{
		return m_alScriptLog;
	}

	/**
	 * Stand-in for the script engine: -1 when the atom has no script, else 0.
	 */
	public int executeScriptAction(int nScrIndex, int nEventType, Object[] arArgs, boolean bBefore)
	{
		return logScript("action", nScrIndex, nEventType, arArgs);
	}

	public int executeScriptAfterAction(int nScrIndex, int nEventType, Object[] arArgs)
	{
		return logScript("after", nScrIndex, nEventType, arArgs);
	}

	private int logScript(String strKind, int nScrIndex, int nEventType, Object[] arArgs)
	{
		if (nScrIndex < 0)
			return -1;
		String strAtom = "";
		for (Atom objAtom : m_mapAtoms.values())
			if (objAtom.getScriptIndex() == nScrIndex)
				strAtom = objAtom.getVarName();
		String strLine = strKind + " atom=" + strAtom + " script=" + nScrIndex + " event=" + nEventType + " args=" + Arrays.deepToString(arArgs);
		Log.i("LightJDoc", strLine);
		m_alScriptLog.add(strLine);
		return 0;
	}
}
