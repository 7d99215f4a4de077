/*
 * Shows a column menu for a report grid and reports the chosen row, together with the column index
 * set beforehand, to a single ReportEventListener. It normally offers ascending sort, descending
 * sort, visible columns and edit-checked. Once a WebBoard has been given through the two-argument
 * setter, only the edit-checked row appears.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;

import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.event.ReportEvent;
import com.bralador.pqbos.model.event.ReportEventListener;
import com.bralador.pqbos.topwebatom.WebBoard;

public class BrowseReportPopup {
	private Context				m_objContext;

	protected ReportEventListener m_eventReport;
	private int					m_nColumnIndex;
	WebBoard atom;

	public BrowseReportPopup(Context context) {
		m_objContext = context;
	}

	public void setReportEventListener(ReportEventListener eventReport) {
		this.m_eventReport = eventReport;
	}
	public void setReportEventListener(WebBoard atom, ReportEventListener eventReport) {
		this.atom = atom;
		this.m_eventReport = eventReport;
	}
	public void setColumnIndex(int nColumnIndex) {
		m_nColumnIndex = nColumnIndex;
	}

	public void showMenuPopup() {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objContext);

		String strTitle = m_objContext.getText(2131690735).toString();

		String strAsc = m_objContext.getText(2131690736).toString();
		String strDesc = m_objContext.getText(2131690737).toString();
		String strVisible = m_objContext.getText(2131690738).toString();
		String strEditChecked = m_objContext.getText(2131690739).toString();
		
		String[] objDesc =  { strAsc, strDesc, strVisible, strEditChecked };
		if(atom != null){
			// With this one-item list the edit-checked row arrives as which 0, whereas in the full
			// list it is 3.
			objDesc =  new String[]{ strEditChecked };
		}
				
		builder.setTitle(strTitle);
		builder.setItems(objDesc, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The event source is this anonymous click listener, not the popup. A listener
				// must be set before a row is picked.
				m_eventReport.reportEventOccured(
					new ReportEvent(this, which, m_nColumnIndex));
				}
			});
		builder.show();
	}
}
