package com.bralador.pqbos.topatom.extra;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A schedule bar over the calendar's cells (its content in its colours), or a "+N" marker for the
 * schedules of a day that do not fit.
 */
public class CalendarTextView extends TextView
{
	private final ArrayList<CalendarScheduleData> m_alPdatas = new ArrayList<>();

	public CalendarTextView(Context context, CalendarScheduleData objData)
	{
		super(context);
		m_alPdatas.add(objData);
		setText(objData.getCalContent());
		setTextColor(objData.getCalForeground());
		setBackgroundColor(objData.getCalBackground());
		setTextSize(10);
		setSingleLine();
		setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	}

	/**
	 * The schedules shown by this view: one for a bar, those of the day for a marker.
	 */
	public List<CalendarScheduleData> getPdatas()
	{
		return m_alPdatas;
	}

	/**
	 * The look of a "+N" marker: dark grey text on light grey, at the end of the cell.
	 */
	public void initStyletoList()
	{
		setTextColor(Color.DKGRAY);
		setBackgroundColor(Color.LTGRAY);
		setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
	}
}
