package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.CalendarofAtom;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A month calendar. Its schedules are those handed to its view (added, updated, deleted through
 * the view's schedule calls); each month shown gets back those that touch it.
 */
public class CalendarAtom extends Look
{
	private CalendarofAtom m_wndCalendar;
	private final LinkedHashMap<String, CalendarScheduleData> m_mapSchedules = new LinkedHashMap<>();
	private int m_nTakenUpdates = 0;
	private int m_nTakenDeletes = 0;
	private List<CalendarScheduleData> m_alTakenInserts = new ArrayList<>();

	@Override
	protected View createControl(Context context)
	{
		m_wndCalendar = new CalendarofAtom(context, this);
		m_wndCalendar.initLayout();
		m_wndCalendar.setEventListener();
		m_wndCalendar.refreshCalendar();
		return m_wndCalendar;
	}

	public Context getActivityContext()
	{
		return m_objDoc.getActivityCtx();
	}

	/**
	 * Puts back into the view's just-cleared list the schedules that touch the month (1 to 12),
	 * after taking in what the view's lists say was changed, deleted or added since the last
	 * load, in that order: a schedule deleted and then added again under its title shows. Only the
	 * update and delete lists just grow; an unsaved schedule deleted leaves the insert list, so what
	 * was taken from it and stands there no more is let go. A schedule of the insert list goes back
	 * as itself, unsaved; the others as loaded from the database.
	 */
	public void loadSchedule(int nYear, int nMonth)
	{
		List<CalendarScheduleData> alUpdates = m_wndCalendar.getCalendarScheduleUpDateList();
		for (CalendarScheduleData objData : alUpdates.subList(m_nTakenUpdates, alUpdates.size()))
			m_mapSchedules.put(objData.getCalTitle(), objData);
		List<CalendarScheduleData> alDeletes = m_wndCalendar.getCalendarScheduleDeleteList();
		for (CalendarScheduleData objData : alDeletes.subList(m_nTakenDeletes, alDeletes.size()))
			m_mapSchedules.remove(objData.getCalTitle());
		List<CalendarScheduleData> alInserts = m_wndCalendar.getCalendarScheduleInsertList();
		for (CalendarScheduleData objData : m_alTakenInserts)
			if (!alInserts.contains(objData))
				m_mapSchedules.remove(objData.getCalTitle());
		for (CalendarScheduleData objData : alInserts)
			if (!m_alTakenInserts.contains(objData))
				m_mapSchedules.put(objData.getCalTitle(), objData);
		m_nTakenUpdates = alUpdates.size();
		m_nTakenDeletes = alDeletes.size();
		m_alTakenInserts = new ArrayList<>(alInserts);
		String strFirst = String.format("%04d-%02d-01", nYear, nMonth);
		String strLast = String.format("%04d-%02d-31", nYear, nMonth);
		for (CalendarScheduleData objData : m_mapSchedules.values())
			if (objData.getstrStartDate().compareTo(strLast) <= 0 && objData.getEndDate().compareTo(strFirst) >= 0)
			{
				if (alInserts.contains(objData))
					m_wndCalendar.addInsertCalendarScheduleData(objData);
				else
					m_wndCalendar.addDBCalendarScheduleData(objData.getSerialnum(), objData.getstrStartDate(), objData.getEndDate(), objData.getCalTitle(),
							objData.getCalContent(), objData.getCalBackground(), objData.getCalForeground());
			}
	}
}
